/*
 * Holds a user's personal profile as Gson parses it from JSON, with each read-only property bound
 * to its JSON key through @SerializedName.
 */
package com.live.paopao.mine.bean

import com.google.gson.annotations.SerializedName

/**
 * Every parameter has a default, so Kotlin also emits a no-argument constructor, which Gson can
 * use as its starting point; a key absent from the JSON then stays an empty string, or 0 for
 * photoCount. Only photoCount is numeric: age, vipdays and the status and auth flags are kept as
 * text, so callers must parse or compare them as strings. Key names must match exactly and mix
 * styles, such as user_status, photoCount and the capitalised Topic.
 */
data class PersonalInfoBean(
    //qq号码
    @SerializedName("qq")
    val qq: String = "",
    //年龄
    @SerializedName("age")
    val age: String = "",
    //微信
    @SerializedName("wxnum")
    val wxnum: String = "",
    //birthday
    @SerializedName("birthday")
    val birthday: String = "",
    //用户状态
    @SerializedName("user_status")
    val userStatus: String = "",
    //性别
    @SerializedName("gender")
    val gender: String = "",
    //会员判定
    @SerializedName("is_vip")
    val isVip: String = "",
    //手机号码
    @SerializedName("mobile")
    val mobile: String = "",
    //chat
    @SerializedName("chat")
    val chat: String = "",
    //weight
    @SerializedName("weight")
    val weight: String = "",
    //头像
    @SerializedName("avatar")
    val avatar: String = "",
    //手机认证
    @SerializedName("mobile_auth")
    val mobileAuth: String = "",
    //用户ID
    @SerializedName("userid")
    val userid: String = "",
    //dubai
    @SerializedName("dubai")
    val dubai: String = "",
    //照片数量
    @SerializedName("photoCount")
    val photoCount: Int = 0,
    //Topic
    @SerializedName("Topic")
    val Topic: String = "",
    //character
    @SerializedName("character")
    val character: String = "",
    //穿着
    @SerializedName("dressed")
    val dressed: String = "",
    //职业
    @SerializedName("occupation")
    val occupation: String = "",
    //tag
    @SerializedName("tag")
    val tag: String = "",
    //头像认证
    @SerializedName("avatar_status")
    val avatarStatus: String = "",
    //会员剩余天数
    @SerializedName("vipdays")
    val vipdays: String = "",
    //昵称
    @SerializedName("nickname")
    val nickname: String = "",
    //微信认证
    @SerializedName("wxnum_auth")
    val wxnumAuth: String = "",
    //号码
    @SerializedName("cellphone")
    val cellphone: String = "",
    //qq认证
    @SerializedName("qq_auth")
    val qqAuth: String = "",
    //完善
    @SerializedName("perfection")
    val perfection: String = "",
    //身高
    @SerializedName("height")
    val height: String = "",
    //手机号码认证
    @SerializedName("cellphone_auth")
    val cellphoneAuth: String = ""
)
