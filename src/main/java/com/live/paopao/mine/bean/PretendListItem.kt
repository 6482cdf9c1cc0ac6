/*
 * One pretend entry: id, name, image, remark and use state, all defaulting to empty strings.
 */
package com.live.paopao.mine.bean

data class PretendListItem(

    val pretendId: String = "",

    val pretendName: String = "",

    val pretendimg: String = "",

    val remark: String = "",

    val usestatetxt: String = "",

    val usestate: String = ""
)
