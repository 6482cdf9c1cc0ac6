/*
 * Describes one message row in the chat list: its type field picks the row kind through itemType,
 * and its boolean flags mark what sort of message it is, such as gift, red packet, follow, barrage
 * or announcement.
 */
package com.live.paopao.lives.bean

import com.chad.library.adapter.base.entity.MultiItemEntity

class ChatBean : MultiItemEntity {

    companion object {
        /**
         * Type value for an enter-room row; a bean left at the default type 0 matches no constant
         * defined here.
         */
        const val ENTER_ROOM = 1
    }

    /**
     * Reads type each time it is asked, so changing type later changes which row kind the
     * multi-item adapter uses.
     */
    override val itemType: Int get() {
        return this.type
    }

    /**
     * 主播id
     */
    var anchorId = ""

    /**
     * 房间号
     */
    var roomId = ""

    /**
     * 房间类型
     */
    var roomType = ""

    /**
     * 直播类型
     */
    var liveType = ""

    var name = ""

    /**
     * from用户昵称
     */
    var fromNickName = ""

    /**
     * 守护等级
     */
    var guardLevel = "1"

    /**
     * 聊天内容或公告内容
     */
    var msg = ""

    /**
     * 头像图片地址
     */
    var avatar = ""

    /**
     * 玩家等级
     */
    var level = 0

    /**
     * 主播等级
     */
    var liveLevel = 0

    /**
     * 礼物名称
     */
    var giftName = ""

    /**
     * 礼物图片地址
     */
    var giftUrl = ""

    /**
     * 礼物数量
     */
    var giftNumber = ""

    /**
     * 家族名称
     */
    var fansTeamName = ""

    var atUserId = ""
    var atNickName = ""
    var seatId = ""

    var monthTag = ""

    var weekTag= ""

    /**
     * 是否是管理员
     */
    var manage = false

    var company = false

    /**
     * 是否是vip
     */
    var vip = false

    var system = false

    /**
     * 系统关注
     */
    var systemFollow = false

    //是否是红包
    var redBag = false

    //是否是守护
    var guard = false

    //关注消息
    var followMsg = false



    var qipao : String=""

    var specialeffects :String=""

    var followMessage = ""

    var fromId = ""

    //是否是礼物消息
    var gift = false

    var hideState=false

    //礼物ID
    var giftId= ""

    var barrage = false

    /**
     * 公告展示
     */
    var announcement = false

    var url = false
    //是不是粉丝团成员
    var fansTeam = false

    var type = 0

    constructor()

    /**
     * Sets only the message text and row type; every other field keeps its default, so guardLevel
     * stays "1" and all flags stay false.
     */
    constructor(msg: String,type: Int) : this() {
        this.msg = msg
        this.type = type
    }
}
