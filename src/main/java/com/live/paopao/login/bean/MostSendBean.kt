/*
 * Gson response holder whose nullable list is read from the JSON key list.
 */
package com.live.paopao.login.bean

import com.google.gson.annotations.SerializedName

class MostSendBean(
    @SerializedName("list")
    val list: MutableList<MostSendItem>?
)
