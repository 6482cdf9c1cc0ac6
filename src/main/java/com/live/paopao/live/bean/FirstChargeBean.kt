/*
 * Wraps a response's msg and code strings with a nullable list of first-charge gift items.
 */
package com.live.paopao.live.bean

import com.google.gson.annotations.SerializedName

data class FirstChargeBean(

    @SerializedName("msg")
    val msg: String = "",

    @SerializedName("code")
    val code: String = "",

    @SerializedName("giftinfo")
    val giftinfo: List<FirstChargeGiftItem>?
)
