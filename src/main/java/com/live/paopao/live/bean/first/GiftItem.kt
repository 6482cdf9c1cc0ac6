/*
 * Gson model of one gift line: name, image, count and cost, all kept as raw strings.
 */
package com.live.paopao.live.bean.first

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * Every field is a String, so Java serialization of the whole object works; the defaults give Gson
 * a no-arg constructor.
 */
data class GiftItem(

	@field:SerializedName("giftname")
	val giftname: String = "",

	@field:SerializedName("giftimg")
	val giftimg: String = "",

	@field:SerializedName("giftcount")
	val giftcount: String = "",

	@field:SerializedName("giftcost")
	val giftcost: String = ""
) : Serializable
