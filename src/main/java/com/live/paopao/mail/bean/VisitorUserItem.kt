/*
 * Gson fills one visitor entry from JSON using the SerializedName keys; every field except
 * isChecked and isvip is a string that defaults to empty.
 */
package com.live.paopao.mail.bean

import com.google.gson.annotations.SerializedName

/**
 * isChecked is the only var, so it can be changed on an instance after parsing while every other
 * field stays fixed; isvip defaults to 0.
 */
data class VisitorUserItem(
    @SerializedName("avatar_status")
    val avatarStatus: String = "",
    @SerializedName("islive")
    val islive: String = "",
    @SerializedName("isChecked")
    var isChecked: Boolean = false,
    @SerializedName("inserttime")
    val inserttime: String = "",
    @SerializedName("gender")
    val gender: String = "",
    @SerializedName("userlevel")
    val userlevel: String = "",
    @SerializedName("isview")
    val isview: String = "",
    @SerializedName("nickname")
    val nickname: String = "",
    @SerializedName("avatar")
    val avatar: String = "",
    @SerializedName("livelevel")
    val livelevel: String = "",
    @SerializedName("userid")
    val userid: String = "",
    @SerializedName("user_status")
    val userStatus: String = "",
    @SerializedName("dubai")
    val dubai: String = "",
    @SerializedName("isvip")
    val  isvip:Int =0
    )
