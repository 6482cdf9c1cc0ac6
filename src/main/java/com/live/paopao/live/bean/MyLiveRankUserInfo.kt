/*
 * Holds one user's live-ranking entry as Gson reads it from JSON, with each key bound by
 * @SerializedName; every value stays a string except cashcost (Float) and giftcost (Int).
 */
package com.live.paopao.live.bean

import com.google.gson.annotations.SerializedName

/**
 * Every parameter has a default, so Kotlin also generates a no-argument constructor for this
 * class.
 */
data class MyLiveRankUserInfo(
    @SerializedName("avatar_status")
    val avatarStatus: String = "",
    @SerializedName("islive")
    val islive: String = "",
    @SerializedName("userlevel")
    val userlevel: String = "",
    @SerializedName("gender")
    val gender: String = "",
    @SerializedName("toprevcost")
    val toprevcost: String = "",
    @SerializedName("ranknum")
    val ranknum: String = "",
    @SerializedName("cashcost")
    val cashcost: Float = 0.0f,
    @SerializedName("nickname")
    val nickname: String = "",
    @SerializedName("giftcost")
    val giftcost: Int = 0,
    @SerializedName("avatar")
    val avatar: String = "",
    @SerializedName("livelevel")
    val livelevel: String = "",
    @SerializedName("isvip")
    val isvip: String = "",
)
