/*
 * Gson fills each property from the JSON key named in its annotation, and all three properties are
 * nullable.
 */
package com.live.paopao.lives.bean

import com.google.gson.annotations.SerializedName

data class GiftListBean(

    @SerializedName("diamand")
    var diamand: String?,
    @SerializedName("giftbagbanner")
    var giftbagbanner: String?,
    @SerializedName("list")
    val list: List<ListItem>?
)
