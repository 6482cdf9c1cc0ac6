/*
 * Holds a box entry's process value, side texts, two text lines, background image and page URL as
 * strings Gson fills from matching JSON keys.
 */
package com.live.paopao.live.bean

import com.google.gson.annotations.SerializedName

data class Box(

    @SerializedName("process")
    val process: String = "",

    @SerializedName("righttxt")
    val righttxt: String = "",

    @SerializedName("text1")
    val text1: String = "",

    @SerializedName("lefttxt")
    val lefttxt: String = "",

    @SerializedName("text2")
    val text2: String = "",

    @SerializedName("bgimg")
    val bgimg: String = "",

    @SerializedName("pageurl")
    val pageurl: String = ""
)
