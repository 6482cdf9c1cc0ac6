/*
 * One special gift bag, pairing its images and title with nullable paycountgift and freegift
 * lists.
 */
package com.live.paopao.live.bean.special

import com.google.gson.annotations.SerializedName

/**
 * Both lists may be null, so callers must check before iterating.
 */
data class SpecialgiftlistItem(

	@SerializedName("bagid")
	val bagid: Int = 0,

	@SerializedName("backimg")
	val backimg: String = "",

	@SerializedName("paycountgift")
	val paycountgift: List<PaycountgiftItem>?,

	@SerializedName("titlebanner")
	val titlebanner: String = "",

	@SerializedName("freegift")
	val freegift: List<FreegiftItem>?,

	@SerializedName("title")
	val title: String = ""
)
