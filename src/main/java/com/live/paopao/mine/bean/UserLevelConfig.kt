/*
 * Holds one level entry: level name, gift name and count, images, state and message, all strings.
 */
package com.live.paopao.mine.bean

data class UserLevelConfig(
    val levelname: String = "",
    val giftname: String = "",
    val giftcount: String = "",
    val msg: String = "",
    val img: String = "",
    val state: String = "",
    val imginfo: String = ""
)
