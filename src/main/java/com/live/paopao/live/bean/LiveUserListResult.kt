/*
 * Holds one JSON payload that pairs a nullable user list with many room-level fields. Gson matches
 * each @SerializedName key string to its property, so those keys must match the JSON exactly while
 * the Kotlin names can be renamed. Plain values are Strings that default to empty, and grouped
 * data sits in nested beans such as Box, Urllist, Pkrank and Fansfire.
 */
package com.live.paopao.live.bean

import com.google.gson.annotations.SerializedName

/**
 * Only userlist is nullable, so callers must handle both null and an empty list. The nested
 * objects have no default and are declared non-null.
 */
data class LiveUserListResult(
    @SerializedName("userlist")
    val userlist: List<UserlistItem>?,
    @SerializedName("comperescore")
    val comperescore: String = "",
    @SerializedName("diamand")
    val diamand: String = "",
    @SerializedName("liveanchorrank")
    val liveanchorrank: Liveanchorrank,
    @SerializedName("showfire")
    val showfire: String = "",
    @SerializedName("hourstar")
    val hourstar: String = "",
    @SerializedName("nitice")
    val nitice: String = "",
    @SerializedName("box")
    val box: Box,
    @SerializedName("urllist")
    val urllist: Urllist,
    @SerializedName("livelevel")
    val livelevel: String = "",
    @SerializedName("showactgift")
    val showactgift: String = "",
    @SerializedName("pkrank")
    val pkrank: Pkrank,
    @SerializedName("liveinfo")
    val liveinfo: Liveinfo,
    @SerializedName("userlevel")
    val userlevel: String = "",
    @SerializedName("usercount")
    val usercount: String = "",
    @SerializedName("trueloveinfo")
    val trueloveinfo: Trueloveinfo,
    @SerializedName("livestate")
    val livestate: String = "",
    @SerializedName("hourstarrank")
    val hourstarrank: String = "",
    @SerializedName("pklevel")
    val pklevel: String = "",
    @SerializedName("fansfire")
    val fansfire: Fansfire,
    @SerializedName("anchorrule")
    val anchorrule: String = "",
    @SerializedName("pkrule")
    val pkrule: String = "",
    @SerializedName("tycoonrule")
    val tycoonrule: String = "",
    @SerializedName("charmrule")
    val charmrule: String = "",
    @SerializedName("isbox")
    val isbox: String = ""
)
