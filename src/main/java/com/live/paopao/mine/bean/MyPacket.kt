/*
 * Gson-mapped packet summary: two string totals that default to empty, plus a list that may be
 * null.
 */
package com.live.paopao.mine.bean

import com.google.gson.annotations.SerializedName

data class MyPacket(
    @SerializedName("redcount")
    val redcount :String ="",
    @SerializedName("redmoney")
    val redmoney:String ="",
    @SerializedName("list")
    val list : List<MyPacketBean>?

)
