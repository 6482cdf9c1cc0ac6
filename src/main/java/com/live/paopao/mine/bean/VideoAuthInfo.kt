/*
 * Holds one video authentication record parsed by Gson, with each property bound to the JSON key
 * of the same name.
 */
package com.live.paopao.mine.bean

import com.google.gson.annotations.SerializedName

/**
 * Every parameter has a default, so Kotlin adds a no-argument constructor and keys absent from the
 * JSON stay empty strings.
 */
data class VideoAuthInfo(
    @SerializedName("showvideo")
    val showvideo: String = "",
    @SerializedName("videoimg")
    val videoimg: String = "",
    @SerializedName("photo")
    val photo: String = "",
    @SerializedName("video")
    val video: String = "",
    @SerializedName("showvideoimg")
    val showvideoimg: String = "",
    @SerializedName("state")
    val state: String = "",
    @SerializedName("ghid")
    val ghid: String = ""
)
