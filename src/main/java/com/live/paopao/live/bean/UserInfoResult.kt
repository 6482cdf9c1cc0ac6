/*
 * Holds one user's profile as decoded from a JSON response by Gson, with each property bound to
 * its JSON key through @SerializedName rather than its Kotlin name. Nearly every value stays a
 * string, so flags, levels and counts reach callers as text to parse or compare; only isvip,
 * giftcost and cashcost are numeric.
 */
package com.live.paopao.live.bean

import com.google.gson.annotations.SerializedName

/**
 * Because every constructor parameter has a default, Kotlin also emits a no-argument constructor
 * on the JVM, so a key absent from the JSON leaves its property at the empty string, 0 or 0.0
 * given here. The seatImgUrl property reads the capitalised key SeatImgUrl.
 */
data class UserInfoResult(
    @SerializedName("selfismanage")
    val selfismanage: String = "",
    @SerializedName("gender")
    val gender: String = "",
    @SerializedName("city")
    val city: String = "",
    @SerializedName("SeatImgUrl")
    val seatImgUrl: String = "",
    @SerializedName("seatname")
    val seatname: String = "",
    @SerializedName("livelevel")
    val livelevel: String = "",
    @SerializedName("iscompany")
    val iscompany: String = "",
    @SerializedName("userid")
    val userid: String = "",
    @SerializedName("isvip")
    val isvip: Int = 0,
    @SerializedName("nickname")
    val nickname: String = "",
    @SerializedName("giftcost")
    val giftcost: Int = 0,
    @SerializedName("ismanage")
    val ismanage: String = "",
    @SerializedName("nextlivelevelstardiff")
    val nextlivelevelstardiff: String = "",
    @SerializedName("islive")
    val islive: String = "",
    @SerializedName("fanscount")
    val fanscount: String = "",
    @SerializedName("followcount")
    val followcount: String = "",
    @SerializedName("nextuserlevelpaydiff")
    val nextuserlevelpaydiff: String = "",
    @SerializedName("isforbidmsg")
    val isforbidmsg: String = "",
    @SerializedName("avatar")
    val avatar: String = "",
    @SerializedName("dubai")
    val dubai: String = "",
    @SerializedName("userlevel")
    val userlevel: String = "",
    @SerializedName("hidestate")
    val hidestate: String = "",
    @SerializedName("cashcost")
    val cashcost: Double = 0.0,
    @SerializedName("livelevelstar")
    val livelevelstar: String = "",
    @SerializedName("userlevelpay")
    val userlevelpay: String = "",
    @SerializedName("age")
    val age: String = "",
    @SerializedName("monthTag")
    val monthTag: String = "",
    @SerializedName("weekTag")
    val weekTag: String = "",
    @SerializedName("qipao")
    val qipao: String = "",
    @SerializedName("photoframe")
    val photoframe: String = "",
    @SerializedName("skin")
    val skin: String = "",
    @SerializedName("isfollow")
    val isfollow: String = ""
)
