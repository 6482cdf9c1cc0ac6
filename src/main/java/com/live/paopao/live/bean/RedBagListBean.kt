/*
 * Wraps the JSON "list" array as a list of RedBagBean objects.
 */
package com.live.paopao.live.bean

import com.google.gson.annotations.SerializedName
import com.live.paopao.lives.bean.RedBagBean

data class RedBagListBean(
    @SerializedName("list")
    val list: List<RedBagBean>
)
