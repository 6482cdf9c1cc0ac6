/*
 * Holds live-room level and PK data read from JSON keys of the same names. Every property has a
 * default, so absent keys read as "" rather than null.
 */
package com.live.paopao.live.bean

import com.google.gson.annotations.SerializedName

data class Liveinfo(
    @SerializedName("pkrankurl")
    val pkrankurl: String = "",

    @SerializedName("livelevelstar")
    val livelevelstar: String = "",

    @SerializedName("pklevel")
    val pklevel: String = "",

    @SerializedName("livelevel")
    val livelevel: String = "",

    @SerializedName("nextlivelevelstardiff")
    val nextlivelevelstardiff: String = ""
)
