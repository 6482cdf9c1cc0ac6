/*
 * One pay-count gift entry that Gson fills from the JSON keys named in the SerializedName
 * annotations. It sits inside SpecialgiftlistItem.paycountgift.
 */
package com.live.paopao.live.bean.special

import com.google.gson.annotations.SerializedName

/**
 * Only state is mutable. Every field but giftlist has a default, so direct construction must pass
 * giftlist.
 */
data class PaycountgiftItem(

	@SerializedName("productid")
	val productid: String = "",

	@SerializedName("payhandimg")
	val payhandimg: String = "",

	@SerializedName("giftlist")
	val giftlist: List<GiftlistItem>,

	@SerializedName("paycount")
	val paycount: Int = 0,

	@SerializedName("paytitleimg")
	val paytitleimg: String = "",

	@SerializedName("backcolor")
	val backcolor: String = "",

	@SerializedName("pid")
	val pid: Int = 0,

	@SerializedName("state")
	var state: String = ""
)
