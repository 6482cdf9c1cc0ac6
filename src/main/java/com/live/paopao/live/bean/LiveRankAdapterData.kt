/*
 * Copies ranking entries from two differently shaped sources into one mutable row model for a
 * multi-type list adapter, which reads itemType to choose the row layout.
 */
package com.live.paopao.live.bean

import com.chad.library.adapter.base.entity.MultiItemEntity

class LiveRankAdapterData : MultiItemEntity {

    /**
     * Layout key returned by itemType; neither setData overload writes it, so callers must set it
     * themselves or it stays 0.
     */
    var type = 0
    var cost: String = ""
    var gender: String = ""
    var userLevel: String = "" //等级
    var nickname: String = ""
    var liveLevel: String = ""
    var avatar: String = ""
    var isVip: Int = 0
    var isLive: Int = 0

    fun setData(data: LiveRankResultItem) {
        this.isLive = data.islive
        this.cost = data.cost
        this.gender = data.gender
        this.userLevel = data.userlevel
        this.nickname = data.nickname
        this.liveLevel = data.liveLevel
        this.avatar = data.avatar
        this.isVip = data.isvip
    }

    fun setData(data: EndRewardListInfo.UserBean) {
        this.isLive = data.islive
        this.cost = data.cost
        // The source gender is turned into text with toString.
        this.gender = data.gender.toString()
        this.userLevel = data.userlevel
        this.nickname = data.nickname
        this.liveLevel = data.liveLevel
        this.avatar = data.avatar
        this.isVip = data.isvip
    }

    override val itemType: Int get() {
        return this.type
    }

}
