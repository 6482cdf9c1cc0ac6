/*
 * Maps one guard list entry from JSON through Gson, each key onto a same-named String property.
 */
package com.live.paopao.mine.bean

import com.google.gson.annotations.SerializedName

/**
 * Every parameter defaults to an empty String, so Kotlin emits a no-arg constructor and any key
 * missing from the JSON stays empty rather than null.
 */
data class GuardlistItem(

	@field:SerializedName("uid")
	val uid: String = "",

	@field:SerializedName("islive")
	val islive: String = "",

	@field:SerializedName("guardlevelname")
	val guardlevelname: String = "",

	@field:SerializedName("gender")
	val gender: String = "",

	@field:SerializedName("userlevel")
	val userlevel: String = "",

	@field:SerializedName("nickname")
	val nickname: String = "",

	@field:SerializedName("endtime")
	val endtime: String = "",

	@field:SerializedName("days")
	val days: String = "",

	@field:SerializedName("avatar")
	val avatar: String = "",

	@field:SerializedName("livelevel")
	val livelevel: String = "",

	@field:SerializedName("guardlevel")
	val guardlevel: String = "",

	@field:SerializedName("hidestate")
	val hidestate: String = "",

	@field:SerializedName("isvip")
	val isvip: String = ""
)
