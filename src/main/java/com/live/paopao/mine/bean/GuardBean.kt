/*
 * Carries a reply's msg and code, plus rowcount, openguard, one Userguardinfo and a nullable list
 * of GuardlistItem.
 */
package com.live.paopao.mine.bean

import com.google.gson.annotations.SerializedName

/**
 * userguardinfo has no default, so every construction must supply it.
 */
data class GuardBean (
        @SerializedName("msg") val msg: String = "",
        @SerializedName("code") val code: String = "",
        @SerializedName("rowcount") val rowcount: Int = 0,
        @SerializedName("openguard") val openguard: String = "",
        @SerializedName("userguardinfo") val userguardinfo: Userguardinfo,
        @SerializedName("guardlist") val guardlist: List<GuardlistItem>?
)
