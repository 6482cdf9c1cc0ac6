/*
 * Gson model that maps the JSON keys searchHistory and browseHistory to two string lists.
 */
package com.live.paopao.friend.activity

import com.google.gson.annotations.SerializedName

internal data class SearchHistoryInfo(
    @SerializedName("searchHistory")
    val searchHistory:ArrayList<String>,
    @SerializedName("browseHistory")
    val browseHistory:ArrayList<String>
)
