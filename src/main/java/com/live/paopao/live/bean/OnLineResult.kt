/*
 * Wraps the userlist JSON array of UserlistItem entries, typed as nullable.
 */
package com.live.paopao.live.bean

import com.google.gson.annotations.SerializedName

data class OnLineResult(
    @SerializedName("userlist")
    val userlist: List<UserlistItem>?
)
