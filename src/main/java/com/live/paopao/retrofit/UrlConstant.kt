/*
 * Holds the server endpoint paths as compile-time string constants in a companion object, so other
 * code reads them as UrlConstant.NAME without making an instance and can pass them as annotation
 * arguments. Each value is a relative path with no host and no leading slash: an area prefix such
 * as live/, MyInfo/, gift/, pk/, event/, api/, dynamic/ or task/, then an .ashx handler name. The
 * strings are sent exactly as written, so any edit, even to letter case or spelling, changes which
 * handler is called. Several names hold the same path, so editing one of them leaves its twin on
 * the old path.
 */
package com.live.paopao.retrofit

/**
 * Carries no fields or methods of its own; every member lives in the companion object.
 */
class UrlConstant {
    /**
     * const val entries are inlined at each use site at compile time, so a changed value reaches
     * dependent code only after that code is recompiled.
     */
    companion object {
        //获得个人信息地址
        const val GET_PERSONAL_INFO_URL = "MyInfo/GetMyInfo.ashx"
        const val MANAGER = "live/setUserManage.ashx"
        const val FORBID = "live/forbidUserMsg.ashx"
        const val SHOT_USER = "live/kickUser.ashx"
        const val END_PK = "pk/endPk.ashx"
        const val GET_IDO_GIFT = "event/GetIDoGiftConfig.ashx"
        /**
         * This constant and the five after it form the youth-mode group under MyInfo/; their
         * handler names are spelled Yonth, and that exact text is what gets requested.
         */
        const val UPDATA_YOUTH_PWD = "MyInfo/UpdYonthPwd.ashx"
        const val GET_YOUTH_MODEL = "MyInfo/GetYonthContent.ashx"
        const val OPEN_YOUTH_MODEL = "MyInfo/OpenYonth.ashx"
        const val CLOSE_YOUTH_MODEL = "MyInfo/RelieveYonth.ashx"
        const val SETTING_YOUTH_PWD = "MyInfo/SetYonthPwd.ashx"
        const val CHECK_YOUTH_PWD = "MyInfo/CheckYonthPwd.ashx"
        const val USER_AUTH = "gift/userauth.ashx"
        const val GET_USER_AUTH_TYPE = "gift/getUserAuthType.ashx"
        const val GET_USER_AUTH_INFO = "MyInfo/GetUserAuthInfo.ashx"
        const val GET_PK_LIVE_LIST = "live/getLiveList.ashx"
        const val JOIN_USER_FANS = "live/joinFansTeam.ashx"
        /**
         * Same path as FANS_FOLLOW below; both must be edited together if the follow handler's
         * path changes.
         */
        const val FOLLOW = "api/follow.ashx"
        const val GET_PRETEND_TYPE = "live/getPretendTypeList.ashx"
        const val GET_PRETEND_LIST = "live/getPretendList.ashx"
        const val USE_PRETEND = "live/userMyPretend.ashx"
        const val GET_FANS_LIST = "live/getLiveFansTeamList.ashx"
        const val GET_USER_LEVEL = "MyInfo/GetUserLevel.ashx"
        const val GET_PERSONAL_LABEL = "MyInfo/GetUserLabelInfo.ashx"
        const val SEND_THANKS = "live/sendThanksMsg.ashx"
        const val SEND_FLY_MSG = "live/sendFlyMsg.ashx"
        const val GET_WEEK_RANK = "live/getSendGiftWeekRank.ashx"
        const val GET_DAY_RANK = "live/getSendGiftDayRank.ashx"
        const val GET_OTHER_DETAILS = "api/getOtherDetails.ashx"
        const val GET_SPECIAL_GIFT_INFO = "live/getSpecialGiftBagList.ashx"

        const val SAY_HELLO = "api/oneKeySayHello.ashx"
        const val POST_PERSONAL_INFO_URL = "MyInfo/UpdateMyInfo.ashx"
        const val GET_SEARCH_LIST = "api/searchList.ashx"
        const val LOGIN_WITH_INFO = "api/loginMobileInfo.ashx"
        const val GET_MYPHOTO_LIST = "api/myPhotoList.ashx"
        const val GET_USER_INFO = "api/getUserSimpleInfo.ashx"
        const val DEL_PHOTO = "api/delPhoto.ashx"
        const val GET_USER_INVITE_AWARD = "event/GetUserInviteAwardLog.ashx"

        // 签到接口
        const val RECEIVE_NEW_GIFT = "gift/ReceiveUserLoginGift.ashx"
        const val GET_LOGIN_GIFT = "gift/getUserLoginGift.ashx"
        const val FIRST_PAY_GIFT = "event/GetFirstPayGiftConfig.ashx"
        const val CHANGE_MY_SEAT = "live/UseMySeat.ashx"
        const val SEND_GIFT = "gift/sendgift.ashx"
        const val VISITOR_ME_LIST = "api/viewMeList.ashx"
        const val GET_END_LIVE_GIFT_INFO = "live/getLiveSendGiftUser.ashx"
        const val GET_MY_SEAT = "live/getMySeat.ashx"
        const val GET_BUY_SEAT = "live/getSeatList.ashx"
        const val BUY_SEAT = "live/buySeat.ashx"
        const val MY_COIN = "gift/getdiamand.ashx"
        const val PERSONAL_CENTER = "api/myinfo.ashx"

        const val REPLY_INVITE_PK = "pk/replyInvitePK.ashx"

        const val GET_PK_RANK = "pk/getContributorRank.ashx"

        //发表动态评论
        const val ADD_DYNAMIC_COMMENT = "dynamic/addComment.ashx"
        /**
         * Differs from GET_ROOM_USER_LIST only by the word Online in the handler name, so the two
         * are separate paths.
         */
        const val GET_ROOM_ONLINE_USER = "live/getRoomOnlineUserList.ashx"

        const val ENTER_ROOM = "live/enterRoom.ashx"

        /**
         * The handler in this path is levelRoom, worded differently from the constant name; the
         * string value is what gets requested.
         */
        const val LEAVE_ROOM = "live/levelRoom.ashx"
        const val START_INDEX = "api/startindex.ashx"

        //获取房间信息
        const val GET_INPUT_INFO = "live/getRoomInfo.ashx"

        //开始直播
        const val START_LIVE = "live/startLive.ashx"
        const val END_LIVE = "live/endLive.ashx"
        const val GET_LIVE_LIST = "live/getIndexLiveList.ashx"

        const val GET_STUDY_VIDEO = "live/getLiveAuthVedio.ashx"
        const val CHANGE_STUDY_STATUS = "live/logLiveAuthVedio.ashx"

        //        获取背包礼物列表
        const val GET_MY_BACKPACK = "live/getBagGiftList.ashx"

        //获取我参与的粉丝团
        const val GET_MY_JOIN_FANS_LIST = "live/getMyJoinFansTeamList.ashx"

        //      获取红包列表：
        const val GET_REDBAG_LIST = "live/getLiveRedbagList.ashx"
        //      获取我的红包记录：
        const val GET_MY_RED_BAG_LIST = "live/getMyRedbagList.ashx"

        /**
         * Same path as GET_AUDIENCE_LIST at the end of the object.
         */
        const val GET_ROOM_USER_LIST = "live/getRoomUserList.ashx"

        const val PUSH_CASH = "gift/pushcash.ashx"
        const val GET_SPECIAL_FREE_GIFT = "live/receiveFreeSpecialGift.ashx"
        const val GET_MY_WALLET = "gift/getmywallet.ashx"
        const val OUT_CASH = "gift/outnewcash.ashx"
        const val GET_NEXT_ROOM = "live/getUpDownLiveInfo.ashx"

        //      好友列表

        const val GET_FRIENDS_LIST = "api/getUserFriendList.ashx"
        const val REPORT = "api/jubao.ashx"


        //关注
        const val FANS_FOLLOW = "api/follow.ashx"
        const val GET_ROOM_ACTIVITY = "live/getRoomActList.ashx"
        const val GET_FIND_LIST = "dynamic/getFindList.ashx"
        const val GET_FOLLOW_LIST = "dynamic/getFollowList.ashx"
        // 礼物列表
        const val GET_GIFT_LIST = "gift/getgiftlist.ashx"

        //      用户送出的礼物列表
        const val GET_MOST_SEND_LIST = "gift/mostsendlist.ashx"
        const val FINISH_TASK = "task/finishTask.ashx"
        /**
         * Same value as GET_MY_BACKPACK, so either constant reaches the same handler.
         */
        const val GET_BACK_PACK_GIFT_LIST = "live/getBagGiftList.ashx"
        const val MY_DYNAMIC_LIST = "dynamic/getMyDynamicList.ashx"
        const val DYNAMIC_SHIELD = "dynamic/ShieldDynamic.ashx"
        const val LIKE_DYNAMIC = "dynamic/likeDynamic.ashx"
        const val DYNAMIC_COMMENT_LIST = "dynamic/getCommentList.ashx"
        const val DYNAMIC_OTHER = "dynamic/getUserDynamicList.ashx"
        const val GET_LIVE_INDEX_NOTICE = "live/getLiveIndexNotice.ashx"
        const val GET_MY_FANS_LIST = "api/followMeList.ashx"
        const val GET_MY_FOLLOW_LIST = "api/myFollowList.ashx"
        const val GET_NEW_LIVE_LIST = "live/getNewLiveList.ashx"
        const val FINISH_QUESTION_TEST = "live/finishLiveQuestionTest.ashx"
        const val GET_LIVE_QUESTION = "live/getLiveQuestionBank.ashx"
        const val GET_LUCKY_TABLE = "event/GetLuckyTurnTableInfo.ashx"
        const val USER_GUARD_LIST = "api/getUserGuardList.ashx"
        const val GUARD_USER_LIST = "api/getGuardUserList.ashx"
        const val GET_AUDIENCE_LIST = "live/getRoomUserList.ashx"
        const val GET_LUCKY_GIFT = "event/StarLuckyTurnTable.ashx"
    }
}
