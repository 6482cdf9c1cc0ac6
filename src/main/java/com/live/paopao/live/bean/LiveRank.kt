/*
 * Plain holder for one ranking entry; every field has a default, so it can be built with no
 * arguments.
 */
package com.live.paopao.live.bean

data class LiveRank(
    val fromuid: String = "",
    val giftstar: String = "",
    val avatar: String = "",
    val nickname: String = "",
    val hidestate: String = "",
    val gender: String = "",
    val userlevel: String = "",
    val isvip: Int = 0
)
