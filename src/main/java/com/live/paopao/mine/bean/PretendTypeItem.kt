/*
 * One pretend type: a type value, a name and a remark, each defaulting to empty.
 */
package com.live.paopao.mine.bean

data class PretendTypeItem(
    val type: String = "",

    val name: String = "",

    val remark: String = ""
)
