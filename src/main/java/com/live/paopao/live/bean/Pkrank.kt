/*
 * Maps JSON keys weekrank, liveuid and dayrank to integer fields defaulting to zero.
 */
package com.live.paopao.live.bean

import com.google.gson.annotations.SerializedName

data class Pkrank(
    @SerializedName("weekrank")
    val weekrank: Int = 0,
    @SerializedName("liveuid")
    val liveuid: Int = 0,
    @SerializedName("dayrank")
    val dayrank: Int = 0
)
