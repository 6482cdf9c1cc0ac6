/*
 * Gson maps one gift entry from JSON, with the same five keys as FreegiftItem but no state.
 */
package com.live.paopao.live.bean.special

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * Every field is a String, so Java serialization can write the whole object.
 */
data class GiftlistItem(
    @SerializedName("giftname")
    val giftname: String = "",
    @SerializedName("giftimg")
    val giftimg: String = "",
    @SerializedName("giftcount")
    val giftcount: String = "",
    @SerializedName("giftcost")
    val giftcost: String = "",
    @SerializedName("id")
    val id: String = ""
) : Serializable
