/*
 * Holds string constants for live rooms: short keys with PK_ and IM_ prefixes, PascalCase
 * message-type names, and Chinese prompt texts for failures and confirmations. Nothing here has
 * state or behaviour. Each value is a const val in the companion object, so callers read
 * LiveConstant.NAME and the literal is inlined at every use, which means a changed value only
 * reaches code recompiled against it.
 */
package com.live.paopao.lives.constant

class LiveConstant {
    companion object {
        const val FOLLOW_MSG = "follow_msg"
        /**
         * PK keys are mostly lowercase words run together, so a key must be copied exactly as
         * written.
         */
        const val PK_FROM_AVATAR = "fromavatar"
        const val PK_TYPE = "pktype"
        const val PK_TO_UID = "touid"
        const val PK_TO_LIVE_URL = "toliveurl"
        const val PK_ID = "pkid"
        const val PK_FROM_UID = "fromuid"
        /**
         * Unlike its neighbours, the value is the bare word "time" with no PK marker, so it cannot
         * be told apart from any other "time" key by text alone.
         */
        const val PK_TIME = "time"
        const val PK_FROM_ROOM_ID = "fromroomid"
        const val PK_FOR_BID_MSG = "forbidmsg"
        const val PK_FROM_NICK_NAME = "fromnick"
        const val PK_TO_NICK = "tonick"
        const val PK_STATE = "pkstate"
        const val PK_START_LIVE_UID = "startliveuid"
        const val PK_SELF_PK_LEVEL = "selfpklevel"
        const val PK_REPLY_TYPE = "replytype"
        const val PK_WIN_UID = "winuid"
        const val PK_TO_ROOM_ID = "toroomid"
        const val PK_TO_AVATAR = "toavatar"
        const val GET_OUT_LIVE = "getout_live"
        const val LOTTERY_TYPE = "lotterytype"
        const val LIVE_TYPE = "livetype"
        const val ROOM_TYPE = "roomtype"
        const val LIVE_SEND_GIFT = "live_sendgift"
        const val LIVE_SEND_GIFT_TOTAL_LIAN_SONG = "live_sendgift_totalliansong"
        /**
         * Holds the same text as IM_TYPE_START_PK and IM_TYPE_REPLY_PK, so a string comparison
         * matches all three alike.
         */
        const val START_PK = "StartPk"
        const val IM_FROM_TYPE = "fromtype"
        /**
         * From here the values are Chinese sentences rather than keys, and their punctuation mixes
         * half-width and full-width commas.
         */
        const val ROOM_NAME_EMPTY = "房间名不能为空"
        const val ROOM_CREATE_ERROR = "聊天房间创建失败，请重新尝试"
        const val SET_MANAGER_SUCCESS = "设置管理成功"
        const val CANCEL_MANAGER_SUCCESS = "取消管理成功"
        const val PUSH_LIVE_ROOM_ERROR = "创建直播间失败,请重试"
        const val END_LIVE_ERROR = "关播失败，请重试!"
        const val LEAVE_LIVE_ERROR = "离开直播间失败，请重试!"
        const val PUSH_ERROR = "推流失败，请重试!"
        const val PUSH_LIVE_ROOM_SUCCESS = "请开始你的表演!"
        const val GET_ROOM_DATA_ERROR = "获取直播间信息失败,请重试"
        const val GET_AUDIENCE_LIST_ERROR = "获取观众列表失败,请重试"
        /**
         * This text says the user cannot be muted, and the next one says the user cannot be kicked
         * out; both cite the same anti-kick and anti-mute privilege.
         */
        const val USER_PREROGATIVE_FORBID = "该用户拥有防踢防禁言特权,您无法将他禁言"
        const val USER_PREROGATIVE_SHOT = "该用户拥有防踢防禁言特权,您无法将他踢出"
        const val GIFT_NO_GIFT = "礼物数量不足"
        const val GIFT_NO_MONEY = "泡币余额不足，请充值!"
        const val RANK_FAIL = "未上榜"
        /**
         * This text covers a failure to start broadcasting, while the next covers a failure to
         * join a room.
         */
        const val ROOM_JOIN_ERROR = "开播失败,请尝试切换网络环境或重启app"
        const val ROOM_JOIN_ROOM_ERROR = "加入直播间失败,请尝试切换网络环境或重启app"
        const val ERROR_NO_MONEY_TO_SEND_BARRAGE = "泡币余额不足，无法发送弹幕"
        /**
         * The constant's name and its value "isFinish" differ in wording.
         */
        const val COMPLETE = "isFinish"
        const val ROOM_ID = "roomId"
        const val PUBLISH_URL = "publishUrl"
        /**
         * The value is spelled "audience_manger", and any matching key must use that exact text.
         */
        const val AUDIENCE_MANAGER = "audience_manger"
        const val AUDIENCE_SILENCE = "audience_silence"
        const val ADD_VIDEO_GROUP = "add_videogroup"
        /**
         * IM keys mix camelCase, lowercase and snake_case values, so each must be matched exactly
         * as written.
         */
        const val IM_VIP = "isvip"                    //是否黄钻
        const val IM_FANS = "isfansteam"              //是否粉丝团
        const val IM_GUARD = "isGuard"                //是否守护
        const val IM_NICK_NAME = "keynickname"        //昵称
        const val IM_LEVEL = "level"                  //等级
        const val IM_FANS_NAME = "fansteamName"       //粉丝团名称
        const val IM_GUARD_LEVEL = "guardlevel"       //守护等级
        const val IM_MANAGE = "ismanage"              //是否是管理
        const val IM_HIDE_STATE = "hideState"         //是否隐身
        const val IM_GIFT_ID = "giftid"               //礼物ID
        const val IM_JSON_MSG_TYPE = "msgtype"        //消息类型
        const val IM_BARRAGE = "isDanmu"              //是否是弹幕
        const val IM_FORM_ID = "formId"               //requestID
        const val IM_LIVE_LEVEL = "live_level"        //直播等级
        const val IM_SEAT_ID = "seatid"               //连麦id
        const val IM_MONTHTAG = "monthTag"
        const val IM_WEEKTAG = "weekTag"
        const val IM_ID = "id"
        const val IM_QIPAO = "qipao"                  //气泡
        const val IM_SPECIALEFFECTS = "specialeffects"//特效
        const val IM_LIVE_UID = "liveuid"             //主播uid
        const val IM_AT_NICK = "atStr"                //AT的昵称
        const val IM_AT_ID = "atUserId"               //AT的Id
        const val IM_MSG = "msg"
        const val IM_PK_BAO_JI = "StartPkBj"
        /**
         * This Chinese text, meaning that the sender's information could not be fetched, sits
         * among the IM keys.
         */
        const val IM_GET_SENDER_MESSAGE_ERROR = "获取发送人信息失败"
        const val IM_CHAT_SYS_MSG = "ChatSysMsg"
        const val IM_FLY_SYSTEM_MSG = "FlySysMsg"
        const val IM_END_PK = "EndPk"
        const val IM_SHOW_EFFECT = "ShowEffect"
        const val IM_END_LIVE = "EndLive"
        const val IM_ADMIN_END_LIVE = "AdminEndLive"
        const val IM_CTRL_END_LIVE = "CtrlEndLive"
        const val IM_ADD_USER_LEVEL_MSG = "AddUserLevelMsg"
        const val IM_GIFT_FLY_MSG = "GiftFlyMsg"
        /**
         * Values are matched character for character, so "LuckGiftSendMsg" must keep "Luck" here
         * even though the constant names say LUCKY.
         */
        const val IM_LUCKY_GIFT_SEND_MSG = "LuckGiftSendMsg"
        const val IM_LUCKY_RED_BAG_SEND_MSG = "RedBagSendMsg"
        const val IM_LUCKY_TURN_TABLE_SEND_MSG = "LuckTurnTableSendMsg"
        const val IM_LUCKY_LOOTING_SEND_MSG = "LootingSendMsg"
        const val IM_LUCKY_GIFT_DIAM = "LuckyGiftDiamand"
        const val IM_LUCKY_RED_BAG_TIMER = "LiveRedbagTimer"
        const val IM_LUCKY_RED_BAG_RESULT = "LiveRedbagResult"
        const val IM_LUCKY_RED_BAG_CHAT = "LiveRedbagChat"
        const val IM_PK_LIVE_CONTRIBUTOR_RANK = "PkLiveContributorRank"
        const val IM_PK_LIVE_STAR = "PkLiveStar"
        const val IM_LIVE_BOX_OPEN = "LiveBoxOpen"
        const val IM_LIVE_BOX_UPDATE = "LiveBoxUpdate"
        const val IM_LIVE_STAR_VALUE = "LiveStarValue"
        const val IM_STAR_LIGHT_GEM = "StarlightGem"
        const val IM_LIVE_END_PK = "LiveEndPk"
        const val IM_OPEN_GUARD = "OpenGuard"
        const val IM_TRUE_LOVE_PROCESS = "GetTrueLoveLevelProcess"
        const val IM_TRUE_LOVE_STORY = "TrueLoveStory"
        const val IM_TYPE_INVITE_PK = "InvitePK"
        const val IM_TYPE_END_INVITE_PK = "EndInvitePK"
        const val IM_TYPE_START_PK = "StartPk"
        const val IM_TYPE_REPLY_PK = "StartPk"
        const val IM_KICK_USER = "KickUser"
    }
}
