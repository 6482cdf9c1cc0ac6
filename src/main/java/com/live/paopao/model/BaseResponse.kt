/*
 * Gson maps the msg and code JSON fields, and code is read as text.
 */
package com.live.paopao.model

import com.google.gson.annotations.SerializedName

data class BaseResponse(
    
    @SerializedName("msg")
    val msg:String="",
    
    @SerializedName("code")
    val code:String=""
)
