/*
 * Gson reply model wrapping msg and code strings, GiftinfoItem entries and a Text.
 */
package com.live.paopao.live.bean.first

import com.google.gson.annotations.SerializedName

/**
 * Because giftinfo and text have no defaults, there is no no-arg constructor, so Gson bypasses it
 * and the msg and code defaults don't apply.
 */
data class FirstChargeBean(

	@field:SerializedName("msg")
	val msg: String = "",

	@field:SerializedName("code")
	val code: String = "",

	@field:SerializedName("giftinfo")
	val giftinfo: List<GiftinfoItem>,

	@field:SerializedName("text")
	val text: Text
)
