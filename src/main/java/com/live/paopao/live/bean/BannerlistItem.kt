/*
 * Holds one banner entry read by Gson, mapping JSON keys to string fields that default to empty.
 */
package com.live.paopao.live.bean

import com.google.gson.annotations.SerializedName

data class BannerlistItem(

    @SerializedName("imgurl")
    val imgurl: String = "",

    @SerializedName("name")
    val name: String = "",

    @SerializedName("link")
    val link: String = "",

    @SerializedName("opentype")
    val opentype: String = ""
)
