/*
 * Wraps the comment list read with Gson from the "list" key.
 */
package com.live.paopao.dynamic.bean

import com.google.gson.annotations.SerializedName

/**
 * The list is nullable, so callers must handle it being null.
 */
data class DynamicCommentBean(
    @SerializedName("list")
    val list: List<DynamicCommentListItem>?
)
