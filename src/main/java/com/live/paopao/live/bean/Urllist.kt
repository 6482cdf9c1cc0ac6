/*
 * Holds a group of string values that Gson reads from JSON, one for each key named in the
 * @SerializedName annotations; nothing here parses or checks what the strings contain.
 */
package com.live.paopao.live.bean

import com.google.gson.annotations.SerializedName

/**
 * Every parameter has a default, so Kotlin generates a no-argument constructor, which Gson uses;
 * any key missing from the JSON leaves its field as an empty string.
 */
data class Urllist(
        @SerializedName("nouveauricheurl")
        val nouveauricheurl: String="",
        @SerializedName("anchorlist")
        val anchorlist: String="",
        @SerializedName("prismstone")
        val prismstone: String="",
        @SerializedName("passlist")
        val passlist: String="",
        @SerializedName("daytask")
        val daytask: String="",
        @SerializedName("dayrecharge")
        val dayrecharge: String="",
        @SerializedName("anchorrule")
        val anchorrule: String="",
        @SerializedName("pkrule")
        val pkrule: String="",
        @SerializedName("tycoonrule")
        val tycoonrule: String="",
        @SerializedName("charmrule")
        val charmrule: String="",
        @SerializedName("openguard")
        val openguard: String="",
        @SerializedName("rechargeone")
        val rechargeone: String="",
        @SerializedName("anchortask")
        val anchortask: String="",
        @SerializedName("pklist")
        val pklist: String="",
        @SerializedName("charmlist")
        val charmlist: String=""
)
