/*
 * Holds one live room entry parsed from JSON by Gson; each property is bound to its key by
 * SerializedName, so renaming a property does not change which key it reads.
 */
package com.live.paopao.live.bean

import com.google.gson.annotations.SerializedName

/**
 * Every parameter defaults to empty text, so a key absent from the JSON leaves that field as an
 * empty string.
 */
data class LiveListItem(
    @SerializedName("viewvideourl")
    val viewvideourl: String = "",
    @SerializedName("livetagimg")
    val livetagimg: String = "",
    @SerializedName("city")
    val city: String = "",
    @SerializedName("usercount")
    val usercount: String = "",
    @SerializedName("nickname")
    val nickname: String = "",
    @SerializedName("livetype")
    val livetype: String = "",
    @SerializedName("livecover")
    val livecover: String = "",
    @SerializedName("livetitle")
    val livetitle: String = "",
    @SerializedName("avatar")
    val avatar: String = "",
    @SerializedName("livelevel")
    val livelevel: String = "",
    @SerializedName("userid")
    val userid: String = "",
    @SerializedName("roomid")
    val roomid: String = "",
    @SerializedName("redbagtagimg")
    val redbagtagimg: String = "",
    @SerializedName("roomtype")
    val roomtype: String = ""
)
