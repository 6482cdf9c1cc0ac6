/*
 * Gson-mapped record of one packet entry, with each JSON key bound to a String property of the
 * same name.
 */
package com.live.paopao.mine.bean

import com.google.gson.annotations.SerializedName

/**
 * All seven properties are immutable and default to empty, so Kotlin code may leave out any of
 * them.
 */
data class MyPacketBean(
        @SerializedName("redmoney")
        val redmoney:String="",
        @SerializedName("redtype")
        val redtype:String="",
        @SerializedName("nickname")
        val nickname:String="",
        @SerializedName("uid")
        val uid:String="",
        @SerializedName("avatar")
        val avatar:String="",
        @SerializedName("redtime")
        val redtime:String="",
        @SerializedName("statemsg")
        val statemsg:String=""
)
