/*
 * Wraps backpack items; list is null when the JSON omits it.
 */
package com.live.paopao.mine.bean

import com.google.gson.annotations.SerializedName

data class MyBackpack(
    @SerializedName("list") val list: List<MyBackpackBean>?

)
