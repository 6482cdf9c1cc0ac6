/*
 * Wraps a response envelope: a result payload plus message and code strings, each bound to its
 * JSON key.
 */
package com.live.paopao.live.bean

import com.google.gson.annotations.SerializedName

/**
 * Only result lacks a default value.
 */
data class LiveUserListInfoWithOther(
    @SerializedName("result")
     val result: LiveUserListResult,
    @SerializedName("msg")
     val msg: String = "",
    @SerializedName("code")
     val code: String = "",
    @SerializedName("resmsg")
     val resmsg: String = "",
    @SerializedName("rescode")
     val rescode: String = "",
)
