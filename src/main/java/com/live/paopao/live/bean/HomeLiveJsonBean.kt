/*
 * Groups one JSON payload into three LiveListItem lists (livelist, twolist, toplist), a
 * BannerlistItem list and a yonthstate string.
 */
package com.live.paopao.live.bean

import com.google.gson.annotations.SerializedName

/**
 * Each list may be null when its key is absent, so callers must check before use.
 */
data class HomeLiveJsonBean(
	@SerializedName("livelist")
	val livelist: List<LiveListItem>?,

	@SerializedName("bannerlist")
	val bannerlist: List<BannerlistItem>?,

	@SerializedName("twolist")
	val twolist: List<LiveListItem>?,

	@SerializedName("yonthstate")
	val yonthstate: String = "",

	@SerializedName("toplist")
	val toplist: List<LiveListItem>?,
)
