/*
 * Gson model of the anchor authentication response.
 */
package com.live.paopao.mine.bean

import com.google.gson.annotations.SerializedName

/**
 * The video auth info and admin list have no defaults, so Kotlin generates no no-argument
 * constructor. As a result, Gson may leave missing strings null.
 */
data class AnchorAuthBean(

	@field:SerializedName("msg")
	val msg: String = "",

	@field:SerializedName("VideoAuthInfo")
	val videoAuthInfo: VideoAuthInfo,

	@field:SerializedName("ghAdminList")
	val ghAdminList: List<GhAdminlistItem>,

	@field:SerializedName("code")
	val code: String = "",

	@field:SerializedName("userperfection")
	val userperfection: String = "",

	@field:SerializedName("type")
	val type: String = ""
)
