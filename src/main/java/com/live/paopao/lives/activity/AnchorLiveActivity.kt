/*
 * Runs the streamer's side of a live broadcast: the camera preview, starting and ending the
 * stream, the on-air overlays and the end-of-show summary. After the camera permission is granted,
 * a LiveMiddleware is built, filled with the room id and publish URL from the launching Intent,
 * and bound to this activity. From then on it carries the shared state in its params and calls
 * back into this screen through the AnchorPerspectiveViewContract methods. Clicks, list taps and
 * EventBus name-click events mostly write into middleWare.params and then open dialog fragments. A
 * Handler ticks the red-packet countdown once a second until it reaches zero.
 */
package com.live.paopao.lives.activity

import android.Manifest
import android.content.Context
import android.content.Intent
import android.graphics.drawable.ColorDrawable
import android.os.Handler
import android.os.Message
import android.text.TextUtils
import android.util.DisplayMetrics
import android.view.Gravity
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.SurfaceView
import android.view.View
import android.view.WindowManager
import android.widget.ImageView
import android.widget.PopupWindow

import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager

import cn.sharesdk.tencent.qzone.QZone
import cn.sharesdk.wechat.friends.Wechat

import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.live.paopao.R
import com.live.paopao.bean.General
import com.live.paopao.bean.OpenLiveBean
import com.live.paopao.live.adapter.LiveRewardAdapter
import com.live.paopao.live.adapter.LiveRoomTopUserAdapter
import com.live.paopao.live.bean.AudienceEnterLiveBean
import com.live.paopao.live.bean.EndRewardListInfo
import com.live.paopao.live.bean.LiveRankAdapterData
import com.live.paopao.live.bean.LiveUserListResult
import com.live.paopao.live.bean.PrizeRed
import com.live.paopao.live.bean.UserlistItem
import com.live.paopao.live.fragment.LiveFansDialogFragment
import com.live.paopao.live.fragment.LiveGuardDialogFragment
import com.live.paopao.live.fragment.LivePkDialogFragment
import com.live.paopao.live.fragment.LivePrizeRedFragment
import com.live.paopao.live.fragment.LiveRankFragment
import com.live.paopao.live.fragment.LiveRedPackeFragment
import com.live.paopao.live.fragment.LiveWebRankFragment
import com.live.paopao.live.fragment.LiveWebRankFragment2
import com.live.paopao.live.fragment.RedPacketListFragment
import com.live.paopao.live.fragment.ThanksDialogFragment
import com.live.paopao.live.widget.LiveCommonDialog
import com.live.paopao.lives.contract.AnchorPerspectiveViewContract
import com.live.paopao.lives.event.NameClickEvent
import com.live.paopao.lives.fragment.InputDialogFragment
import com.live.paopao.lives.fragment.LiveMusicFragment
import com.live.paopao.lives.fragment.NewLiveRoomFragment
import com.live.paopao.lives.fragment.PKDialog
import com.live.paopao.lives.fragment.SendGiftDialogFragment
import com.live.paopao.lives.fragment.ShareDialog
import com.live.paopao.lives.fragment.UserCardFragment
import com.live.paopao.lives.middleware.LiveMiddleware
import com.live.paopao.lives.viewmodel.MiddleWareViewModel
import com.live.paopao.mine.activity.StudyActivity
import com.live.paopao.util.Constant
import com.live.paopao.util.DpUtil
import com.live.paopao.util.SPUtils
import com.live.paopao.util.TimeUtil
import com.live.paopao.util.ToastUtil
import com.live.paopao.widget.MarqueeView
import com.norrarel.paopao.framework.architecture.BaseActivity

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.chad.library.adapter.base.listener.OnLoadMoreListener

import java.lang.ref.WeakReference

import kotlin.math.roundToInt

import kotlinx.android.synthetic.main.activity_live_anchor_perspective.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

import pub.devrel.easypermissions.EasyPermissions

/*
 * 主播开播页面
 * */
class AnchorLiveActivity : BaseActivity(), AnchorPerspectiveViewContract, View.OnClickListener, OnItemClickListener,
    EasyPermissions.PermissionCallbacks {


    /**
     * Created once in initMiddleWare and given the middleware as its value, so components that
     * read this activity-scoped ViewModel share the same LiveMiddleware instance.
     */
    lateinit var viewModel: MiddleWareViewModel
    /**
     * Posts the once-a-second red-packet countdown messages, using message code 1; onDestroy
     * clears its queue.
     */
    private val handler = MyHandler()
    /**
     * Countdown messages are sent through this reference. The handler field also holds the handler
     * strongly, so get() returns it for as long as the activity is reachable.
     */
    private val weakRef = WeakReference(handler)
    /**
     * Screen height and width in pixels, filled in by initBar.
     */
    private var heightPixels: Int = 0
    private var widthPixels: Int = 0
    private var count: Long = 0

    /**
     * Set by startLive. While it is true, onKeyDown turns the back key into the end-live
     * confirmation.
     */
    private var startLive: Boolean = false

    /**
     * Assigned only in initMiddleWare, which runs after the camera permission is granted.
     * Lifecycle callbacks check isInitialized before they use it.
     */
    lateinit var middleWare: LiveMiddleware
    /**
     * Built on the first showAudienceList call. Later calls swap its data instead of creating a
     * new adapter.
     */
    lateinit var audienceAdapter: LiveRoomTopUserAdapter
    /**
     * Built on the first non-empty page passed to showRewardList. Later pages are appended or end
     * the load-more.
     */
    lateinit var liveRewardAdapter: LiveRewardAdapter
    /**
     * Chat overlay created by setChatView and placed in fl_live.
     */
    private lateinit var liveRoomFragment: NewLiveRoomFragment


    override fun getLayoutId(): Int {
        return R.layout.activity_live_anchor_perspective
    }


    /**
     * Hides the status bar and records the current display size in widthPixels and heightPixels.
     */
    override fun initBar() {
        //全屏
        window.setFlags(
            WindowManager.LayoutParams.FLAG_FULLSCREEN,
            WindowManager.LayoutParams.FLAG_FULLSCREEN
        )
        val wm = getSystemService(Context.WINDOW_SERVICE) as WindowManager
        val dm = DisplayMetrics()
        wm.defaultDisplay.getMetrics(dm)
        widthPixels = dm.widthPixels
        heightPixels = dm.heightPixels

    }

    /**
     * Routes every tappable control to this activity's onClick, which branches on the view id.
     */
    override fun initView() {
        iv_close_live.setOnClickListener(this)
        iv_study.setOnClickListener(this)
        iv_share_wx.setOnClickListener(this)
        iv_share_qq_zone.setOnClickListener(this)
        tv_start_live.setOnClickListener(this)
        ll_beauty_control.setOnClickListener(this)
        rl_anchor_open_live.setOnClickListener(this)
        iv_fans.setOnClickListener(this)
        iv_anchor_avatar.setOnClickListener(this)
        ll_anchor_rank.setOnClickListener(this)
        rl_pk_rank.setOnClickListener(this)
        iv_tyrant_rank.setOnClickListener(this)
        iv_charm_rank.setOnClickListener(this)
        iv_chat.setOnClickListener(this)
        iv_guard.setOnClickListener(this)
        tv_audience_count.setOnClickListener(this)
        iv_menu_beauty.setOnClickListener(this)
        iv_menu_pk.setOnClickListener(this)
        iv_menu_task.setOnClickListener(this)
        iv_menu_gift.setOnClickListener(this)
        iv_menu_more.setOnClickListener(this)
        iv_menu_close.setOnClickListener(this)
        live_end_close.setOnClickListener(this)
        rl_face.setOnClickListener(this)
        live_redbag_layout.setOnClickListener(this)
    }

    /**
     * The screen-on flag keeps the display lit for the whole broadcast. The streaming setup itself
     * is deferred to checkPermissions, because it needs the camera.
     */
    override fun initData() {
        //保持屏幕常亮
        window.setFlags(
            WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
            WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
        )
        checkPermissions()
        EventBus.getDefault().register(this)
    }

    /**
     * If the camera permission is already held, the middleware starts at once. Otherwise
     * EasyPermissions shows the rationale, and the result arrives in onPermissionsGranted, which
     * starts the middleware, or in onPermissionsDenied, which closes the screen.
     */
    private fun checkPermissions() {
        if (!EasyPermissions.hasPermissions(context, Manifest.permission.CAMERA)) {
            EasyPermissions.requestPermissions(
                this,
                "直播过程需要用到相机权限",
                PERMISSIONS_REQUEST_CODE,
                Manifest.permission.CAMERA,
            )
        } else {
            initMiddleWare()
        }

    }

    /**
     * 初始化所需的工具类
     */
    private fun initMiddleWare() {
        // 初始化数据中心
        middleWare = LiveMiddleware()
        // The activity is bound before params and views are filled in, and the room id and publish
        // URL come from the extras written by hatchAnchorLiveActivity.
        middleWare.bindActivity(this)
        middleWare.params.publishUrl = intent.getStringExtra("publishUrl")
        middleWare.params.roomId = intent.getStringExtra("roomId")

        //获取我的信息
        middleWare.params.myInfo.hideState =
            SPUtils[this, Constant.u_hidestate, "0"] as String
        // The anchor is the signed-in user, so anchorInfo points at the same object as myInfo, not
        // a copy. A change to either one shows in both.
        middleWare.params.anchorInfo = middleWare.params.myInfo
        //设置直播view
        middleWare.bindLiveView(this)
        middleWare.init()
        middleWare.bindShareView(iv_share_wx, iv_share_qq_zone)
        middleWare.bindBeautyControlView(control_face_unity, rl_face)
        middleWare.attachCameraPreviewView(surface_camera_preview)
        middleWare.startStream()
        // The guard keeps a second call, such as a repeat permission grant, from replacing the
        // middleware stored in the ViewModel.
        if (!this::viewModel.isInitialized) {
            viewModel = ViewModelProvider(this).get(MiddleWareViewModel::class.java)
            viewModel.viewModel.value = middleWare
        }

        // Loads the same avatar, cropped to a circle, into the on-air header and into the pre-live
        // cover.
        Glide.with(this@AnchorLiveActivity)
            .load(middleWare.params.anchorInfo.avatar)
            .apply(RequestOptions.circleCropTransform())
            .into(iv_anchor_avatar)

        Glide.with(this@AnchorLiveActivity)
            .load(middleWare.params.anchorInfo.avatar)
            .apply(RequestOptions.circleCropTransform())
            .into(iv_open_anchor_avatar)
    }

    /**
     * Called once the room is open: the pre-live cover and beauty panel are hidden, the top bar
     * and bottom menu are shown, and the startLive flag is set so the back key now asks for
     * confirmation.
     */
    override fun startLive() {
        this.startLive = true
        ToastUtil.show("请开始你的表演!")
        rl_anchor_open_live.visibility = View.GONE
        middleWare.hideBeautyView()
        rl_top.visibility = View.VISIBLE
        rl_bottom_menu.visibility = View.VISIBLE
    }


    /**
     * The heat text is cleared first, so if livestar is empty, setLiveStar leaves it blank instead
     * of showing an old value.
     */
    override fun setRoomInfo(bean: OpenLiveBean) {
        tv_anchor_nick_name.text = middleWare.params.anchorInfo.nickName
        tv_anchor_heat_count.text = ""
        setLiveStar(bean.livestar)
    }

    /**
     * Each call creates and adds a new NewLiveRoomFragment instance into fl_live.
     */
    override fun setChatView() {
        liveRoomFragment = NewLiveRoomFragment()
        val transaction = supportFragmentManager.beginTransaction()
        transaction?.add(R.id.fl_live, liveRoomFragment)
        transaction?.commit()
    }

    /**
     * A daily rank of 0 means the anchor is not ranked and shows "未上榜". Any other value n shows as
     * "第n名". Both banners then refresh through initMQ.
     */
    override fun fillView(result: LiveUserListResult) {
        if (result.liveanchorrank.dayrank == 0) {
            tv_anchor_rank.text = "未上榜"
        } else {
            tv_anchor_rank.text = "第${result.liveanchorrank.dayrank}名"
        }
        if (result.pkrank.dayrank == 0) {
            tv_pk_rank.text = "未上榜"
        } else {
            tv_pk_rank.text = "第${result.pkrank.dayrank}名"
        }
        initMQ(result)
    }

    private fun initMQ(result: LiveUserListResult) {
        // The two marquees get their item views and click handlers only on the first call, when
        // mq_storm has no children yet. Later calls only refresh the texts and bar widths below.
        if (!mq_storm.hasChild) {
            val view1 = LayoutInflater.from(this)
                .inflate(R.layout.layout_item_left_scroll_view1, null)
            val view2 = LayoutInflater.from(this)
                .inflate(R.layout.layout_item_left_scroll_view2, null)

            val view3 = LayoutInflater.from(this)
                .inflate(R.layout.layout_item_right_scroll_view1, null)
            val view4 = LayoutInflater.from(this)
                .inflate(R.layout.layout_item_right_scroll_view2, null)

            var viewList1 = arrayListOf<View>()
            var viewList2 = arrayListOf<View>()
            viewList1.add(view1)
            viewList1.add(view2)
            viewList2.add(view3)
            viewList2.add(view4)
            mq_storm.setViews(viewList1)
            mq_rate.setViews(viewList2)
            mq_storm.setOnItemClickListener(object : MarqueeView.OnItemClickListener {
                override fun onItemClick(position: Int, view: View?) {
                    // Tapping any item of the left marquee opens the pass-rank web page. Tapping
                    // the right one opens the prism-stone page.
                    showWebDialog(middleWare.params.webUrls.passRankUrl)
                }
            })
            mq_rate.setOnItemClickListener(object : MarqueeView.OnItemClickListener {
                override fun onItemClick(position: Int, view: View?) {
                    showWebDialog(middleWare.params.webUrls.prismStoneUrl)
                }

            })
        }
        // Shows the level progress as "level/totallevel关" and the gift goal from trueloveinfo.
        val tyranTrueloveInfo = result.trueloveinfo
        tv_storm_title.text =
            "${tyranTrueloveInfo.level}/${tyranTrueloveInfo.totallevel}关"
        tv_storm_content.text =
            "收集${tyranTrueloveInfo.totalcount}个${tyranTrueloveInfo.giftname}"
        val storm_layoutParams = view_rate.layoutParams
        // The progress bar is 116dp wide when full, scaled by giftcount/totalcount. For example,
        // 30 of 120 gifts gives a quarter of 116dp in pixels.
        storm_layoutParams.width = (DpUtil.dp2px(116) * (tyranTrueloveInfo.giftcount.toFloat() / tyranTrueloveInfo.totalcount.toFloat())).toInt()
        view_rate.layoutParams = storm_layoutParams
        // Here dayrank is a String, so the "not ranked" check compares against "0", not the number
        // 0.
        if (tyranTrueloveInfo.dayrank == "0") {
            tv_rank.text = "未上榜"
        } else {
            tv_rank.text = "第${tyranTrueloveInfo.dayrank}名"
        }

        val box = result.box
        tv_rate_title.text = box.lefttxt
        tv_rate_content.text = "${box.text1}${box.text2}"
        val rate_layoutParams = rate.layoutParams
        // box.process is used as a fraction of a 55dp bar. For example, 0.4 gives 22dp worth of
        // pixels.
        rate_layoutParams.width = (DpUtil.dp2px(55) * box.process.toFloat()).toInt()
        rate.layoutParams = rate_layoutParams
        // Uses the comperescore from this same result to refresh the heat counter, through the
        // same formatting as changeStarValue.
        setLiveStar(result.comperescore)
    }

    /**
     * Opens a web page in a dialog under the "storm" tag. The marquees and the task menu item use
     * it.
     */
    private fun showWebDialog(passRankUrl: String) {
        val liveWebRankFragment = LiveWebRankFragment(passRankUrl)
        liveWebRankFragment.show(supportFragmentManager, "storm")
    }

    /**
     * Rank pages that also take a rule URL and a title go through this dialog. The false argument
     * is passed to LiveWebRankFragment2 unchanged.
     */
    private fun showWebDialog2(url: String, rule: String, title: String) {
        val liveWebRankFragment2 = LiveWebRankFragment2(url,false,rule, title)
        liveWebRankFragment2.show(supportFragmentManager, "storm2")
    }

    /**
     * 显示观众列表
     */
    override fun showAudienceList(userList: List<UserlistItem>) {
        // The count shown is the size of the list received, not a total from the server.
        tv_audience_count.text = userList.size.toString()
        if (!this::audienceAdapter.isInitialized) {
            // The list is cast to MutableList because the adapter takes a mutable list. Item taps
            // come back to onItemClick in this activity.
            audienceAdapter = LiveRoomTopUserAdapter(R.layout.item_live_room_user, userList as MutableList<UserlistItem>)
            audienceAdapter.setOnItemClickListener(this)
            rcy_audience_list.setAdapter(audienceAdapter)
        } else {
            audienceAdapter.data = userList as MutableList<UserlistItem>
            audienceAdapter.notifyDataSetChanged()
        }
    }

    /**
     * The confirm button asks the middleware to end the live, and cancel only closes the dialog.
     * Both the end menu item and the back key while live open this dialog.
     */
    private fun showEndLiveDialog() {
        val dialog = LiveCommonDialog(this)
        dialog.setMessage("确定要结束直播吗?")
        dialog.setTitle("温馨提示")
        dialog.setLeftButton("取消", object : View.OnClickListener {
            override fun onClick(p0: View?) {
                dialog.dismiss()
            }
        })
        dialog.setRightButton("确定", object : View.OnClickListener {
            override fun onClick(p0: View?) {
                middleWare.endLive()
                dialog.dismiss()
            }
        })
        dialog.show()
    }

    /**
     * Switches to the summary screen: the preview, top bar, menu, beauty panel and chat are
     * hidden, and the summary shows the avatar, nickname, id and the stats from general.
     */
    override fun endLive(general: General) {
        rl_end_live.visibility = View.VISIBLE
        surface_camera_preview.visibility = View.GONE
        rl_top.visibility = View.GONE
        rl_bottom_menu.visibility = View.GONE
        rl_face.visibility = View.GONE
        fl_live.visibility = View.GONE
        Glide.with(this@AnchorLiveActivity)
            .load(middleWare.params.anchorInfo.avatar)
            .apply(RequestOptions.circleCropTransform())
            .into(live_end_avatar)

        live_end_nick.text = middleWare.params.anchorInfo.nickName

        live_end_id.text = "ID:${middleWare.params.anchorInfo.userId}"

        // livelength is in seconds and is split into two-digit fields. For example, 3725 gives
        // hour 1 ("01"), rest 125, minute 2 ("02") and second 5 ("05"), so "01:02:05". Hours of
        // 100 or more print with three digits.
        val l = general.livelength.toInt()
        val hour = l / 60 / 60
        var hourS: String = hour.toString();
        if (hour < 10) {
            hourS = "0$hour"
        }
        val rest = l - hour * 3600
        val minute = rest / 60
        var minuteS: String = minute.toString();
        if (minute < 10) {
            minuteS = "0$minute"
        }

        val second = rest % 60
        var secondS: String = second.toString();
        if (second < 10) {
            secondS = "0$second"
        }
        live_end_tv1.text = "$hourS:$minuteS:$secondS"
        // The audience count, score and new-fan count are each shown followed by "人".
        live_end_tv2.text = "${general.usercount}人"
        live_end_tv3.text = "${general.score}人"
        live_end_tv4.text = "${general.newfanscount}人"
    }


    /**
     * commitAllowingStateLoss lets the dialog be added even if a callback arrives after the
     * activity saved its state. If that happens, the dialog is not restored.
     */
    override fun showPKDialog() {
        val pkDialog = PKDialog()
        val transaction = supportFragmentManager.beginTransaction()
        transaction.add(pkDialog, "pkDialog")
        transaction.commitAllowingStateLoss()
    }

    override fun addLocalPreView(view: View) {
        // The local PK view is appended without clearing first. closePKLayout empties this
        // container when PK ends.
        fl_pk_local.addView(view)
    }

    override fun addRemotePreView(surfaceViewLocal: SurfaceView) {
        // The old remote view is removed first, so only the latest remote surface is shown.
        fl_pk_remote.removeAllViews()
        fl_pk_remote.addView(surfaceViewLocal)
    }

    /**
     * The PK panel is shown before the middleware starts the PK session.
     */
    override fun showPKLayout() {
        ll_pk_parent.visibility = View.VISIBLE
        middleWare.startPK()
    }

    override fun closePKLayout() {
        fl_pk_local.removeAllViews()
        fl_pk_remote.removeAllViews()
        ll_pk_parent.visibility = View.GONE
    }

    /**
     * Server updates to the star value use the same "w" formatting as the room info.
     */
    override fun changeStarValue(msg: String) {
        setLiveStar(msg)
    }

    override fun setTaskText(text: String) {
        tv_bottom_chest_countdown_time.text = text
    }

    /**
     * The timer string is parsed as a number of seconds and also stored in params.redBagTime. Any
     * queued tick is removed before a new one is posted, so a repeat call restarts the countdown
     * instead of running two chains that would each decrement once per second.
     */
    override fun showRedBag(timer: String, num: String) {
        live_redbag_layout.visibility = View.VISIBLE
        live_redbag_num.text = num
        redBagTime = timer.toLong()
        middleWare.params.redBagTime = redBagTime
        weakRef.get()?.removeMessages(1)
        weakRef.get()?.sendEmptyMessageDelayed(1, 1000)
    }

    /**
     * The prize list is passed to the dialog before it is shown.
     */
    override fun showPrizeDialog(prize: List<PrizeRed.ListBean>) {
        val livePrizeRedFragment = LivePrizeRedFragment()
        livePrizeRedFragment.bindData(prize)
        livePrizeRedFragment.show(supportFragmentManager, "LivePrizeRedFragment")
    }

    //超过10000 显示为几w
    private fun setLiveStar(score: String) {
        // Scores below 10000 are shown as they are. Larger ones are divided by 10000, rounded to
        // one decimal and given a "w" suffix. For example, 123456 gives 12.3456, which times 10
        // and rounded is 123, and divided by 10 is 12.3, so "12.3w". Exactly 10000 shows "1.0w".
        var show = score
        // An empty score leaves the heat text as it was.
        if (!TextUtils.isEmpty(score)) {
            var scoreval = score.toInt()
            if (scoreval>=10000){
                val down =10000f
                val up = 10f
                val bigf = scoreval / down
                val result = (bigf * up).roundToInt() / up
                show = result.toString() +"w"
            }
            tv_anchor_heat_count.text = show
        }
    }


    /**
     * Seconds left on the visible red packet. showRedBag sets it, and MyHandler counts it down.
     */
    private var redBagTime: Long = 0;

    /**
     * An inner class, so it can read redBagTime and the red-packet views of the activity directly.
     */
    inner class MyHandler : Handler() {
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            if (msg.what == 1) {
                // Each tick lowers the time by one second and shows it, then posts the next tick.
                // For a timer of 3, the display reads 2, 1 and 0 at one, two and three seconds,
                // and the tick at four seconds hides the packet.
                if (redBagTime > 0) {
                    redBagTime--
                    live_redbag_time.text = TimeUtil.formatSeconds(redBagTime)
                    weakRef.get()?.sendEmptyMessageDelayed(1, 1000)
                } else {
                    live_redbag_layout.visibility = View.GONE
                }
            }
        }
    }

    /**
     * A null user list means no data: on the first call the reward header and list are hidden, and
     * on a later call the load-more ends.
     */
    override fun showRewardList(it: EndRewardListInfo) {
        if (it.user == null) {
            if (!this::liveRewardAdapter.isInitialized) {
                rl_title.visibility = View.GONE
                rcy_pay_audience_list.visibility = View.GONE
            } else {
                liveRewardAdapter.loadMoreModule.loadMoreEnd()
            }
        } else {
            // On the first non-empty page the adapter is built, with rank types from
            // initEndGiftList. An empty first page hides the section instead.
            val temp = initEndGiftList(it.user)
            if (!this::liveRewardAdapter.isInitialized) {
                if (temp.isNotEmpty()) {
                    rcy_pay_audience_list.layoutManager = LinearLayoutManager(this)
                    liveRewardAdapter = LiveRewardAdapter(temp)
                    // The load-more listener has an empty body, so reaching the bottom of the list
                    // loads nothing more.
                    liveRewardAdapter.loadMoreModule.setOnLoadMoreListener(object : OnLoadMoreListener {
                        override fun onLoadMore() {
                        }
                    })
                    rcy_pay_audience_list.adapter = liveRewardAdapter
                } else {
                    rl_title.visibility = View.GONE
                    rcy_pay_audience_list.visibility = View.GONE
                }
            } else {
                // Later pages finish the pending load, then either append the rows or mark the end
                // when the page is empty.
                liveRewardAdapter.loadMoreModule.loadMoreComplete()
                if (temp.isNotEmpty()) {
                    liveRewardAdapter.addData(temp)
                } else {
                    liveRewardAdapter.loadMoreModule.loadMoreEnd()
                }
            }
        }

    }

    /**
     * Asks the middleware to end the live without the confirmation dialog.
     */
    override fun closeLive() {
        middleWare.endLive()
    }

    /**
     * Turns reward users into rank rows whose type depends on position: 1, 2 and 3 for the first
     * three and 4 for the rest. Null or empty input gives an empty list.
     */
    private fun initEndGiftList(bean: List<EndRewardListInfo.UserBean>): MutableList<LiveRankAdapterData> {
        var result = arrayListOf<LiveRankAdapterData>()
        if (bean != null && bean.isNotEmpty()) {
            bean.forEach {
                val liveRankAdapterData = LiveRankAdapterData()
                liveRankAdapterData.setData(it)
                // indexOf returns the first position of an equal element, so a user equal to an
                // earlier entry gets that earlier entry's type.
                val index = bean.indexOf(it)
                when (index) {
                    0 -> {
                        liveRankAdapterData.type = 1
                    }
                    1 -> {
                        liveRankAdapterData.type = 2
                    }
                    2 -> {
                        liveRankAdapterData.type = 3
                    }
                    else -> {
                        liveRankAdapterData.type = 4
                    }
                }
                result.add(liveRankAdapterData)
            }
        }
        return result
    }


    /**
     * 点击列表时弹出当前用户 个人信息弹窗
     */
    override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        // The tapped user becomes params.otherInfo before UserCardFragment opens. The avatar click
        // and the EventBus name-click follow the same order.
        val userItem = (adapter.data as MutableList<UserlistItem>)[position]
        middleWare.params.otherInfo.userId = userItem.uid
        middleWare.params.otherInfo.hideState = userItem.hidestate
        showUserInfoDialog()
    }

    /**
     * Passes the system result to EasyPermissions, which then calls onPermissionsGranted or
     * onPermissionsDenied on this activity.
     */
    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this)
    }

    /**
     * Without the camera the broadcast can't run, so the screen closes.
     */
    override fun onPermissionsDenied(requestCode: Int, perms: MutableList<String>) {
        finish()
    }

    /**
     * Continues the setup that checkPermissions put off.
     */
    override fun onPermissionsGranted(requestCode: Int, perms: MutableList<String>) {
        initMiddleWare()
    }

    /**
     * Builds the "more" menu as a 450px-tall popup at the bottom of the window. Each action first
     * closes the popup if it is showing, then does its work.
     */
    private fun showPopupWindow(view: View) {
        val contentView: View =
            LayoutInflater.from(this).inflate(R.layout.live_popuwindow, null)
        val popupWindow = PopupWindow(contentView, WindowManager.LayoutParams.MATCH_PARENT, 450)

        //点击前置后置切换
        contentView.findViewById<View>(R.id.live_camare_change).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                if (popupWindow.isShowing()) {
                    popupWindow.dismiss()
                }
                // Switches between the front and back camera.
                middleWare.switchCamera()
            }
        })
        //发起背景音乐
        contentView.findViewById<View>(R.id.music).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                if (popupWindow.isShowing()) {
                    popupWindow.dismiss()
                }
                val liveMusicFragment = LiveMusicFragment()
                liveMusicFragment.show(supportFragmentManager, "musicFragment")
            }
        })
        //直播间分享
        contentView.findViewById<View>(R.id.live_share).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                if (popupWindow.isShowing()) {
                    popupWindow.dismiss()
                }
                val shareDialog = ShareDialog()
                shareDialog.show(supportFragmentManager, "shareDialog")
            }
        })
        //发送红包
        contentView.findViewById<View>(R.id.red_package).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                if (popupWindow.isShowing()) {
                    popupWindow.dismiss()
                }
                val liveRedPackeFragment = LiveRedPackeFragment(
                    middleWare.params.myInfo.userId,
                    middleWare.params.roomId, middleWare.params.liveLogId
                )
                liveRedPackeFragment.show(
                    supportFragmentManager,
                    "liveRedPackeFragment"
                )
            }
        })
        //是否开启耳返
        val ear = contentView.findViewById<View>(R.id.live_ear_img) as ImageView
        // The ear-return icon starts from the current params.openEar value, so it matches the
        // state from earlier toggles.
        if (middleWare.params.openEar) {
            ear.setImageResource(R.mipmap.live_ear_open)
        } else {
            ear.setImageResource(R.mipmap.live_ear_close)
        }

        contentView.findViewById<View>(R.id.live_ear).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                if (popupWindow.isShowing()) {
                    popupWindow.dismiss()
                }
                // Each tap flips params.openEar, calls the matching middleware method and updates
                // the icon.
                if (middleWare.params.openEar) {
                    middleWare.params.openEar = false
                    middleWare.closeEarBack()
                    ear.setImageResource(R.mipmap.live_ear_close)
                } else {
                    middleWare.params.openEar = true
                    middleWare.openEarBack()
                    ear.setImageResource(R.mipmap.live_ear_open)
                }
            }
        })
        contentView.measure(
            View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED
        )
        val location = IntArray(2)
        view.getLocationInWindow(location)
        //设置可以获取集点
        popupWindow.isFocusable = true
        //点击外边可以取消
        popupWindow.setBackgroundDrawable(ColorDrawable(0))
        // Because the popup is focusable and has a background drawable, it can close on a touch
        // outside it even though outside touches are not passed through.
        popupWindow.isOutsideTouchable = false
        //相对于父控件的位置（例如正中央Gravity.CENTER，下方Gravity.BOTTOM等），可以设置偏移或无偏移
        popupWindow.showAtLocation(view, Gravity.BOTTOM, 0, 0)
    }


    override fun onClick(view: View?) {
        when (view?.id) {
            // Closing from the pre-live cover tears down the middleware before finishing the
            // activity.
            R.id.iv_close_live -> {
                middleWare.destroy()
                finish()
            }
            R.id.iv_study -> {
                startActivity(Intent(this, StudyActivity::class.java).putExtra("isFinish", true))
            }
            R.id.iv_share_wx -> {
                middleWare.shareBeforeLive(iv_share_wx, Wechat.NAME)

            }
            R.id.iv_share_qq_zone -> {
                middleWare.shareBeforeLive(iv_share_qq_zone, QZone.NAME)
            }
            // Sends the typed title to the middleware to create the room.
            R.id.tv_start_live -> {
                middleWare.createLiveRoom(et_live_title.text.toString())
            }
            // Sets otherInfo to the anchor's own id with hideState "0" before the user card opens.
            R.id.iv_anchor_avatar -> {
                middleWare.params.otherInfo.userId = middleWare.params.anchorInfo.userId
                middleWare.params.otherInfo.hideState = "0"
                showUserInfoDialog()

            }
            R.id.ll_anchor_rank -> {
                val anchorRank = middleWare.params.webUrls.anchorRankUrl
                showWebDialog2(anchorRank, middleWare.params.webUrls.anchorRule,"主播榜")
            }
            R.id.iv_tyrant_rank -> {
                val tyrantRank = middleWare.params.webUrls.tyrantRankUrl
                showWebDialog2(tyrantRank, middleWare.params.webUrls.tycoonRule,"土豪榜")
            }
            R.id.iv_charm_rank -> {
                val charmRank = middleWare.params.webUrls.charmRankUrl
                showWebDialog2(charmRank, middleWare.params.webUrls.charmRule,"魅力榜")
            }
            R.id.iv_chat -> {
                // The shared input content is cleared before the chat input dialog opens.
                middleWare.params.input.content = ""
                val inputDialogFragment = InputDialogFragment()
                inputDialogFragment.show(supportFragmentManager, "input")
            }
            R.id.iv_fans -> {
                val liveFansDialogFragment = LiveFansDialogFragment()
                liveFansDialogFragment.show(supportFragmentManager, "liveFansDialogFragment")
            }

            R.id.iv_guard -> {
                val liveGuardFragment = LiveGuardDialogFragment(false)
                liveGuardFragment.show(supportFragmentManager, "LiveGuardFragment")
            }
            R.id.ll_beauty_control -> {
                middleWare.showBeautyView()
            }
            R.id.rl_anchor_open_live -> {
                middleWare.hideBeautyView()
            }
            R.id.tv_audience_count -> {
                val liveRankFragment = LiveRankFragment(middleWare.params.anchorInfo.userId)
                liveRankFragment.show(supportFragmentManager, "liveRankFragment")
            }
            R.id.iv_menu_beauty -> {
                middleWare.showBeautyView()
            }
            R.id.iv_menu_pk -> {
                // The PK setup dialog gets the room id from params.
                val livePkReadyDialog = LivePkDialogFragment(middleWare.params.roomId)
                livePkReadyDialog.show(supportFragmentManager, "LivePkReadyDialog")
            }
            R.id.iv_menu_task -> {
                val task = middleWare.params.webUrls.anchorTask
                showWebDialog(task)
            }
            R.id.iv_menu_gift -> {
                val sendGiftDialogFragment = SendGiftDialogFragment(false)
                sendGiftDialogFragment.show(supportFragmentManager, "GiftFragment")
            }
            R.id.iv_menu_more -> {
                showPopupWindow(view)
            }
            R.id.iv_menu_close -> {
                showEndLiveDialog()
            }
            // On the summary screen, closing opens the thanks dialog for this live log and anchor.
            // Its callback finishes the activity.
            R.id.live_end_close -> {
                val temp = middleWare.params.liveLogId
                val userId = middleWare.params.anchorInfo.userId
                val thanks = ThanksDialogFragment(temp, userId)
                thanks.setCallBack {
                    finish()
                }
                thanks.show(
                    supportFragmentManager,
                    "ThanksDialogFragment"
                )
            }
            R.id.rl_face -> {

            }
            R.id.rl_bottom_menu -> {
                middleWare.hideBeautyView()
            }
            // Tapping the red-packet badge lists the red packets.
            R.id.live_redbag_layout -> {
                showRedBagList()
            }
            R.id.rl_pk_rank->{
                val pkRank = middleWare.params.webUrls.pkRankUrl
                showWebDialog2(pkRank, middleWare.params.webUrls.pkRule,"pk榜")

            }
        }
    }

    private fun showRedBagList() {
        val dialog = RedPacketListFragment()
        dialog.show(supportFragmentManager,"RedPacketListFragment")
    }

    /**
     * The card dialog reads no arguments from here. The callers set params.otherInfo before
     * calling it.
     */
    private fun showUserInfoDialog() {
        val fragment = UserCardFragment()
        fragment.show(supportFragmentManager,"userDialog")
    }

    companion object {
        /**
         * Launches this screen with the room id and publish URL that initMiddleWare reads.
         * FLAG_ACTIVITY_NEW_TASK lets it start from a context that is not an Activity.
         */
        fun hatchAnchorLiveActivity(context: Context, roomId: String, publishUrl: String) {
            val intent = Intent(context, AnchorLiveActivity::class.java)
            intent.putExtra("roomId", roomId)
            intent.putExtra("publishUrl", publishUrl)
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
        }

        /**
         * Request code passed to EasyPermissions when asking for the camera.
         */
        const val PERMISSIONS_REQUEST_CODE = 1005
    }

    /**
     * Registered in initData and unregistered in onDestroy. A name click elsewhere in the room
     * opens that user's card, just like a tap in the audience list.
     */
    @Subscribe
    fun onEventMainThread(nameClickEvent: NameClickEvent) {
        middleWare.params.otherInfo.userId = nameClickEvent.uid
        middleWare.params.otherInfo.hideState = nameClickEvent.hidestate
        showUserInfoDialog()
    }

    override fun setInfo(bean: AudienceEnterLiveBean) {

    }

    override fun liveRoom() {

    }

    override fun hideCover() {

    }

    override fun initNext(type: String, bean: General) {

    }

    override fun leaveLive() {

    }


    /**
     * Resume and pause reach the middleware only after it exists, because it is created only after
     * the permission is granted.
     */
    override fun onResume() {
        super.onResume()
        if (this::middleWare.isInitialized) {
            middleWare.resumeLive()
        }
    }

    override fun onPause() {
        super.onPause()
        if (this::middleWare.isInitialized) {
            middleWare.pauseLive()
        }
    }


    override fun onDestroy() {
        super.onDestroy()
        // Removing every queued message stops the red-packet countdown from touching views after
        // destroy. The EventBus subscription and the middleware are released after that.
        handler.removeCallbacksAndMessages(null)
        EventBus.getDefault().unregister(this)
        if (this::middleWare.isInitialized) {
            middleWare.destroy()
        }
    }

    override fun matchFlee(msg: String) {

    }

    /**
     * While live, the back key down event opens the end-live confirmation and is consumed. Before
     * going live, back behaves as usual.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.action == KeyEvent.ACTION_DOWN) {
            if (startLive) {
                showEndLiveDialog()
                return true
            }
        }
        return super.onKeyDown(keyCode, event)
    }

}
