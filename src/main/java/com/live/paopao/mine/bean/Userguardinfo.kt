/*
 * Holds a user's guard status as Gson maps it: a 0/1 flag, the tier name and days.
 */
package com.live.paopao.mine.bean

import com.google.gson.annotations.SerializedName

data class Userguardinfo(
    @SerializedName("isGuard")
    val isGuard: Int = 0, // 0不是守护1是
    @SerializedName("guardLevelName")
    val guardLevelName: String = "", // 等级名（“月守护”、“季守护”等）
    @SerializedName("days")
    val days: Int = 0 // 到期时间（或者未开通）
)
