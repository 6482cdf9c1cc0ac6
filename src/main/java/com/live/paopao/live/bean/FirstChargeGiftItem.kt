/*
 * Describes one gift by text, image URL and cost, all kept as unparsed strings.
 */
package com.live.paopao.live.bean

import com.google.gson.annotations.SerializedName

data class FirstChargeGiftItem(

    @SerializedName("txt")
    val txt: String = "",

    @SerializedName("imgurl")
    val imgurl: String = "",

    @SerializedName("cost")
    val cost: String = ""
)
