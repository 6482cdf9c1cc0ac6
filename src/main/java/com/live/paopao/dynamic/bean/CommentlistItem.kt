/*
 * Holds one comment's author uid, nickname and text, each defaulting to empty.
 */
package com.live.paopao.dynamic.bean

data class CommentlistItem(
    val uid: String = "",
    val nickname : String = "",
    val content : String = ""
)
