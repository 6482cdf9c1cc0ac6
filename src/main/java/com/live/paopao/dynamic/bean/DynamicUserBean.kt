/*
 * Maps a user's profile JSON to fields through Gson's SerializedName names.
 */
package com.live.paopao.dynamic.bean

import com.google.gson.annotations.SerializedName

/**
 * Only imglist has no default and is a nullable var, so a constructor call must pass it and it can
 * be replaced later; islive and isvip are Int values defaulting to 0, while every other field is a
 * String defaulting to empty.
 */
data class DynamicUserBean(
	@SerializedName("avatar_status")
	val avatarStatus: String = "",

	@SerializedName("islive")
	val islive: Int = 0,

	@SerializedName("gender")
	val gender: String = "",

	@SerializedName("userlevel")
	val userlevel: String = "",

	@SerializedName("issend")
	val issend: String = "",

	@SerializedName("nickname")
	val nickname: String = "",

	@SerializedName("avatar")
	val avatar: String = "",

	@SerializedName("livelevel")
	val livelevel: String = "",

	@SerializedName("imglist")
	var imglist: List<String>?,

	@SerializedName("dubai")
	val dubai: String = "",

	@SerializedName("livestate")
	val livestate: String = "",

	@SerializedName("roomid")
	val roomid: String = "",

	@SerializedName("isvip")
	val isvip: Int = 0
)
