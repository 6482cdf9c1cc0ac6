package com.live.paopao.lives.bean

import com.google.gson.annotations.SerializedName

/**
 * 快捷短语
 */

data class QuickwordsBean(
    @SerializedName("word") val word: String = ""
)
