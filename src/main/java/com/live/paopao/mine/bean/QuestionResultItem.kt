/*
 * One answer option: its result text, with the isright flag held as a string.
 */
package com.live.paopao.mine.bean

data class QuestionResultItem(
    val result: String = "",
    val isright: String = "",
)
