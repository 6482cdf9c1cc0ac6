/*
 * Maps a ranking response: code and msg strings, a nullable list of LiveRankResultItem rows, and a
 * MyLiveRankUserInfo object.
 */
package com.live.paopao.live.bean

import com.google.gson.annotations.SerializedName

data class LiveDayRankBean(
	@SerializedName("msg")
	val msg: String = "",

	@SerializedName("result")
	val result: List<LiveRankResultItem>?,
	@SerializedName(value = "code")
	val code: String = "",

	@SerializedName("userinfo")
	val userinfo: MyLiveRankUserInfo
)
