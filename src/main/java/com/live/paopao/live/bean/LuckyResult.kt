/*
 * Nested result model. Surplus and remaining quantity are strings, and the GiftItem and
 * CostinfoItem lists are nullable, so readers must handle missing lists.
 */
package com.live.paopao.live.bean

import com.google.gson.annotations.SerializedName

data class LuckyResult(

    @SerializedName("msg")
    val msg: String = "",

    @SerializedName("surplus")
    val surplus: String = "",

    @SerializedName("remainingquantity")
    val remainingquantity: String = "",

    @SerializedName("gift")
    val gift: List<GiftItem>?,

    @SerializedName("costinfo")
    val costinfo: List<CostinfoItem>?,

    @SerializedName("code")
    val code: String = ""
)
