package com.live.paopao.lives.contract

import com.live.paopao.bean.General
import com.live.paopao.bean.LiveGiftList
import com.live.paopao.bean.LiveroomactBean
import com.live.paopao.bean.OpenLiveBean
import com.live.paopao.live.bean.AudienceEnterLiveBean
import com.live.paopao.live.bean.EndRewardListInfo
import com.live.paopao.live.bean.NewGiftBean
import com.live.paopao.lives.bean.GiftListBean

/**
 * Network manager. Every callback must be supplied.
 */
interface NetWorkManagerContract : BaseManagerContract {

    fun getNewGift(callBack: (NewGiftBean) -> Unit)

    /**
     * Needs both roomId and roomName; the callback is non-null.
     */
    fun pushLiveRoom(roomId: String, roomName: String, callBack: (OpenLiveBean) -> Unit)

    fun getInputData()

    //获取房间数据
    fun getRoomData(userId: String, roomId: String, callBack: (AudienceEnterLiveBean) -> Unit)

    /**
     * Non-null, as in BaseMiddlewareContract.requestEndPk.
     */
    fun requestEndPk(callBack: () -> Unit)
    //获取礼物列表
    fun getGiftList(callBack: (GiftListBean) -> Unit)

    fun getBackpackList(callBack: (LiveGiftList) -> Unit)
    //获取下一场数据
    fun getNextRoom(liveuid: String, roomId: String,  type: String,callBack: (data: General)-> Unit)

    //获取房间关联
    fun getRoomActivity(callBack: (LiveroomactBean) ->Unit)

    /**
     * Takes no room id, unlike endLive.
     */
    fun leaveLive(callBack: (data: General) ->  Unit)

    /**
     * Needs both roomId and liveLogId.
     */
    fun endLive(roomId: String, liveLogId: String, callBack: (data: General) -> Unit)


    //发送弹幕
    fun sendBarrage(callBack: () -> Unit)
    //发送礼物

    fun sendGift(callBack: () -> Unit)
    //禁言
    fun forbid(callBack: () -> Unit)
    //踢人
    fun shot(callBack: () -> Unit)
    //管理
    fun manager(callBack: () -> Unit)
    //关注
    fun follow(callBack: () -> Unit)
    //完成任务
    fun finishTask( taskId: String, callBack: () -> Unit)
    //获取音浪榜单
    fun getRewardList(liveLogId: String, pageIndex: Int, callBack: (data: EndRewardListInfo) -> Unit)
    //获取观众列表
    fun getAudienceList( callBack: () -> Unit)
}
