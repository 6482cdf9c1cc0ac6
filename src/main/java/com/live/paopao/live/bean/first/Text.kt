/*
 * Gson fills the nine string properties of Text from a JSON object, reading each one from the key
 * named in its SerializedName annotation.
 */
package com.live.paopao.live.bean.first

import com.google.gson.annotations.SerializedName

/**
 * Every parameter has a default, so Kotlin generates a no-argument constructor, and a key missing
 * from the JSON leaves its property as an empty string.
 */
data class Text(
    @SerializedName("receivebuttoncolor")
    val receivebuttoncolor: String = "",
    @SerializedName("buttontext")
    val buttontext: String = "",
    @SerializedName("closetitle")
    val closetitle: String = "",
    @SerializedName("noreceivebuttoncolor")
    val noreceivebuttoncolor: String = "",
    @SerializedName("receivebutton")
    val receivebutton: String = "",
    @SerializedName("closetext")
    val closetext: String = "",
    @SerializedName("noreceivebutton")
    val noreceivebutton: String = "",
    @SerializedName("middletext")
    val middletext: String = "",
    @SerializedName("toptext")
    val toptext: String = ""
)
