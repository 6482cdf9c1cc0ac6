/*
 * Mutable model of a user's personal profile, made mostly of fields that start as empty strings.
 * setContent fills them from a PersonalInfoBean, and the type field carries an editor type from
 * PersonalInfoActivity. setContent overwrites only the fields it copies, so every other field
 * keeps its earlier value.
 */
package com.live.paopao.mine.bean

import com.live.paopao.mine.activity.PersonalInfoActivity

class PersonalBean {
        var qq                 = ""
        var age                = ""
        var wxnum              = ""
        var birthday           = ""
        var userStatus         = ""
        /**
         * Only gender starts as "1" rather than empty, so an unfilled bean still has a gender
         * value.
         */
        var gender             = "1"
        var isVip              = ""
        var mobile             = ""
        var weight             = ""
        var avatar             = ""
        var mobileAuth         = ""
        var userid             = ""
        var chat = ""
        /**
         * setContent never writes these two snake_case fields; it copies only their camelCase
         * counterparts, cellphoneAuth and qqAuth.
         */
        var cellphone_auth = ""
        var qq_auth = ""

        /**
         * labelType and photoCount are Ints; setContent copies photoCount but never touches
         * labelType.
         */
        var labelType = 0
        var dubai = ""

        var photoCount = 0

        //兴趣话题
        var topic = ""
        //性格
        var character = ""
        //穿衣
        var dressed = ""
        //职业
        var occupation = ""
        //标签
        var tag = ""

        var avatarStatus = ""
        var vipdays = ""
        var nickname = ""
        var wxnumAuth = ""
        var cellphone = ""
        var qqAuth = ""
        var height = ""
        var cellphoneAuth = ""

        /**
         * setContent does not set any of the four middle fields, so they keep whatever value was
         * last assigned.
         */
        var middleware = ""
        var middlePhone = ""
        var middleQQ = ""
        var middlechat = ""

        /**
         * Starts as PERSONAL, and setContent leaves it unchanged.
         */
        var type: PersonalInfoActivity.EditorType = PersonalInfoActivity.EditorType.PERSONAL

        /**
         * Copies each value from result onto this bean one field at a time, overwriting what was
         * there. It returns nothing and only changes the fields it copies.
         */
        fun setContent(result: PersonalInfoBean) {
                this.qq = result.qq
                this.age = result.age
                this.wxnum = result.wxnum
                this.birthday = result.birthday
                this.userStatus = result.userStatus
                this.gender = result.gender
                this.isVip = result.isVip
                this.mobile = result.mobile
                this.weight = result.weight
                this.avatar = result.avatar
                this.mobileAuth = result.mobileAuth
                this.userid = result.userid
                this.dubai = result.dubai
                this.photoCount = result.photoCount
                // The source property is capitalised Topic, the only name here that differs in case.
                this.topic = result.Topic
                this.character = result.character
                this.dressed = result.dressed
                this.occupation = result.occupation
                this.tag = result.tag
                this.avatarStatus = result.avatarStatus
                this.vipdays = result.vipdays
                this.nickname = result.nickname
                this.wxnumAuth = result.wxnumAuth
                this.cellphone = result.cellphone
                this.qqAuth = result.qqAuth
                this.height = result.height
                this.chat = result.chat
                this.cellphoneAuth = result.cellphoneAuth
                this.qqAuth = result.qqAuth
        }
}
