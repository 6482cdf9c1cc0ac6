/*
 * Wraps a message, a code and a required list of pretend items.
 */
package com.live.paopao.mine.bean

data class PretendListBean(

    val msg: String = "",

    val code: String = "",

    val pretendlist: List<PretendListItem>
)
