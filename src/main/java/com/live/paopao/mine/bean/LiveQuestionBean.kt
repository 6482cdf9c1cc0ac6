/*
 * Response wrapper read by property name; unlike msg and code, questionlist has no default.
 */
package com.live.paopao.mine.bean

data class LiveQuestionBean(

        val msg: String = "",
        val code: String = "",
        val questionlist: List<QuestionlistItem>
)
