/*
 * Holds the personal-center profile data that Gson builds from a JSON response: identity, contact
 * and auth flags, levels, VIP state, social counts and coin balances. The class only carries data
 * and has no logic or shared state.
 */
package com.live.paopao.mine.bean

import com.google.gson.annotations.SerializedName

data class PersonalCenterResult (
    @SerializedName("wxnum") val wxnum: String = "",
    @SerializedName("birthday") val birthday: String = "",
    @SerializedName("ispay") val ispay: String = "",
    @SerializedName("gender") val gender: String = "",
    @SerializedName("islive") val islive: String = "",
    @SerializedName("nextuserlevelname") val nextuserlevelname: String = "",
    @SerializedName("nohistate") val nohistate: String = "",
    @SerializedName("mobile_auth") val mobileAuth: String = "",
    @SerializedName("livelevel") val livelevel: String = "",
    @SerializedName("userid") val userid: String = "",
    @SerializedName("guardlevel") val guardlevel: String = "",
    @SerializedName("vipdays") val vipdays: String = "",//VIP天数
    @SerializedName("userlevelname") val userlevelname: String = "",
    @SerializedName("nickname") val nickname: String = "",//用户昵称
    @SerializedName("userlevelimg") val userlevelimg: String = "",//用户等级图标
    @SerializedName("cellphone") val cellphone: String = "",
    @SerializedName("followcount") val followcount: String = "",//关注数
    @SerializedName("cellphone_auth") val cellphoneAuth: String = "",
    @SerializedName("qq") val qq: String = "",
    @SerializedName("livelevelimg") val livelevelimg: String = "",
    @SerializedName("user_status") val userStatus: String = "",
    @SerializedName("diamand") val diamand: String = "",//钻石余额
    @SerializedName("video_auth") val videoAuth: String = "",
    @SerializedName("is_vip") val isVip: String = "",//是否VIP
    @SerializedName("fanscount") val fanscount: String = "",//粉丝数
    @SerializedName("mobile") val mobile: String = "",
    @SerializedName("seatname") val seatname: String = "",
    @SerializedName("user_auth") val userAuth: String = "",
    @SerializedName("nextuserlevelpaydiff") val nextuserlevelpaydiff: String = "",
    @SerializedName("avatar") val avatar: String = "",
    @SerializedName("dubai") val dubai: String = "",//迪拜币
    @SerializedName("avatar_status") val avatarStatus: String = "",
    @SerializedName("mumubi") val mumubi: String = "",
    @SerializedName("userlevel") val userlevel: String = "",
    @SerializedName("hidestate") val hidestate: String = "",
    @SerializedName("livelevelstar") val livelevelstar: String = "",
    @SerializedName("wxnum_auth") val wxnumAuth: String = "",
    @SerializedName("viewcount") val viewcount: String = "",//访客数
    @SerializedName("qq_auth") val qqAuth: String = "",
    @SerializedName("fansteamname") val fansteamname: String = "",
    @SerializedName("userlevelpay") val userlevelpay: String = "",
    @SerializedName("isguidance") val isguidance: String = "",
    @SerializedName("allincome") val allincome: String = ""//总收益
)
