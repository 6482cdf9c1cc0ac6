/*
 * Carries a gift response parsed by Gson: status strings, a login count, a finish flag, and three
 * DayList values under the onedaylist, twodaylist and threedaylist keys.
 */
package com.live.paopao.live.bean

import com.google.gson.annotations.SerializedName

/**
 * The three DayList parameters have no defaults, so building this in code requires all three.
 */
data class NewGiftBean(
    @SerializedName("msg")
    val msg: String = "",
    @SerializedName("uid")
    val uid: String = "",
    @SerializedName("code")
    val code: String = "",
    @SerializedName("onedaylist")
    val onedaylist: DayList,
    @SerializedName("twodaylist")
    val twodaylist: DayList,
    @SerializedName("isfinish")
    val isfinish: String = "",
    @SerializedName("logincount")
    val logincount: String = "",
    @SerializedName("threedaylist")
    val threedaylist: DayList,
)
