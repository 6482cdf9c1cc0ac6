/*
 * Describes one gift as Gson maps it from JSON keys of the same names; cost and ids arrive as
 * strings, not numbers.
 */
package com.live.paopao.live.bean

import com.google.gson.annotations.SerializedName

data class GiftItem(
	@SerializedName("giftname")
	val giftname: String = "",

	@SerializedName("giftid")
	val giftid: String = "",

	@SerializedName("img")
	val img: String = "",

	@SerializedName("cost")
	val cost: String = "",

	@SerializedName("giftstar")
	val giftstar: String = "",

	@SerializedName("typeid")
	val typeid: String = ""
)
