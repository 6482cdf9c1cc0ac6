/*
 * Gson model of one ranked user, an id and an avatar, both defaulting to empty strings.
 */
package com.live.paopao.lives.bean

import com.google.gson.annotations.SerializedName

data class RankUserInfo(
    @SerializedName("uid")     val uid: String = "",
    @SerializedName("avatar")  val avatar: String = ""
)
