/*
 * Mirrors one JSON response: code and msg strings, cost and payment strings, and a gift list.
 */
package com.live.paopao.live.bean

import com.google.gson.annotations.SerializedName

/**
 * giftinfo uses the GiftItem from bean.first, not the same-named class in this package.
 */
data class IDoGiftBean(
	@SerializedName(value = "msg")
	val msg: String = "",

	@SerializedName("titleImg")
	val titleImg: String = "",

	@SerializedName("originalcost")
	val originalcost: String = "",

	@SerializedName("paycost")
	val paycost: String = "",

	@SerializedName("payid")
	val payid: String = "",

	@SerializedName("money")
	val money: String = "",
	@SerializedName("giftinfo")
	val giftinfo: List<com.live.paopao.live.bean.first.GiftItem>,
	@SerializedName("code")
	val code: String = ""
)
