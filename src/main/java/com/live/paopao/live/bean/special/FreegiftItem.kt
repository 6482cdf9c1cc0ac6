/*
 * Gson maps one gift entry from JSON, with five fixed string fields plus a state string.
 */
package com.live.paopao.live.bean.special

import com.google.gson.annotations.SerializedName

/**
 * state is the only var, so it can change after parsing.
 */
data class FreegiftItem(
    @SerializedName("giftname")
    val giftname: String = "",
    @SerializedName("giftimg")
    val giftimg: String = "",
    @SerializedName("giftcount")
    val giftcount: String = "",
    @SerializedName("giftcost")
    val giftcost: String = "",
    @SerializedName("id")
    val id: String = "",
    @SerializedName("state")
    var state: String = ""
)
