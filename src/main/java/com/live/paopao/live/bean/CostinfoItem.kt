/*
 * Pairs roundnum with costcount, both raw strings that Gson maps from JSON.
 */
package com.live.paopao.live.bean

import com.google.gson.annotations.SerializedName

data class CostinfoItem(

    @SerializedName("roundnum")
    val roundnum: String = "",

    @SerializedName("costcount")
    val costcount: String = ""
)
