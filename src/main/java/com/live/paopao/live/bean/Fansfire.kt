/*
 * Holds firerank and firetxt with a background image and page URL, all strings that default to
 * empty.
 */
package com.live.paopao.live.bean

import com.google.gson.annotations.SerializedName

data class Fansfire(

    @SerializedName("firerank")
    val firerank: String = "",

    @SerializedName("firetxt")
    val firetxt: String = "",

    @SerializedName("bgimg")
    val bgimg: String = "",

    @SerializedName("pageurl")
    val pageurl: String = ""
)
