package com.live.paopao.lives.contract

import android.view.SurfaceView
import android.view.View

import com.live.paopao.bean.General
import com.live.paopao.bean.OpenLiveBean
import com.live.paopao.live.bean.AudienceEnterLiveBean
import com.live.paopao.live.bean.EndRewardListInfo
import com.live.paopao.live.bean.LiveUserListResult
import com.live.paopao.live.bean.PrizeRed
import com.live.paopao.live.bean.UserlistItem

/**
 * View-side contract for the anchor screen; MiddlewareContract.bindLiveView takes an instance of
 * it, and several calls here have matching names on MiddlewareContract.
 */
interface AnchorPerspectiveViewContract {
    //添加直播预览
    fun addLocalPreView(view: View)

    //添加连麦预览
    fun addRemotePreView(surfaceViewLocal: SurfaceView)

    fun startLive()

    //进入房间数据
    fun setRoomInfo(bean: OpenLiveBean)

    fun setChatView()

    //隐藏封面
    fun hideCover()

    //结束直播数据返回
    fun endLive(general: General)

    //观众列表
    fun showAudienceList(userList: List<UserlistItem>)

    fun fillView(result: LiveUserListResult)

    fun setInfo(bean: AudienceEnterLiveBean)

    fun closeLive()

    /**
     * Receives a plain message string; BaseMiddlewareContract.matchFlee has the same signature.
     */
    fun matchFlee(msg: String)

    //下一场数据返回
    fun initNext(type: String, bean: General)

    fun changeStarValue(msg: String)

    fun showRewardList(it: EndRewardListInfo)

    fun leaveLive()

    fun showRedBag(timer: String, num: String)

    fun setTaskText(text: String)

    fun showPrizeDialog(prize: List<PrizeRed.ListBean>)

    /**
     * BaseMiddlewareContract also declares liveRoom().
     */
    fun liveRoom()

    fun showPKDialog()

    fun showPKLayout()

    fun closePKLayout()
}
