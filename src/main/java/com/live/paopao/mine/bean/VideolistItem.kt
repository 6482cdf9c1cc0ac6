/*
 * Holds one video list entry; every field defaults to an empty string or zero.
 */
package com.live.paopao.mine.bean

data class VideolistItem(
    val id: String = "",
    val title: String = "",
    val vediourl: String = "",
    val imgurl: String = "",
    val videotimelength: String = "",
    val state: Int = 0
)
