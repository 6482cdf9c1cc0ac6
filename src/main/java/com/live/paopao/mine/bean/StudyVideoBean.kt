/*
 * Wraps a message, a code, a notice, its button label and a required video list.
 */
package com.live.paopao.mine.bean

data class StudyVideoBean(

    val msg: String = "",

    val code: String = "",

    val notice: String = "",

    val noticebuttontxt: String = "",

    val vediolist: List<VideolistItem>

)
