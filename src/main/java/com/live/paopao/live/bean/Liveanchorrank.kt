/*
 * Holds weekrank, dayrank and liveuid as Ints read from JSON, each defaulting to 0.
 */
package com.live.paopao.live.bean

import com.google.gson.annotations.SerializedName

data class Liveanchorrank(
    @SerializedName("weekrank")
    val weekrank: Int = 0,
    @SerializedName("liveuid")
    val liveuid: Int = 0,
    @SerializedName("dayrank")
    val dayrank: Int = 0
)
