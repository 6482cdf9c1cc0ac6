/*
 * Mutable holder for user state kept as strings; setData fills part of it from an enter-live
 * response.
 */
package com.live.paopao.live.bean

class UserInfo {

    var userId: String = ""
    var manager: String= ""
    var vip: String = ""
    var userLevel: String = ""
    var liveLevel: String = ""
    var avatar: String = ""
    var nick: String = ""
    var fans: String = ""
    var fansName: String = ""

    var hideState: String = ""

    var pay: String = ""


    /**
     * Only these four fields change; userId, nick and the rest keep whatever value they held
     * before.
     */
    fun setData(data: AudienceEnterLiveBean.ResultBean.UserinfoBean) {
        manager = data.ismanage
        pay = data.ispay
        fans = data.isfansteam
        hideState = data.hidestate
    }

}
