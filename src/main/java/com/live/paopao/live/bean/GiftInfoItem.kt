/*
 * Holds one gift entry read by Gson; the count and login days stay strings, empty when omitted.
 */
package com.live.paopao.live.bean

import com.google.gson.annotations.SerializedName

data class GiftInfoItem(
	@SerializedName("giftname")
	val giftname: String = "",

	@SerializedName("giftimg")
	val giftimg: String = "",

	@SerializedName("giftcount")
	val giftcount: String = "",

	@SerializedName("logindays")
	val logindays: String = ""
)
