/*
 * Outer roulette response wrapping a LuckyResult and the turntable rule text. Unlike the sibling
 * models, code is an Int that defaults to 0.
 */
package com.live.paopao.live.bean

import com.google.gson.annotations.SerializedName

data class LuckyRouletteBean(

    @SerializedName("msg")
    val msg: String = "",

    @SerializedName("remainingquantity")
    val remainingquantity: String = "",

    @SerializedName("turntablerule")
    val turntablerule: String = "",

    @SerializedName("result")
    val result: LuckyResult,

    @SerializedName("code")
    val code: Int = 0
)
