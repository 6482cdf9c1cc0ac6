/*
 * Holds a user's level page data: avatar, level, recharge totals and bounds, description, and
 * UserLevelConfig entries.
 */
package com.live.paopao.mine.bean

/**
 * Every field except userlevelconfig has a default; the list does not, so callers must pass one.
 */
data class UserLevelBean(
    val msg: String = "",
    val code: String = "",
    val useravater: String = "",
    val userlevel: String = "", // 主播等级
    val userpay: String = "",// 累计有效充值
    val tonextuserpay: String = "", // 距下一等级充值
    val maxPayMoney: String = "", // 等级最大值
    val minPayMoney: String = "", // 需求多少钱
    val leveldetail: String = "", // 主播等级描述
    val userlevelconfig: List<UserLevelConfig>
)
