package com.live.paopao.lives.contract

import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import com.live.paopao.bean.LiveGiftList
import com.live.paopao.bean.LiveroomactBean
import com.live.paopao.bean.OpenLiveBean
import com.live.paopao.live.bean.AudienceEnterLiveBean
import com.live.paopao.live.bean.LiveUserListResult
import com.live.paopao.live.bean.UserlistItem
import com.live.paopao.lives.bean.ChatBean
import com.live.paopao.lives.bean.GiftListBean
import com.live.paopao.lives.bean.LuckyGiftBarrageBean
import com.live.paopao.lives.bean.PkLiveRankBean
import com.live.paopao.lives.bean.SVGBean
import com.live.paopao.lives.bean.TextBarrageBean
import com.opensource.svgaplayer.SVGAImageView

/**
 * Gathers chat, animation, share, PK, IM and room calls behind one interface; MiddlewareContract
 * extends it.
 */
interface BaseMiddlewareContract {
    /** ==================  ChatManager  开始========================  */
    /**
     * Chat聊天信息相关
     * @param liveChatCanScrollUp 上拉加载更多状态
     * @param liveChatCanScrollDown 下拉加载更多状态
     */
     var liveChatCanScrollUp: Boolean
     /**
      * LiveRoomViewContract declares the same two scroll flags, as getter and setter functions.
      */
     var liveChatCanScrollDown: Boolean

    //初始化聊天数据
    fun initChat()

    //绑定聊天View
    fun bindChatView(view: LiveRoomViewContract)

    //设置聊天View
    fun setChatView()

    //显示聊天信息
    fun showMessage( bean: ChatBean)
    /**
     * 聊天内容插入信息
     * 更新进入房间信息和关注信息
     */
    fun insertUserEnterRoom( bean: ChatBean)

    /**
     * LiveRoomViewContract declares showIdo with the same signature.
     */
    fun showIdo(ido: String)
/** ==================  ChatManager  结束========================  */

/** ==================  AnimManager  开始========================  */
    /**
     * 动画相关
     */
    //初始化SVGAImageView
    fun bindSVGAImageView( svg: SVGAImageView,  text1: TextView,  text2: TextView, isAnchor: Boolean)

    //播放SVGA动画
    fun playSVGAnim( bean: SVGBean)

    //初始化普通礼物动画
    fun attachGiftFlyView( parent: ViewGroup)

    //初始化礼物动画View
    fun attachAnimView( parent: ViewGroup)

    //播放普通礼物动画
    fun playNormalGiftAnim()

    //初始化公告
    fun attachAnnouncementView( parent: ViewGroup)

    //播放公告
    fun playTopAnnounceAnim(msg: String)

    //轻量级文字礼物
    fun attachTextFlyView( parent: ViewGroup)

    //播放文字礼物动画
    fun showTextBarrageAnim( barrage: TextBarrageBean)

    //显示幸运礼物
    @Throws(InterruptedException::class)
    fun showLuckyGiftAnim( bean: LuckyGiftBarrageBean)
/** ==================  AnimManager  结束========================  */

    fun endPK()

    fun startPK()

    fun shareWithOpenLive()

    /**
     * 分享
     * @param ivShareWx ImageView 微信分享
     * @param ivShareQqZone ImageView QQ空间分享
     */
    fun bindShareView( ivShareWx: ImageView,  ivShareQqZone: ImageView)
    /**
     * Takes the clicked share view plus a share name, unlike shareLive, which takes no arguments.
     */
    fun shareBeforeLive( view: ImageView,  shareName: String)
    fun shareLive()

    fun liveRoom()

    /**
     * This interface does not extend BaseManagerContract, so this destroy is declared separately
     * from the managers' destroy.
     */
    fun destroy()

    fun matchFlee(msg: String)

    //设置房间数据
    fun setRoomInfo( bean: OpenLiveBean)

    fun setInfo( bean: AudienceEnterLiveBean)

    fun changeStarValue(msg: String)


    fun setPkSeat( rank: PkLiveRankBean)

    fun updateStar()

    fun getRoomActive()

    fun showHtmlActive( htmlActive: List<LiveroomactBean.LiveActivity>)

    fun showLottery( lottery: List<LiveroomactBean.ResultBean.Relationactivity>)

    fun showGiftContinuous()

    fun showPKLayout()

    fun showPkRankResult( bean: PkLiveRankBean)

    fun showPKResult()
    /** ==================  IMManager  开始========================  */
    /**
     * 腾讯IM
     */
    fun getTIMManager(): TIMManagerContract
    /** ==================  IMManager  结束========================  */

    //观众列表
    fun showAudienceList( userList: List<UserlistItem>)

    fun fillView( result: LiveUserListResult)

    /**
     * Function0<Unit> is the same type as () -> Unit. The callback is non-null, as in
     * NetWorkManagerContract.requestEndPk.
     */
    fun requestEndPk(callBack: Function0<Unit>)

    /**
     * The callback is non-null here and in NetWorkManagerContract.
     */
    fun getBackpackList(callBack: (LiveGiftList) -> Unit)
    //kick user
    fun kickUser()
    //发送文字TIM消息
    fun sendMessage( bean: ChatBean)
    //发送礼物Tim消息
    fun senGiftTIMMessage( callBack: () -> Unit)
    fun sendFlyMessage(msg: String)
    /**
     * The callback runs once the gift has been sent.
     */
    fun sendGift( callBack: () -> Unit)
    //发送全房间飞屏
    fun sendAllRoomFly(msg: String, liveUId: String, roomId: String, roomType: String, liveType: String)
    fun getGiftList(callBack: (GiftListBean) -> Unit)
    //发送弹幕
    fun sendBarrage( callBack: () -> Unit)
    /**
     * 主播发送关注消息
     * */
    fun sendFollowMessage()

}
