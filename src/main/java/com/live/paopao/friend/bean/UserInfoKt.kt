/*
 * Copies the age, gender, avatar, user level image and pay level from a FriendDetail result onto a
 * UserInfo; other fields stay unchanged.
 */
package com.live.paopao.friend.bean

import com.live.paopao.bean.FriendDetail

fun UserInfo.update(detail: FriendDetail) {
    age = detail.result.age
    gender = detail.result.gender
    avatarUrl = detail.result.avatar
    userlevelimg = detail.result.userlevelimg
    userlevelpay = detail.result.userlevelpay
    age = detail.result.age
}
