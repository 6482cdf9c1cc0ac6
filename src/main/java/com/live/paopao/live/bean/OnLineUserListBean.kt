/*
 * Top-level online-user response: result nests the OnLineResult user list next to two string
 * pairs, msg/code and resmsg/rescode.
 */
package com.live.paopao.live.bean

import com.google.gson.annotations.SerializedName

data class OnLineUserListBean(
    @SerializedName("result")
    val result: OnLineResult,
    @SerializedName("msg")
    val msg: String = "",
    @SerializedName("code")
    val code: String = "",
    @SerializedName("resmsg")
    val resmsg: String = "",
    @SerializedName("rescode")
    val rescode: String = ""
)
