/*
 * Holds four string fields that Gson binds to the keys firerank, firetxt, bgimg and pageurl.
 */
package com.live.paopao.mine.bean

import com.google.gson.annotations.SerializedName

/**
 * Each field defaults to an empty string.
 */
data class Fansfire (
        @SerializedName("firerank") val firerank: String = "",
        @SerializedName("firetxt") val firetxt: String = "",
        @SerializedName("bgimg") val bgimg: String = "",
        @SerializedName("pageurl") val pageurl: String = ""
)
