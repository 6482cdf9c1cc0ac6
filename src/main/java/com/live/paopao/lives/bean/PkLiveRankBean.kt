/*
 * Gson model for a PK ranking payload holding two user lists and a message type that defaults to
 * empty.
 */
package com.live.paopao.lives.bean

import com.google.gson.annotations.SerializedName

data class PkLiveRankBean(
    @SerializedName("userlist")
    val userlist: List<RankUserInfo>,
    @SerializedName("touserlist")
    val touserlist: List<RankUserInfo>,
    @SerializedName("msgtype") val msgtype: String = ""
)
