/*
 * Gson binds this id and name pair, and both default to empty strings.
 */
package com.live.paopao.mine.bean

import com.google.gson.annotations.SerializedName

data class GhAdminlistItem (
        @SerializedName("id") val id: String = "",
        @SerializedName("name") val name: String = ""
)
