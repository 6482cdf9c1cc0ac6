/*
 * Maps one comment entry's JSON keys to fields through Gson's SerializedName names.
 */
package com.live.paopao.dynamic.bean

import com.google.gson.annotations.SerializedName

/**
 * Every field, including time and cid, is a String defaulting to empty.
 */
data class DynamicCommentListItem(

	@SerializedName("uid")
	val uid: String = "",

	@SerializedName("nickname")
	val nickname: String = "",

	@SerializedName("time")
	val time: String = "",

	@SerializedName("avatar")
	val avatar: String = "",

	@SerializedName("content")
	val content: String = "",

	@SerializedName("cid")
	val cid: String = ""
)
