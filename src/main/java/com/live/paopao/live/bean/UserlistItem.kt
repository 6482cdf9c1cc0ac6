/*
 * Holds one user entry parsed by Gson, keeping every value, flags and levels included, as the raw
 * JSON String without conversion.
 */
package com.live.paopao.live.bean

import com.google.gson.annotations.SerializedName

/**
 * Every parameter has a default, so Kotlin emits a no-arg constructor; Gson calls it, and a key
 * missing from the JSON leaves its field empty.
 */
data class UserlistItem(

    @field:SerializedName("livelevelimg")
    val livelevelimg: String = "",

    @field:SerializedName("islive")
    val islive: String = "",

    @field:SerializedName("gender")
    val gender: String = "",

    @field:SerializedName("level")
    val level: String = "",

    @field:SerializedName("avatar")
    val avatar: String = "",

    @field:SerializedName("iscompany")
    val iscompany: String = "",

    @field:SerializedName("livelevel")
    val livelevel: String = "",

    @field:SerializedName("levelimg")
    val levelimg: String = "",

    @field:SerializedName("isvip")
    val isvip: String = "",

    @field:SerializedName("uid")
    val uid: String = "",

    @field:SerializedName("hidestate")
    val hidestate: String = "",

    @field:SerializedName("sendcost")
    val sendcost: String = "",

    @field:SerializedName("nickname")
    val nickname: String = "",

    @field:SerializedName("ismanage")
    val ismanage: String = ""
)
