/*
 * Mutable user profile for the live room; every attribute, including counts, levels and flags, is
 * kept as a string that starts empty.
 */
package com.live.paopao.lives.bean

class UserInfo {
    //    user头像
    var avatar: String = ""
    //    userId
    var userId: String = ""
    //    nick_name
    var nickName: String = ""
    var guardLevel: String = ""
    var guard: String = ""

    var manager: String = ""
    var company: String = ""
    /**
     * Flags such as isPay and hideState are strings, not booleans, so callers must compare text
     * values.
     */
    var isPay: String = ""
    var hideState: String = ""
    //    粉丝数量
    var fans: String = ""
    //    粉丝名字
    var fansName: String = ""
    var follow: String = ""
    var vip: String = ""
    //    userLevel
    var userLevel: String = ""
    var liveState: String = ""
    //    liveLevel	等级
    var liveLevel: String = ""
    //        限言
    var forbid: String = ""

    var specialeffects:String = ""
    var monthTag: String = ""
    var weekTag: String = ""
    var qipao: String = ""
    // seatId：座位号
    var seatId: String = ""
    /**
     * Like all other fields, price is stored as text.
     */
    var price: String = ""
}
