/*
 * Gson model of one purchase option: its GiftItem list, product id, Int payment amount and tag,
 * paobi and mark strings.
 */
package com.live.paopao.live.bean.first

import com.google.gson.annotations.SerializedName

/**
 * gift has no default, so Gson builds this without the constructor and these defaults are not
 * applied.
 */
data class GiftinfoItem(

	@field:SerializedName("gift")
	val gift: List<GiftItem>,

	@field:SerializedName("productid")
	val productid: String = "",

	@field:SerializedName("paymoney")
	val paymoney: Int = 0,

	@field:SerializedName("tag")
	val tag: String = "",

	@field:SerializedName("paobi")
	val paobi: String = "",

	@field:SerializedName("mark")
	val mark: String = ""
)
