/*
 * Maps a result object's JSON keys, each matching its property name, onto Kotlin fields.
 */
package com.live.paopao.live.bean

import com.google.gson.annotations.SerializedName

/**
 * All parameters have defaults, so Kotlin also generates a no-argument constructor; only giftid
 * and count are integers.
 */
data class ResultItem(
    @SerializedName("msg")
    val msg: String = "",
    @SerializedName("giftname")
    val giftname: String = "",
    @SerializedName("giftid")
    val giftid: Int = 0,
    @SerializedName("mag")
    val mag: String = "",
    @SerializedName("cost")
    val cost: String = "",
    @SerializedName("giftstar")
    val giftstar: String = "",
    @SerializedName("img")
    val img: String = "",
    @SerializedName("count")
    val count: Int = 0,
    @SerializedName("code")
    val code: String = "",
    @SerializedName("issendmsg")
    val issendmsg: String = ""
)
