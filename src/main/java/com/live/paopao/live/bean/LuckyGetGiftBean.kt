/*
 * Response model with msg, code and surplus as strings, plus a nullable list of ResultItem
 * entries.
 */
package com.live.paopao.live.bean

import com.google.gson.annotations.SerializedName

data class LuckyGetGiftBean(

    @SerializedName("msg")
    val msg: String = "",

    @SerializedName("surplus")
    val surplus: String = "",

    @SerializedName("result")
    val result: List<ResultItem>?,

    @SerializedName("code")
    val code: String = ""
)
