/*
 * Holds one feed entry for a multi-type list adapter, which reads itemType to pick a row layout.
 * That value is derived from the type string. Most fields are strings that default to empty, so a
 * missing value arrives as "" rather than null.
 */
package com.live.paopao.dynamic.bean

import com.chad.library.adapter.base.entity.MultiItemEntity

/**
 * Callers must always pass imglist, commentlist, roomid and livestate, which have no defaults; the
 * two lists may be null. Being a data class, changing a var field such as likecount or islike
 * changes equals and hashCode.
 */
data class ListItem (
    val inserttime         : String            = "",    // 动态时间
    val sharetitle         : String            = "",    // 圈子标题
    val avatar             : String            = "",    // 圈子头像
    val type               : String            = "0",
    val title              : String            = "",    // 圈子简介
    val imglist            : List<String>?,             // 图文 图片列表
    var likecount          : String            = "",    // 点赞数
    val shareimg           : String            = "",    // 封面图
    val uid                : String            = "",    // 用户id
    val gender             : String            = "",
    val commentlist        : List<CommentlistItem>?,    // 评论列表
    val commentcount       : String            = "",    // 评论数
    var sharecount         : String            = "",    // 分享次数
    var islike             : Int               = 0,     // 点赞 1喜欢 0不喜欢
    var roomid             : String,                    // 用户房间号
    var livestate          : String,                    // 用户是否直播 0不是直播 1直播
    val nickname           : String            = "",
    val id                 : String            = "",
    val userlevel          : String            = "",
    val livelevel          : String            = "",
    val isvip              : String            = "",
    val state              : String            = "",
    val islive             : String            = "",    // 是否直播  0不是直播 1直播
    val shareurl           : String            = ""    // 分享的h5链接

) :MultiItemEntity{
    // 类型 "5" 对应条目类型 3，其余均为 0
    override val itemType: Int get() {
        // The match is an exact string compare, so "05" or " 5" gives 0; the default type "0" also
        // gives 0.
        return when(type){
            "5"->3
            else->0
        }
    }
}
