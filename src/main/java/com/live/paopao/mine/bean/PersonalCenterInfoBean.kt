/*
 * Holds one parsed personal-center response, mapping each JSON key of the same name to a string
 * field, plus a nested PersonalCenterResult.
 */
package com.live.paopao.mine.bean

import com.google.gson.annotations.SerializedName

/**
 * Because result has no default value, Kotlin generates no no-arg constructor for this class, so
 * the string defaults apply only when the constructor is called directly.
 */
data class PersonalCenterInfoBean(
    @SerializedName("taskcenter")
    val taskcenter: String= "",
    @SerializedName("msg")
    val msg: String= "",
    @SerializedName("result")
    val result: PersonalCenterResult,
    @SerializedName("vipimg")
    val vipimg: String= "",
    @SerializedName("code")
    val code: String= "",
    @SerializedName("vipmember")
    val vipmember: String= "",
    @SerializedName("wealthlevel")
    val wealthlevel: String= "",
    @SerializedName("viptxt")
    val viptxt: String= "",
    @SerializedName("vip_enddate")
    val vip_enddate: String= "",
    @SerializedName("anchorlevel")
    val anchorlevel: String= "",
    @SerializedName("rechargetwo")
    val rechargetwo: String= "",
    @SerializedName("mybroadcast")
    val mybroadcast: String= ""
)
