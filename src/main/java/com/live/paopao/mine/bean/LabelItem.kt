/*
 * Pairs a Gson-parsed label id and name with a mutable checked flag.
 */
package com.live.paopao.mine.bean

import com.google.gson.annotations.SerializedName

data class LabelItem(
    @SerializedName("labelid")
    val labelid: String = "",
    var checked: Boolean = false,
    @SerializedName("labelname")
    val labelname: String = ""
)
