package com.live.paopao.lives.bean

import com.google.gson.annotations.SerializedName

/**
礼物
 */
data class ListItem(

    @SerializedName("img")
    val img: String = "",
    @SerializedName("tagname")
    val tagname: String = "",
    @SerializedName("cost")
    val cost: String = "",
    @SerializedName("gifttype")
    val gifttype: String = "",
    @SerializedName("ishd")
    val ishd: String = "",
    @SerializedName("name")
    val name: String = "",
    @SerializedName("id")
    val id: String = "",
    @SerializedName("checked")
    var checked: Boolean = false,
    @SerializedName("islock")
    var islock: String = "",
    @SerializedName("markedWords")
    var markedWords: String = "",
    @SerializedName("textcolor")
    var textcolor: String = "",
    @SerializedName("tagbgcolor")
    val tagbgcolor: String = ""


)
