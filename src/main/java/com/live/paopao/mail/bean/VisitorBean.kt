/*
 * Gson maps a visitor-list response onto this class: a message, a code, a row count and two
 * VisitorUserItem lists.
 */
package com.live.paopao.mail.bean

import com.google.gson.annotations.SerializedName

/**
 * Both lists have no defaults, so Kotlin callers must pass them explicitly.
 */
data class VisitorBean(
    @SerializedName("msg")
    val msg: String="",
    @SerializedName("newuser")
    val newuser: MutableList<VisitorUserItem>,
    @SerializedName("code")
    val code: String = "",
    @SerializedName("rowcount")
    val rowcount: Int =0,
    @SerializedName("user")
    val user: MutableList<VisitorUserItem>
)
