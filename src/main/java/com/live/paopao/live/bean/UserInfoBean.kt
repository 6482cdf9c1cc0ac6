/*
 * Gson-mapped response holding msg, code and a UserInfoResult payload under the result key.
 */
package com.live.paopao.live.bean

import com.google.gson.annotations.SerializedName

data class UserInfoBean(
        @SerializedName("msg")
        val msg: String="",
        @SerializedName("result")
        val result: UserInfoResult,
        @SerializedName("code")
        val code: String=""
)
