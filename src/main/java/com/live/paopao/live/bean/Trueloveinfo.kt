/*
 * Maps seven JSON keys on gift counts, progress, levels and day rank to fields.
 */
package com.live.paopao.live.bean

import com.google.gson.annotations.SerializedName

/**
 * Counts and levels are strings defaulting to empty; full defaults yield a no-argument
 * constructor.
 */
data class Trueloveinfo(
    @SerializedName("giftname")
    val giftname: String = "",
    @SerializedName("totalcount")
    val totalcount: String = "",
    @SerializedName("process")
    val process: String = "",
    @SerializedName("level")
    val level: String = "",
    @SerializedName("totallevel")
    val totallevel: String = "",
    @SerializedName("giftcount")
    val giftcount: String = "",
    @SerializedName("dayrank")
    val dayrank: String = ""
)
