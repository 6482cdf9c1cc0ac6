/*
 * Holds one parsed entry, whose content string defaults to empty.
 */
package com.live.paopao.model.youth.bean

import com.google.gson.annotations.SerializedName

data class YouthModelBean (@SerializedName("content") val content:String=""
)
