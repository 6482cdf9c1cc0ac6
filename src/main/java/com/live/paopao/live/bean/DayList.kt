/*
 * Groups gift items with an isfinish string; the giftinfo list may be null.
 */
package com.live.paopao.live.bean

import com.google.gson.annotations.SerializedName

data class DayList(

    @SerializedName("giftinfo")
    val giftinfo: List<GiftInfoItem>?,

    @SerializedName("isfinish")
    val isfinish: String = ""
)
