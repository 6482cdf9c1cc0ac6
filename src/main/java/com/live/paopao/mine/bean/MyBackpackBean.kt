/*
 * Describes one backpack gift as Gson reads it, each JSON key onto a same-named String.
 */
package com.live.paopao.mine.bean

import com.google.gson.annotations.SerializedName

/**
 * Even cost and giftnum are Strings, so any arithmetic on them needs parsing first.
 */
data class MyBackpackBean(
    @SerializedName("giftname") val giftname: String = "",
    @SerializedName("giftid") val giftid: String = "",
    @SerializedName("giftimg") val giftimg: String = "",
    @SerializedName("cost") val cost: String = "",
    @SerializedName("giftnum") val giftnum: String = "",
    @SerializedName("gifttype") val gifttype: String = "",
    @SerializedName("endtime") val endtime: String = ""
)
