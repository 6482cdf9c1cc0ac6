/*
 * Describes one user entry read from JSON by Gson, where each property is bound to the key in its
 * SerializedName annotation. Every property has a default, so Kotlin also generates a no-argument
 * constructor that fills in zeros and empty strings.
 */
package com.live.paopao.mine.bean

import com.google.gson.annotations.SerializedName

/**
 * The flags islive and isvip are Ints, while livestate and hidestate are Strings.
 */
data class AuthorFansDeatilsBean (
        @SerializedName("islive") val islive: Int = 0,
        @SerializedName("gender") val gender: String = "",//用户性别
        @SerializedName("star") val star: String = "",//用户星座
        @SerializedName("avatar") val avatar: String = "",//用户头像
        @SerializedName("livelevel") val livelevel: Int = 0,//用户直播等级
        @SerializedName("levelimg") val levelimg: String = "",// 用户直播等级图片
        @SerializedName("isvip") val isvip: Int = 0,
        @SerializedName("dubai") val dubai: String = "",
        @SerializedName("uid") val uid: String = "",//用户userid
        @SerializedName("userlevel") val userlevel: Int = 0,//用户普通等级
        @SerializedName("nickname") val nickname: String = "",//用户昵称
        @SerializedName("hidestate") val hidestate: String = "",//用户是否隐藏标识
        @SerializedName("livestate") val livestate: String = "",//用户是否在直播
        @SerializedName("age") val age: String = ""//用户年龄
)
