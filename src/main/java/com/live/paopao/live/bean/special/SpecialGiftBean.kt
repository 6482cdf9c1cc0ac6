/*
 * Top-level special-gift response holding msg and code strings plus a nullable specialgiftlist.
 */
package com.live.paopao.live.bean.special

import com.google.gson.annotations.SerializedName

data class SpecialGiftBean(

	@SerializedName("msg")
	val msg: String = "",

	@SerializedName("code")
	val code: String = "",

	@SerializedName("specialgiftlist")
	val specialgiftlist: List<SpecialgiftlistItem>?
)
