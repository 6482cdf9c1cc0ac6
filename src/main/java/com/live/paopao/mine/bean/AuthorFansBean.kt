/*
 * Gson model for an author's fan summary plus a fan detail list.
 */
package com.live.paopao.mine.bean

import com.google.gson.annotations.SerializedName

/**
 * Only list is declared nullable, so callers must handle a missing list, while fansfire is typed
 * non-null.
 */
data class AuthorFansBean(

	@field:SerializedName("fanscount")
	val fanscount: String = "",

	@field:SerializedName("nickname")
	val nickname: String = "",

	@field:SerializedName("avatar")
	val avatar: String = "",

	@field:SerializedName("fansfire")
	val fansfire: Fansfire,

	@field:SerializedName("list")
	val list: List<AuthorFansDeatilsBean>?,

	@field:SerializedName("fansrank")
	val fansrank: String = ""
)
