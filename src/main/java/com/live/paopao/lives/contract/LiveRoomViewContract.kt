package com.live.paopao.lives.contract

import com.live.paopao.bean.LiveroomactBean
import com.live.paopao.lives.bean.ChatBean
import com.live.paopao.lives.bean.PkLiveRankBean

/**
 * View side of the chat manager, attached through BaseMiddlewareContract.bindChatView.
 */
interface LiveRoomViewContract {

    /**
     * Chat聊天信息相关
     * liveChatCanScrollUp 上拉加载更多状态
     * liveChatCanScrollDown 下拉加载更多状态
     */
    fun getLiveChatCanScrollUp(): Boolean
    fun setLiveChatCanScrollUp(scroll: Boolean)
    /**
     * BaseMiddlewareContract declares the same two scroll flags, as properties.
     */
    fun getLiveChatCanScrollDown(): Boolean
    fun setLiveChatCanScrollDown(scroll: Boolean)

    fun showIdo(ido: String)

    fun setPkSeat( rank: PkLiveRankBean)

    fun carouselLotteryActive()

    fun carouselHtmlActive()

    /**
     * 聊天内容插入信息
     * 更新进入房间信息和关注信息
     */
    fun insertUserEnterRoom( bean: ChatBean)

    //显示礼物连续
    fun showGiftContinuous()

    //显示聊天信息
    fun showMessage( bean: ChatBean)

    /**
     * Takes the time as a ready-made string, not a number.
     */
    fun showStrikeTime(time: String)

    fun showHtmlActive( htmlActive: List<LiveroomactBean.LiveActivity>)

    fun showLottery( lottery: List<LiveroomactBean.ResultBean.Relationactivity>)

    //PK结果
    fun showPKResult()

    fun endPK()

    /**
     * BaseMiddlewareContract spells this startPK.
     */
    fun startPk()

    fun showPkRankResult( bean: PkLiveRankBean)

    fun updateStar()
}
