/*
 * Runs the network side of a live room, both for the anchor opening a room (createLiveRoom) and
 * for a viewer entering one (getRoomData). Each path fetches data through NetWorkManagerContract,
 * joins the IM group through TIMManagerContract, and copies the results into middleware.params
 * before streaming or playback starts. MyHandler runs two loops. Message 1 polls the audience list
 * and is re-queued from the poll's own callback. Message 2 counts a task timer down one second at
 * a time and reports the task when it reaches zero. A broadcast receiver for "com.live.task"
 * resets the task id and timer. destroy stops both loops and unregisters that receiver.
 */
package com.live.paopao.lives.controller

import android.app.Activity
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Build
import android.os.Handler
import android.os.Message
import android.text.TextUtils
import com.live.paopao.MyApplication
import com.live.paopao.bean.LiveGiftList
import com.live.paopao.bean.OpenLiveBean
import com.live.paopao.live.bean.AudienceEnterLiveBean
import com.live.paopao.live.bean.EndRewardListInfo
import com.live.paopao.lives.bean.ChatBean
import com.live.paopao.lives.bean.GiftListBean
import com.live.paopao.lives.bean.SVGBean
import com.live.paopao.lives.bean.ShareinfoBean
import com.live.paopao.lives.contract.AnchorPerspectiveViewContract
import com.live.paopao.lives.contract.NetWorkManagerContract
import com.live.paopao.lives.contract.TIMManagerContract
import com.live.paopao.lives.helper.ChatHelper
import com.live.paopao.lives.middleware.LiveMiddleware
import com.live.paopao.util.SPUtils
import com.live.paopao.util.TimeUtil
import com.live.paopao.util.ToastUtil
import java.lang.ref.WeakReference

/**
 * 直播间的网络请求管理类对象
 */
class NetWorkController(
    val middleware: LiveMiddleware,
    private val netWorkManager: NetWorkManagerContract,
    val timManager: TIMManagerContract,
    private val view: AnchorPerspectiveViewContract,
    val activity: Activity,
) {

    /**
     * Built with no Looper argument, so it runs on the thread that creates the controller;
     * messages 1 and 2 share times and taskId with the receiver and the task methods.
     */
    private val handler = MyHandler(this)
    /**
     * Set once the task receiver has been registered, so destroy only unregisters in that case.
     */
    private var register = false
    /**
     * Set by destroy and checked in callbacks that can arrive later, so they stop re-queuing the
     * poll or registering the receiver.
     */
    private var destroyed = false

    /** 状态变更的点 */
    var broadcastReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        // All extras are strings. A missing task id, or a time that does not parse as an integer,
        // returns before any state changes. The time is in minutes: "5" gives times = 300 seconds.
        // taskId and times are replaced for every status, but only "0" starts the countdown.
        override fun onReceive(context: Context, intent: Intent) {
            val status = intent.getStringExtra("key_finish")
            val newTaskId = intent.getStringExtra("key_task_id") ?: return
            val time = intent.getStringExtra("key_time")?.toIntOrNull() ?: return
            taskId = newTaskId
            times = time * 60
            when (status) {
                "0" -> handler.sendEmptyMessage(2)
                "1" -> view.setTaskText("领取")
                "-1" -> view.setTaskText("完成")
            }
        }
    }

    /**
     * 创建房间
     */
    fun createLiveRoom(roomName: String) {
        // Checks run in order: an empty name stops first, then a failed stream push; neither case
        // sends a request.
        if (TextUtils.isEmpty(roomName)) {
            ToastUtil.show("房间名不能为空")
            return
        }
        if (!middleware.params.pushStreamSuccess) {
            ToastUtil.show("推流失败，请重试!")
            return
        }
        val roomId = middleware.params.roomId
        // With no room id yet, a new IM group is created and its id is passed to pushLiveRoom;
        // otherwise the existing group is joined. Both branches end in callBack.
        if (TextUtils.isEmpty(roomId)) {
            timManager.createRoom {
                netWorkManager.pushLiveRoom(
                    it,
                    roomName,
                    callBack
                )
            }
        } else {
            timManager.joinGroup(roomId) {
                netWorkManager.pushLiveRoom(
                    it,
                    roomName,
                    callBack
                )
            }
        }
        // Requested straight away, without waiting for the room to be opened.
        netWorkManager.getInputData()

        // The receiver is registered as soon as the requests are sent, before callBack runs, so a
        // task broadcast can arrive before initLiveTask.
        val filter = IntentFilter()
        filter.addAction("com.live.task")
        registerTaskReceiver(filter)
        register = true
    }

    /**
     * Share and info params are saved first, so liveLogId and the levels are set before the live
     * starts and before later steps read them. initLiveTask may start the countdown, and message 1
     * starts the 20-second audience poll.
     */
    private val callBack: (OpenLiveBean) -> Unit = {
        saveShareParams(it.shareinfo)
        saveInfoParams(it)

        middleware.startLive()
        middleware.shareWithOpenLive()
        initLiveTask(it)
        middleware.setRoomInfo(it)
        middleware.params.welcomeWordsList.addAll(it.welcomewords)
        middleware.setChatView()
        handler.sendEmptyMessage(1)
    }

    /**
     * 获取房间数据
     */
    fun getRoomData() {
        // Viewer path: the room and anchor ids come from params, which must be set before this
        // call.
        val roomId = middleware.params.roomId
        val userId = middleware.params.anchorInfo.userId
        netWorkManager.getRoomData(userId, roomId) {
            middleware.setChatView()
            // The stream url is captured here because playback only starts after the IM group has
            // been joined.
            val liveUrl = it.result.roominfo.liveurl

            saveInfo(it)
            saveShareParams(it.result.shareinfo)
            initTask(it.result.looklivetask)
            middleware.setInfo(it)

            // Steps run in a fixed order: join the group, start the player, start the poll, send
            // the enter message, and only then play the entry effects in setAnim.
            timManager.joinGroup(roomId) {
                middleware.startPlayer(liveUrl)
                handler.sendEmptyMessage(1)//开启获取观众列表定时任务
                timManager.sendEnterMessage {
                    setAnim()
                }
            }
            // When the room is in a PK, its state is copied at once. The PK layout is shown one
            // second later, and seats and stars are filled only if either contributor list has
            // entries.
            if (it.result.ispk == "1") {
                middleware.params.pk.time = it.result.pkinfo.time
                middleware.params.pk.pkType = it.result.pkinfo.pktype
                middleware.params.pk.pkState = it.result.pkinfo.pkstate
                middleware.params.pk.pkId = it.result.pkinfo.pkid
                middleware.params.pk.winUId = it.result.pkinfo.winuid
                middleware.params.pk.toUId = it.result.pkinfo.touid
                middleware.params.pk.toRoomId = it.result.pkinfo.toroomid
                middleware.params.pk.toNick = it.result.pkinfo.tonick
                handler.postDelayed(
                    {
                        //展示pk布局
                        middleware.showPKLayout()
                        val userlist = it.result.pkinfo.pkLiveContributorRank.userlist
                        val touserlist =
                            it.result.pkinfo.pkLiveContributorRank.touserlist
                        if ((userlist != null && userlist.isNotEmpty()) || (touserlist != null && touserlist.isNotEmpty())) {
                            // fromPkUid and liveId both take the anchor's userId, and toUId is set
                            // again from the same pkinfo.
                            middleware.params.pk.fromPkUid = userId
                            middleware.params.pk.liveId = userId
                            middleware.params.pk.toUId = it.result.pkinfo.touid
                            middleware.params.pk.liveStar = it.result.pkinfo.fromlivestar
                            middleware.params.pk.rivalStar = it.result.pkinfo.tolivestar
                            middleware.setPkSeat(it.result.pkinfo.pkLiveContributorRank)
                            middleware.updateStar()
                        }
                    }, 1000
                )
            }

            val filter = IntentFilter()
            filter.addAction("com.live.task")
            // The response can arrive after destroy, so registration is skipped then and register
            // stays as it was.
            if (!destroyed) {
                registerTaskReceiver(filter)
                register = true
            }
        }
    }

    private fun registerTaskReceiver(filter: IntentFilter) {
        // From Android 13 (TIRAMISU) the receiver is registered with RECEIVER_NOT_EXPORTED, so
        // other apps cannot deliver "com.live.task" to it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            activity.registerReceiver(broadcastReceiver, filter, Context.RECEIVER_NOT_EXPORTED)
        } else {
            activity.registerReceiver(broadcastReceiver, filter)
        }
    }

    /**
     * Copies the viewer's and anchor's details from the enter-room response into params.
     */
    private fun saveInfo(it: AudienceEnterLiveBean) {
        middleware.params.input.quickList = it.result.quickwords
        middleware.params.liveLogId = it.result.roominfo.livelogid//直播日志ID
        middleware.params.anchorInfo.nickName = it.result.compereinfo.nickname
        middleware.params.anchorInfo.avatar = it.result.compereinfo.avatar
        middleware.params.myInfo.guard = it.result.compereinfo.isguard//主播是否被守护
        middleware.params.myInfo.guardLevel = it.result.compereinfo.guardlevel//守护等级
        middleware.params.myInfo.liveLevel = it.result.userinfo.livelevel//用户直播等级
        middleware.params.myInfo.userLevel = it.result.userinfo.level//用户主站等级
        middleware.params.myInfo.hideState = it.result.userinfo.hidestate//用户隐身状态
        // vip is not taken from the response. It is read from local storage through SPUtils under
        // "is_vip", with an empty-string default.
        middleware.params.myInfo.vip = SPUtils.get(
            MyApplication.getContext(),
            "is_vip",
            ""
        ) as String//用户是否是vip
        middleware.params.myInfo.manager = it.result.userinfo.ismanage//是否直播间管理
        middleware.params.myInfo.monthTag = it.result.userinfo.monthTag//是否月标
        middleware.params.myInfo.weekTag = it.result.userinfo.weekTag//是否周标
        middleware.params.myInfo.qipao = it.result.userinfo.qipao//气泡
        middleware.params.myInfo.specialeffects = it.result.userinfo.specialeffects//特效进场
        middleware.params.myInfo.seatId = it.result.userinfo.seatid//坐骑id
        middleware.params.myInfo.fans = it.result.userinfo.isfansteam//是否是粉丝团
        middleware.params.myInfo.fansName = it.result.compereinfo.fansteamname//粉丝团名称
        // An empty fan-club name falls back to the anchor's nickname.
        if (TextUtils.isEmpty(middleware.params.myInfo.fansName)) {
            middleware.params.myInfo.fansName = middleware.params.anchorInfo.nickName
        }
        middleware.params.myInfo.follow = it.result.compereinfo.isfollow//是否关注主播
    }

    /**
     * 设置进场动画
     */
    private fun setAnim() {
        // Shows the "entered" chat line for the current user, then a mount animation if seatId is
        // set, then a guard animation if guard is "1", and finally the entry banner.
        val myInfo = middleware.params.myInfo
        middleware.showMessage(ChatHelper.getMyInfo(myInfo).run {
            this.msg = "进入了直播间!"
            this.type = 0
            this
        })
        if (!TextUtils.isEmpty(myInfo.seatId)) {
            val seat = SVGBean()
            seat.type = SVGBean.TYPE_SITE
            seat.id = myInfo.seatId
            seat.url = ""
            middleware.playSVGAnim(seat)
        }
        if (myInfo.guard == "1") {
            val seat = SVGBean()
            seat.type = SVGBean.TYPE_GUARD
            seat.guardLevel = myInfo.guardLevel
            seat.nickName = myInfo.nickName
            seat.avatar = myInfo.avatar
            // The guard animation's id is the guard level itself.
            seat.id = seat.guardLevel
            seat.url = ""
            middleware.playSVGAnim(seat)
        }

        val chatBean = ChatBean()
        chatBean.fromNickName = myInfo.nickName
        chatBean.msg = "进入直播间"
        chatBean.hideState = myInfo.hideState == "1"
        chatBean.level = myInfo.userLevel.toInt()
        // liveLevel is parsed only when non-empty; otherwise chatBean keeps its default.
        if (!TextUtils.isEmpty(myInfo.liveLevel)) {
            chatBean.liveLevel = myInfo.liveLevel.toInt()
        }
        chatBean.specialeffects = myInfo.specialeffects
        middleware.insertUserEnterRoom(chatBean)
    }

    /**
     * 获取观众列表
     */
    fun getAudienceList() {
        // Each poll re-arms the next one 20 s later, so the loop started by message 1 keeps itself
        // going.
        netWorkManager.getAudienceList {
            // The next poll is queued from this callback, so the 20 s cycle continues only as long
            // as this callback keeps running and destroy has not been called.
            if (!destroyed) handler.sendEmptyMessageDelayed(1, 20000)//20秒请求一次
        }
    }

    /**
     * 获取礼物列表
     */
    fun getGiftList(callBack: (GiftListBean) -> Unit) {
        // Passes the result through unchanged.
        netWorkManager.getGiftList {
            callBack.invoke(it)
        }
    }

    /**
     * 获取背包列表
     */
    fun getBackpackList(callBack: (LiveGiftList) -> Unit) {
        netWorkManager.getBackpackList {
            callBack.invoke(it)
        }
    }

    /**
     * 停止直播
     */
    fun endLive() {
        // Two independent requests; their callbacks may reach the view in either order.
        netWorkManager.endLive(middleware.params.roomId, middleware.params.liveLogId) {
            view.endLive(it)
        }
        netWorkManager.getRewardList(middleware.params.liveLogId, middleware.params.pageIndex) {
            view.showRewardList(it)
        }
    }

    /**
     * 退出直播间
     */
    fun leaveLive() {
        // The view is told to leave only from the request's callback.
        netWorkManager.leaveLive {
            view.leaveLive()
        }
    }

    /**
     * 送礼
     */
    fun sendGift(callBack: () -> Unit) {
        // The IM gift message is sent only after the network call returns, and the caller's
        // callBack goes along with it.
        netWorkManager.sendGift {
            middleware.senGiftTIMMessage(callBack)
        }
    }

    /**
     * 获取拉新活动
     */
    fun getRoomActive() {
        // The response feeds two displays: the invite activity into the lottery view, and the
        // other activities into the HTML view.
        netWorkManager.getRoomActivity {
            //拉新活动
            val relationactivity = it.result.relationactivity
            //直播间其他活动
            val liveactivity = it.result.liveactivity
            //抽奖活动
            middleware.showLottery(relationactivity)
            //其他活动
            middleware.showHtmlActive(liveactivity)
            if (it.result.idogift != null) {
                val idogift = it.result.idogift.imgurl
                // The extra gift image is shown only when the current user is not the anchor.
                if (middleware.params.myInfo.userId != middleware.params.anchorInfo.userId) {
                    middleware.showIdo(idogift)
                }
            }
        }
    }

    /**
     * 完成任务
     */
    private fun finishTask() {
        netWorkManager.finishTask(taskId) {
            // A viewer's task comes alone (enterRoom's looklivetask): there is no list to go on with.
            if (!::taskList.isInitialized) return@finishTask
            // The finished task is always at index 0 of the list, so it is removed and the next
            // one, if any, starts its timer.
            taskList.removeAt(0)
            if (taskList.isEmpty()) {
                view.setTaskText("完成")
            } else {
                // The minutes become seconds, so nextmustcount "3" gives times = 180.
                times = taskList[0].nextmustcount.toInt() * 60
                taskId = taskList[0].taskid
                handler.sendEmptyMessage(2)
            }
        }
    }

    /**
     * Handles the two message ids posted by this controller: 1 polls the audience list, 2 advances
     * the task timer.
     */
    inner class MyHandler(controller: NetWorkController) : Handler() {
        private val weakRef = WeakReference(controller)
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            when (msg.what) {
                1 -> {
                    weakRef.get()?.getAudienceList()
                }
                2 -> {
                    // Each tick shows the time left and re-posts itself after 1000 ms. Starting
                    // from times = 2, the immediate tick shows 1, the next shows 0, and the third
                    // (about 2 s in) labels the task "领取" and reports it.
                    if (times == 0) {
                        view.setTaskText("领取")
                        finishTask()
                    } else {
                        times -= 1
                        val time = TimeUtil.formatSeconds(times.toLong())
                        view.setTaskText(time)
                        sendEmptyMessageDelayed(2, 1000)
                    }
                }
            }
        }
    }

    /**
     * 切换房间
     */
    fun getNextRoom(type: String) {
        // Both ids come from the current room, and type is passed both to the request and to the
        // view.
        val roomId = middleware.params.roomId
        val userId = middleware.params.anchorInfo.userId
        netWorkManager.getNextRoom(userId, roomId, type) {
            view.initNext(type, it)
        }
    }

    /**
     * Seconds left on the current task timer, shared by the receiver, the handler and the task
     * methods.
     */
    private var times: Int = 0//单位s
    private var taskId: String = ""
    /**
     * The countdown starts only when hasfinish is "0" and the list is non-empty; otherwise the
     * task label is left unchanged.
     */
    private fun initLiveTask(it: OpenLiveBean) {
        if (it.livetask.hasfinish == "0") {//有任务未完成
            taskList = it.livetask.taskinfo
            if (taskList.isNotEmpty()) {
                val taskInfo = taskList[0]
                times = taskInfo.nextmustcount.toInt() * 60
                taskId = taskInfo.taskid
                handler.sendEmptyMessage(2)
            }
        }
    }

    /**
     * Only the anchor path assigns this, which is why finishTask checks isInitialized first.
     */
    private lateinit var taskList: MutableList<OpenLiveBean.taskInfo>

    /**
     * A viewer's single task: nextmustcount "-1" means all tasks are finished, hasfinish "0"
     * starts the countdown, and "1" marks it ready to claim.
     */
    private fun initTask(task: AudienceEnterLiveBean.Looklivetask) {
        //-1标识所有任务都已完成 0标识该任务未完成 1为已完成
        if (task.nextmustcount == "-1") {
            view.setTaskText("完成")
        } else {
            // A nextmustcount that does not parse as an integer ends in the catch, which shows the
            // generic "任务" label instead.
            try {
                if (task.hasfinish == "0") {
                    times = task.nextmustcount.toInt() * 60
                    taskId = task.taskid
                    handler.sendEmptyMessage(2)
                } else if (task.hasfinish == "1") {
                    view.setTaskText("领取")
                }
            } catch (ex: Exception) {
                view.setTaskText("任务")
            }
        }
    }

    /**
     * Copies the six share fields into params for later use when sharing.
     */
    private fun saveShareParams(shareInfo: ShareinfoBean) {
        middleware.params.shareParams.shareTitle = shareInfo.sharetitle
        middleware.params.shareParams.shareContent = shareInfo.sharecontent
        middleware.params.shareParams.shareUrl = shareInfo.shareurl
        middleware.params.shareParams.shareImg = shareInfo.shareimg
        middleware.params.shareParams.inviteEventBanner = shareInfo.inviteeventbanner
        middleware.params.shareParams.inviteEventUrl = shareInfo.inviteeventUrl
    }

    /**
     * The anchor's levels are also written to myInfo, because on this path the current user is the
     * anchor.
     */
    private fun saveInfoParams(bean: OpenLiveBean) {
        middleware.params.liveLogId = bean.livelogid
        middleware.params.anchorInfo.liveLevel = bean.livelevel
        middleware.params.anchorInfo.userLevel = bean.userlevel

        middleware.params.myInfo.liveLevel = bean.livelevel
        middleware.params.myInfo.userLevel = bean.userlevel

        middleware.params.taskUrl = bean.taskurl
    }

    /**
     * Marks the controller destroyed first, so callbacks that are still running stop re-queuing
     * work.
     */
    fun destroy() {
        destroyed = true
        // A null token removes every pending message and posted runnable, including the next poll,
        // the timer tick and the delayed PK layout.
        handler.removeCallbacksAndMessages(null)
        if (register) {
            activity.unregisterReceiver(broadcastReceiver)
        }
    }

    /**
     * 获取结束奖励列表
     */
    fun getRewardList(callBack: (EndRewardListInfo) -> Unit) {
        // Uses the same liveLogId and pageIndex as endLive, but hands the result to the caller
        // instead of to the view.
        netWorkManager.getRewardList(middleware.params.liveLogId, middleware.params.pageIndex) {
            callBack.invoke(it)
        }
    }
}
