/*
 * Holds a user's real-person verification reply, mapped by Gson: two photos, an auth flag (0 or
 * 1), msg and code.
 */
package com.live.paopao.mine.bean

import com.google.gson.annotations.SerializedName

/**
 * The photo and auth fields are var so they can change after parsing, while msg and code cannot.
 */
data class UserAuthDetails(
    @SerializedName("single")
    var single: String = "", // 真人照1
    @SerializedName("userauth")
    var userauth: String = "", //是否认证0未认证1已认证
    @SerializedName("msg")
    val msg: String = "",
    @SerializedName("code")
    val code: String = "",
    @SerializedName("singlemore")
    var singlemore: String = "" // 真人照2
)
