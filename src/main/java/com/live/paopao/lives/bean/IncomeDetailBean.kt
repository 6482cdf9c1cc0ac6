/*
 * Models an income detail response: a code and msg, plus a result that holds two lists of BeanInfo
 * records and one userinfo record.
 */
package com.live.paopao.lives.bean

class IncomeDetailBean {

    val code: String = ""
    val msg: String = ""
    /**
     * Reading result before it is assigned throws UninitializedPropertyAccessException, and the
     * same holds for the lateinit fields inside Result.
     */
    lateinit var result: Result


    class Result {
        lateinit var inviteList: List<BeanInfo>

        lateinit var inviteuserlist: List<BeanInfo>
        lateinit var userinfo: BeanInfo

        class BeanInfo {

            val avatar: String = ""
            val nickname: String = ""
            val avatar_status: String = ""
            val inserttime: String = ""
            val invitenum: String = ""
            val awardpaobi: String = ""
            val paypaobicount: String = ""

        }
    }
}
