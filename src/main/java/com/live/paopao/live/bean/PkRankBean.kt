/*
 * Carries a response message and code plus two LiveRank lists.
 */
package com.live.paopao.live.bean

data class PkRankBean(
    val msg: String = "",
    val code: String = "",
    val liverank: List<LiveRank>,
    val toliverank:List<LiveRank>
)
