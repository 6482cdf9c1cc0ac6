/*
 * One question: an id, a title and a required mutable list of answer options.
 */
package com.live.paopao.mine.bean

data class QuestionlistItem(
    val id: String = "",
    val title: String = "",
    val resultlist: MutableList<QuestionResultItem>,
)
