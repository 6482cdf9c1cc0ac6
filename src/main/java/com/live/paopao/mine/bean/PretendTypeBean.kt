/*
 * Wraps a message, a code and a required mutable list of pretend types.
 */
package com.live.paopao.mine.bean

data class PretendTypeBean(

    val msg: String = "",

    val code: String = "",

    val pretendtypelist: MutableList<PretendTypeItem>,

    )
