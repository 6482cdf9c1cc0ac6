/*
 * Holds one ranking entry read from JSON by Gson, with each field bound to its key through
 * @SerializedName.
 */
package com.live.paopao.live.bean

import com.google.gson.annotations.SerializedName

/**
 * The islive and isvip flags are integers, while cost, gender and both level fields are kept as
 * strings.
 */
data class LiveRankResultItem(
    @SerializedName("islive")
    val islive: Int = 0,
    @SerializedName("cost")
    val cost: String = "",
    @SerializedName("gender")
    val gender: String = "",
    @SerializedName("userlevel")
    val userlevel: String = "",
    @SerializedName("nickname")
    val nickname: String = "",
    @SerializedName("liveLevel")
    val liveLevel: String = "",
    @SerializedName("avatar")
    val avatar: String = "",
    @SerializedName("isvip")
    val isvip: Int = 0,
)
