/*
 * Runs the viewer side of a live room: it plays the anchor's stream and draws the overlay
 * controls, while a LiveMiddleware does the loading and calls back into this activity through
 * AnchorPerspectiveViewContract. initView builds the middleware and binds the player view, then
 * initData hands it the room and anchor ids from the launch intent and starts getRoomData. Results
 * come back through callbacks such as setInfo, fillView, showAudienceList and showRedBag.
 * middleWare.params is the shared state: click handlers write the selected user, input text and
 * web URLs there, and the dialogs opened next work from it. A vertical swipe on the rebound view
 * asks the middleware for the next room, and initNext either relaunches this activity with the new
 * ids or slides the page back.
 */
package com.live.paopao.lives.activity

import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Handler
import android.os.Message
import android.view.Gravity
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.SurfaceView
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.PopupWindow
import android.widget.RelativeLayout

import androidx.lifecycle.ViewModelProvider

import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.live.paopao.MyApplication
import com.live.paopao.R
import com.live.paopao.bean.General
import com.live.paopao.bean.OpenLiveBean
import com.live.paopao.bean.TIMLoginEvent
import com.live.paopao.fragment.ShareDialog
import com.live.paopao.live.adapter.LiveRoomTopUserAdapter
import com.live.paopao.live.bean.AudienceEnterLiveBean
import com.live.paopao.live.bean.EndRewardListInfo
import com.live.paopao.live.bean.LiveUserListResult
import com.live.paopao.live.bean.NewGiftBean
import com.live.paopao.live.bean.PrizeRed
import com.live.paopao.live.bean.UserlistItem
import com.live.paopao.live.fragment.CloseLiveDialogFragment2
import com.live.paopao.live.fragment.FirstChargeDialogFragment
import com.live.paopao.live.fragment.IndulgenceGiftDialogFragment
import com.live.paopao.live.fragment.LiveFansDialogFragment
import com.live.paopao.live.fragment.LiveGuardDialogFragment
import com.live.paopao.live.fragment.LivePrizeRedFragment
import com.live.paopao.live.fragment.LiveRankFragment
import com.live.paopao.live.fragment.LiveRedPackeFragment
import com.live.paopao.live.fragment.LiveWebRankFragment
import com.live.paopao.live.fragment.LiveWebRankFragment2
import com.live.paopao.live.fragment.LoginGiftDialogFragment
import com.live.paopao.live.fragment.RedPacketListFragment
import com.live.paopao.lives.contract.AnchorPerspectiveViewContract
import com.live.paopao.lives.event.NameClickEvent
import com.live.paopao.lives.fragment.DuangDialog
import com.live.paopao.lives.fragment.InputDialogFragment
import com.live.paopao.lives.fragment.LiveEndDialog
import com.live.paopao.lives.fragment.NewLiveRoomFragment
import com.live.paopao.lives.fragment.SendGiftDialogFragment
import com.live.paopao.lives.fragment.UserCardFragment
import com.live.paopao.lives.middleware.LiveMiddleware
import com.live.paopao.lives.viewmodel.MiddleWareViewModel
import com.live.paopao.lives.widget.ReboundScrollView
import com.live.paopao.mine.bean.FinishEvent
import com.live.paopao.ui.AnimUtil
import com.live.paopao.util.DoubleClickUtils
import com.live.paopao.util.DpUtil
import com.live.paopao.util.RxBus
import com.live.paopao.util.SPUtils
import com.live.paopao.util.TimeUtil
import com.live.paopao.util.ToastUtil
import com.live.paopao.util.WindowsUtil
import com.live.paopao.widget.MarqueeView
import com.norrarel.paopao.framework.architecture.BaseActivity
import com.norrarel.paopao.framework.utils.DisplayUtil
import com.umeng.analytics.MobclickAgent

import java.lang.ref.WeakReference

import kotlin.math.roundToInt

import kotlinx.android.synthetic.main.activity_user_live.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

/**
 * Also serves as the click listener for its own overlay views and for item taps in the audience
 * list adapter, so onClick and onItemClick handle both kinds of source.
 */
class UserLiveActivity:BaseActivity(), View.OnClickListener, AnchorPerspectiveViewContract, OnItemClickListener {

    /**
     * Created on the first showAudienceList call; later calls only swap its data.
     */
    lateinit var audienceAdapter: LiveRoomTopUserAdapter
    /**
     * Publishes the middleware through ViewModelProvider, so anything that asks this activity's
     * provider for MiddleWareViewModel gets the same instance.
     */
    lateinit var viewModel: MiddleWareViewModel
    /**
     * Holds the room session; everything else in this class reads or writes middleWare.params.
     */
    lateinit var middleWare: LiveMiddleware


    override fun getLayoutId(): Int {
        return R.layout.activity_user_live
    }

    override fun initBar() {
        // This call sets FLAG_FULLSCREEN, so it hides the status bar. The next call
        // keeps the screen on while the stream plays.
        window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN)
        window.setFlags(
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
        )
    }

    override fun initView() {
        // Must be registered for the two @Subscribe handlers below to receive events; onDestroy
        // unregisters it.
        EventBus.getDefault().register(this)
        initMiddleWare()
        initClick()
        // The scroll view asks whether the chat list can still scroll, and the chat side stores
        // those flags on the middleware. That keeps a drag inside the chat from turning into a
        // room switch.
        rebound.setNestedScroll(object : ReboundScrollView.NestedScroll {
            override fun childCanScrollUp(): Boolean {
                return middleWare.liveChatCanScrollUp
            }

            override fun setChildCanScrollUp(canScrollUp: Boolean) {
                middleWare.liveChatCanScrollUp = canScrollUp
            }

            override fun childCanScrollDown(): Boolean {
                return middleWare.liveChatCanScrollDown
            }

            override fun setChildCanScrollDown(canScrollDown: Boolean) {
                middleWare.liveChatCanScrollDown = canScrollDown
            }

        })
        // move is the drag distance the scroll view reports. Past 300 one way asks for room type
        // "0", past -300 the other way asks for "1", and anything in between switches nothing. For
        // example, a move of 450 calls showRoomAnim("0").
        rebound.setOnTListener(object : ReboundScrollView.OnBackListener {
            override fun callBack(move: Int) {
                if (move > 300) {
                    showRoomAnim("0")
                } else if (move < -300) {
                    showRoomAnim("1")
                }
            }

        })
    }

    /**
     * The activity and the view contract are bound before init() so the middleware has both when
     * it starts. The player view is bound last, after init.
     */
    private fun initMiddleWare() {
        middleWare = LiveMiddleware()
        middleWare.bindActivity(this)
        middleWare.bindLiveView(this)
        middleWare.init()

        // Guards against replacing the ViewModel's middleware if this runs again while the
        // ViewModel already exists.
        if (!::viewModel.isInitialized) {
            viewModel = ViewModelProvider(this).get(MiddleWareViewModel::class.java)
            viewModel.viewModel.value = middleWare
        }
        middleWare.bindPlayerView(video_view)
    }

    override fun initData() {
        // These extras are the ones launch() puts in. getRoomData starts the loading, and its
        // results arrive later through the contract callbacks.
        middleWare.params.roomId = intent.getStringExtra(INTENT_KEY_ROOM_ID)
        middleWare.params.anchorInfo.userId = intent.getStringExtra(INTENT_KEY_ANCHOR_ID)
        middleWare.getRoomData()
    }

    override fun startLive() {
    }

    override fun addLocalPreView(view: View) {
    }

    override fun endLive(general: General) {
    }


    /**
     * Compared only with "1". Any other value, including the initial empty string, takes the
     * first-charge path in onClick and setPayButton.
     */
    private var isPay = ""
    /**
     * Set when the new-user gift callback fires. setInfo reads it when deciding whether to
     * schedule the first-pay dialog.
     */
    private var showNewPersonal = false
    /**
     * Several branches first set otherInfo or input in the shared params, then open a dialog that
     * can read them from there.
     */
    override fun onClick(view: View?) {
        when (view?.id) {
            R.id.iv_anchor_avatar -> {
                // The anchor's own card is opened with hideState "0".
                middleWare.params.otherInfo.userId = middleWare.params.anchorInfo.userId
                middleWare.params.otherInfo.hideState = "0"
                showUserInfoDialog()
            }
            R.id.iv_flow -> {
                middleWare.params.otherInfo.userId = middleWare.params.anchorInfo.userId
                // The follow callback flips the follow button over to the fans button in 300 ms.
                // The follow message is sent right away without waiting for that callback.
                middleWare.follow {
                    AnimUtil.FlipAnimatorXViewShow(iv_flow, iv_fans, 300)

                }
                middleWare.sendFollowMessage()
            }
            R.id.iv_fans -> {
                MobclickAgent.onEvent(this, "12")
                var liveFansDialogFragment = LiveFansDialogFragment()
                liveFansDialogFragment.setCallBack {
                    liveFansDialogFragment.dismiss()
                    // When the fans dialog reports back, it closes and a DuangDialog opens with
                    // the "fans" type.
                    var duangDialog = DuangDialog("fans")
                    duangDialog.show(supportFragmentManager, "duang")
                }
                liveFansDialogFragment.show(supportFragmentManager, "liveFansDialogFragment")
            }
            R.id.iv_guard -> {
                var liveGuardFragment = LiveGuardDialogFragment(true)
                liveGuardFragment.show(supportFragmentManager, "liveGuardFragment")
            }
            R.id.tv_audience_count -> {
                var liveRankFragment = LiveRankFragment(middleWare.params.anchorInfo.userId)
                liveRankFragment.show(supportFragmentManager, "liveRankFragment")
            }
            R.id.iv_charm_rank -> {
                // Each of the four rank buttons takes a page URL and a rule URL from
                // params.webUrls and shows them in the same two-argument web dialog with its own
                // title.
                var url = middleWare.params.webUrls.charmRankUrl
                var rule = middleWare.params.webUrls.charmRule
                showWebDialog2(url, rule, "魅力榜")
            }
            R.id.iv_tyrant_rank -> {
                var url = middleWare.params.webUrls.tyrantRankUrl
                var rule = middleWare.params.webUrls.tycoonRule
                showWebDialog2(url, rule, "土豪榜")
            }
            R.id.ll_anchor_rank -> {
                var url = middleWare.params.webUrls.anchorRankUrl
                var rule = middleWare.params.webUrls.anchorRule
                showWebDialog2(url, rule, "主播榜")
            }
            R.id.rl_pk_rank -> {
                var url = middleWare.params.webUrls.pkRankUrl
                var rule = middleWare.params.webUrls.pkRule
                showWebDialog2(url, rule, "pk榜")
            }

            R.id.live_redbag_layout -> {
                showRedBagList()
            }
            R.id.rl_chat -> {
                // Clears the shared input text so the input dialog does not start with an earlier
                // draft.
                middleWare.params.input.content = ""
                InputDialogFragment().show(supportFragmentManager, "input")
            }

            R.id.first_charge_lottie -> {
                // A user who has not paid sees the first-charge dialog; a paying user sees the
                // indulgence gift dialog instead.
                if (isPay != "1") {
                    MobclickAgent.onEvent(this, "15")
                    showFirstPayDialog()
                } else {
                    MobclickAgent.onEvent(this, "18")
                    var fragment = IndulgenceGiftDialogFragment()
                    fragment.setCallBack {
                        fragment.dismiss()
                    }
                    fragment.show(supportFragmentManager, "indulgenceGiftDialogFragment")
                }
            }
            R.id.iv_bottom_chest -> {
                var url = middleWare.params.webUrls.dayTaskUrl
                showWebDialog(url)
            }

            R.id.iv_charge_back -> {
                var url = middleWare.params.webUrls.dayRechargeUrl
                showWebDialog(url)
            }
            R.id.iv_bottom_gift -> {
                var sendGiftDialogFragment =
                SendGiftDialogFragment(true)
                sendGiftDialogFragment.show(supportFragmentManager, "giftFragment")
            }
            R.id.iv_bottom_menu -> {
                showPopuWindow(view!!)
            }
            R.id.iv_bottom_close -> {
                // Stops a quick double tap from stacking two close dialogs.
                if (DoubleClickUtils.isFastClick()) return
                showCloseDialog()
            }
        }
    }

    private fun showRedBagList() {
        var redPacketListFragment = RedPacketListFragment()
        redPacketListFragment.show(supportFragmentManager, "RedPacketListFragment")
    }

    private var specialFreeGiftBagState = false
    /**
     * Applies the entry data: pay state, auto message, avatar, cover, heat value, follow buttons
     * and the charge button. For non-payers it schedules up to two promotion dialogs once per day.
     * Each is keyed in SPUtils by the current day, with "1" added for the second one. Each
     * defaults to true and is set false once shown.
     */
    override fun setInfo(bean: AudienceEnterLiveBean) {
        this.isPay = bean.result.userinfo.ispay
        middleWare.params.myInfo.isPay = this.isPay
        middleWare.params.automsg = bean.result.userinfo.autosaymsg
        var cover = bean.result.compereinfo.livecover
        // The avatar and nickname come from params.anchorInfo, not from this bean.
        Glide.with(this).load(middleWare.params.anchorInfo.avatar)
            .apply(RequestOptions.circleCropTransform()).into(iv_anchor_avatar)
        Glide.with(this).load(cover).into(live_cover)
        tv_anchor_nick_name.text = middleWare.params.anchorInfo.nickName
        setLiveStar(bean.result.compereinfo.score)
        if (bean.result.compereinfo.isfollow == "1") {
            iv_flow.visibility = View.GONE
            iv_fans.visibility = View.VISIBLE
        } else {
            iv_flow.visibility = View.VISIBLE
            iv_fans.visibility = View.GONE
        }
        specialFreeGiftBagState = bean.result.userinfo.isSpecialFreeGiftBagState
        setPayButton()
        if (isPay != "1") {
            var firstChargeTime = SPUtils.get(this, TimeUtil.getCurrentDay(), true) as Boolean
            if (firstChargeTime) {
                // 1000 * 60 * 2 = 120000 ms, so the charge page appears two minutes after entry.
                handler.postDelayed({
                    showChargeDialog()
                    SPUtils.put(this, TimeUtil.getCurrentDay(), false)
                }, 1000 * 60 * 2)
            }
            var showFirstCharge =
                SPUtils.get(this, TimeUtil.getCurrentDay() + "1", true) as Boolean
            if (showFirstCharge && !showNewPersonal) {
                // The first-pay dialog is posted 5000 ms after entry, and only if the new-user
                // gift has not already set showNewPersonal.
                handler.postDelayed({
                    showFirstPayDialog()
                    SPUtils.put(this, TimeUtil.getCurrentDay() + "1", false)
                }, 5000)
            }
        }
        // Users with a login count of 3 or less also ask for the new-user gift. Its callback marks
        // showNewPersonal before showing it.
        if (bean.result.userinfo.logincount <= 3) {
            middleWare.getNewGift {
                showNewPersonal = true
                showNewGift(it)
            }
        }

    }

    /**
     * A day rank of 0 shows the not-ranked label. Any other value is shown as its position, e.g. 5
     * → "第5名".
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

    /**
     * hasChild keeps the two marquees from being filled twice, so their views and click targets
     * are built only on the first call. Every call still refreshes the texts and the progress
     * widths.
     */
    private fun initMQ(result: LiveUserListResult) {
        if (!mq_storm.hasChild) {
            val v11 = LayoutInflater.from(this)
                .inflate(R.layout.layout_item_left_scroll_view1, null)
            val v12 = LayoutInflater.from(this)
                .inflate(R.layout.layout_item_left_scroll_view2, null)
            val v21 = LayoutInflater.from(this)
                .inflate(R.layout.layout_item_right_scroll_view1, null)
            val v22 = LayoutInflater.from(this)
                .inflate(R.layout.layout_item_right_scroll_view2, null)
            val list = ArrayList<View>()
            val list2 = ArrayList<View>()
            list.add(v11)
            list.add(v12)
            list2.add(v21)
            list2.add(v22)
            mq_storm.setViews(list)
            mq_rate.setViews(list2)
            mq_storm.setOnItemClickListener(object : MarqueeView.OnItemClickListener {
                override fun onItemClick(position: Int, view: View) {
                    showWebDialog(middleWare.params.webUrls.passRankUrl)
                }
            })
            mq_rate.setOnItemClickListener(object : MarqueeView.OnItemClickListener {
                override fun onItemClick(position: Int, view: View) {
                    showWebDialog(middleWare.params.webUrls.prismStoneUrl)
                }
            })
        }
        val trueloveinfo = result.trueloveinfo
        tv_storm_title.text = "${trueloveinfo.level}/${trueloveinfo.totallevel}关"
        tv_storm_content.text = "收集${trueloveinfo.totalcount}个${trueloveinfo.giftname}"
        val layoutParams1: ViewGroup.LayoutParams = view_rate.layoutParams
        // The bar width is 116 dp scaled by giftcount / totalcount. For example, 29 of 58 gives
        // 0.5, so the bar is 58 dp in pixels.
        layoutParams1.width =
            (DpUtil.dp2px(116) * (trueloveinfo.giftcount.toFloat() / trueloveinfo.totalcount.toFloat())).toInt()
        view_rate.layoutParams = layoutParams1
        // This dayrank is compared as the string "0", unlike the numeric ranks in fillView.
        if (trueloveinfo.dayrank == "0") {
            tv_rank.text = "未上榜"
        } else {
            tv_rank.text = "第${trueloveinfo.dayrank}名"
        }
        val box = result.box
        tv_rate_title.text = box.lefttxt
        tv_rate_content.text = box.text1 + box.text2
        val layoutParams: ViewGroup.LayoutParams = rate.layoutParams
        // process is taken as a fraction of a 55 dp bar, e.g. 0.4 → 22 dp in pixels.
        layoutParams.width = (DpUtil.dp2px(55) * (box.process.toFloat())).toInt()
        rate.layoutParams = layoutParams
        setLiveStar(result.comperescore)

    }

    /**
     * Shows a full-width menu at the bottom of the window. Each entry first dismisses the popup,
     * then opens share or the red-packet sender.
     */
    fun showPopuWindow(view: View) {
        val popupWindow: PopupWindow
        //获取自定义布局
        val inflate =
            LayoutInflater.from(this).inflate(R.layout.live_play_popuwindow, null)
        //创建并添加点击事件
        popupWindow = PopupWindow(inflate, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true)
        inflate.findViewById<View>(R.id.live_share).setOnClickListener {
            if (popupWindow.isShowing) {
                popupWindow.dismiss()
            }
            showShareDialog()
        }
        inflate.findViewById<View>(R.id.red_package).setOnClickListener {
            if (popupWindow.isShowing) {
                popupWindow.dismiss()
            }
            // The red-packet sender gets the anchor id, room id and live log id from the shared
            // params.
            LiveRedPackeFragment(middleWare.params.anchorInfo.userId, middleWare.params.roomId, middleWare.params.liveLogId).show(supportFragmentManager, "liveRedPackeFragment")
        }
        //测量view的长和高
        inflate.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED)
        val parentLocation = IntArray(2)
        view.getLocationInWindow(parentLocation)
        //设置可获得焦点
        popupWindow.isFocusable = true
        //设置点击窗口外窗口是否消失
        popupWindow.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        popupWindow.isOutsideTouchable = false
        //进行弹出
        popupWindow.showAtLocation(
            view,
            Gravity.BOTTOM,
            0,
            0
        )
    }

    /**
     * Single-URL web dialog used by the chest, recharge and marquee taps. All of them use the tag
     * "storm".
     */
    private fun showWebDialog(url: String) {
        var fragment = LiveWebRankFragment(url)
        fragment.show(supportFragmentManager, "storm")
    }

    private fun showWebDialog2(url: String, rule: String, title: String) {
        var fragment = LiveWebRankFragment2(url, false, rule, title)
        fragment.show(supportFragmentManager, "storm2")
    }

    /**
     * Confirming the close dialog hands the exit to middleWare.leaveLive.
     */
    private fun showCloseDialog() {
        var fragment = CloseLiveDialogFragment2()
        fragment.setCloseListener{
            middleWare.leaveLive()
        }
        fragment.show(supportFragmentManager, "closeLiveDialogFragment")
    }

    private fun showUserInfoDialog() {
        var fragment = UserCardFragment()
        fragment.show(supportFragmentManager, "userDialog")
    }

    /**
     * Builds the share dialog from params.shareParams and passes null as its fourth argument. It
     * also gives the dialog the anchor, room and live-log ids.
     */
    fun showShareDialog() {
        var dialog: ShareDialog
        val logo: String
        val linkUrl: String
        val shareTitle: String
        val content: String
        val inviteEventBanner: String
        val inviteEventUrl: String
        logo = middleWare.params.shareParams.shareImg
        linkUrl = middleWare.params.shareParams.shareUrl
        shareTitle = middleWare.params.shareParams.shareTitle
        content = middleWare.params.shareParams.shareContent
        inviteEventBanner = middleWare.params.shareParams.inviteEventBanner
        inviteEventUrl = middleWare.params.shareParams.inviteEventUrl
        dialog =
            ShareDialog(logo, linkUrl, shareTitle, null, content, inviteEventBanner, inviteEventUrl)
        dialog.setLiveData(
            middleWare.params.anchorInfo.userId, middleWare.params.roomId, middleWare.params.liveLogId
        )
        dialog.show(supportFragmentManager, "shareDialog")
    }

    /**
     * Seconds left on the current red bag. MyHandler counts it down and it is mirrored into
     * params.
     */
    private var redBagTime: Long = 0

    /**
     * timer is parsed as whole seconds. Pending tick messages are removed first, so a second red
     * bag restarts the countdown rather than adding a second chain that would tick twice a second.
     */
    override fun showRedBag(timer: String, num: String) {
        live_redbag_layout.visibility = View.VISIBLE
        live_redbag_num.text = num
        redBagTime = timer.toLong()
        middleWare.params.redBagTime = redBagTime
        weakRef.get()?.removeMessages(1)
        weakRef.get()?.sendEmptyMessageDelayed(1, 1000)
    }

    override fun showPrizeDialog(prize: List<PrizeRed.ListBean>) {
        var livePrizeRedFragment = LivePrizeRedFragment()
        livePrizeRedFragment.bindData(prize)
        livePrizeRedFragment.show(supportFragmentManager, "LivePrizeRedFragment")
    }

    /**
     * Closing the login gift leads straight into the first-pay dialog. The type argument is not
     * read here.
     */
    private fun showNewGiftDialog(type: Int) {
        var loginGiftDialogFragment = LoginGiftDialogFragment()
        loginGiftDialogFragment.setCallBack {
            showFirstPayDialog()
        }
        loginGiftDialogFragment.show(supportFragmentManager, "loginGiftDialogFragment")
    }

    /**
     * Can run from a delayed runnable after the user has left. isFinishing skips it then, and
     * commitAllowingStateLoss avoids the exception a plain commit throws after state has been
     * saved.
     */
    internal fun showChargeDialog() {
        if (!isFinishing) {
            var fragment = LiveWebRankFragment(MyApplication.rechargetwo)
            var ft = supportFragmentManager.beginTransaction()
            ft.add(
                fragment,
                "firstChargeDialogFragment"
            )
            ft.commitAllowingStateLoss()
        }
    }

    /**
     * Uses the same guard and commit style as showChargeDialog, and the same fragment tag.
     */
    private fun showFirstPayDialog() {
        if (!isFinishing) {
            var firstChargeDialogFragment = FirstChargeDialogFragment()
            firstChargeDialogFragment.setCallBack {
                firstChargeDialogFragment.dismiss()
            }
            var ft = supportFragmentManager.beginTransaction()
            ft.add(
                firstChargeDialogFragment,
                "firstChargeDialogFragment"
            )
            ft.commitAllowingStateLoss()
        }
    }

    /**
     * Picks one of three looping Lottie animations: paid with the special free gift bag gives
     * "done", paid without it gives "indulgence", and unpaid gives "first_charge". Each one's
     * image folder must be set with its JSON.
     */
    private fun setPayButton() {
        if (isPay == "1") {
            if (specialFreeGiftBagState) {
                first_charge_lottie.setImageAssetsFolder("images/done")
                first_charge_lottie.setAnimation("indulgence_done.json")
            } else {
                first_charge_lottie.setImageAssetsFolder("images/indulgence")
                first_charge_lottie.setAnimation("indulgence.json")
            }
        } else {
            first_charge_lottie.setImageAssetsFolder("images/firstCharge")
            first_charge_lottie.setAnimation("first_charge.json")
        }
        first_charge_lottie.loop(true)
        first_charge_lottie.playAnimation()
    }

    override fun showPKDialog() {
    }

    override fun matchFlee(msg: String) {
    }

    /**
     * Called when the viewer has been kicked: shows a toast and closes the room.
     */
    override fun liveRoom() {
        ToastUtil.show("你已被踢出直播间！")
        finish()
    }

    private fun initClick() {
        iv_anchor_avatar.setOnClickListener(this)
        iv_flow.setOnClickListener(this)
        iv_fans.setOnClickListener(this)
        iv_guard.setOnClickListener(this)
        tv_audience_count.setOnClickListener(this)
        ll_anchor_rank.setOnClickListener(this)
        rl_pk_rank.setOnClickListener(this)
        iv_tyrant_rank.setOnClickListener(this)
        iv_charm_rank.setOnClickListener(this)
        live_redbag_layout.setOnClickListener(this)
        rl_chat.setOnClickListener(this)
        first_charge_lottie.setOnClickListener(this)
        iv_charge_back.setOnClickListener(this)
        iv_bottom_chest.setOnClickListener(this)
        iv_bottom_gift.setOnClickListener(this)
        iv_bottom_menu.setOnClickListener(this)
        iv_bottom_close.setOnClickListener(this)
    }

    override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        // The adapter's data is cast back to the UserlistItem list that showAudienceList supplied.
        var item = (adapter.data as MutableList<UserlistItem>)[position]
        middleWare.params.otherInfo.userId = item.uid
        middleWare.params.otherInfo.hideState = item.hidestate
        showUserInfoDialog()
    }

    override fun setRoomInfo(bean: OpenLiveBean) {
    }

    /**
     * Puts the chat fragment into the chat_view container with a normal commit.
     */
    override fun setChatView() {
        var fragment = NewLiveRoomFragment()
        var ft = supportFragmentManager.beginTransaction()
        ft.add(
            R.id.chat_view,
            fragment
        )
        ft.commit()
    }

    override fun showAudienceList(userList: List<UserlistItem>) {
        // The count shown is the size of the list just received.
        tv_audience_count.text = userList.size.toString()
        if (!::audienceAdapter.isInitialized) {
            audienceAdapter =
                LiveRoomTopUserAdapter(R.layout.item_live_room_user, userList as MutableList<UserlistItem>)
            audienceAdapter.setOnItemClickListener(this)
            rcy_audience_list.adapter = audienceAdapter
        } else {
            audienceAdapter.data = userList as MutableList<UserlistItem>
            audienceAdapter.notifyDataSetChanged()
        }
    }

    override fun showPKLayout() {
        // PK mode shrinks the video to 250 dp high, 160 dp from the top. closePKLayout restores
        // full screen height with no margin.
        var params = video_view.layoutParams as RelativeLayout.LayoutParams
        params.height = DisplayUtil.dp2px(this, 250f)
        params.topMargin = DisplayUtil.dp2px(this, 160f)
        video_view.layoutParams = params
    }

    override fun closePKLayout() {
        var params = video_view.layoutParams as RelativeLayout.LayoutParams
        params.topMargin = 0
        params.height = DisplayUtil.getScreenHeight(this)
        video_view.layoutParams = params
    }

    override fun changeStarValue(msg: String) {
        setLiveStar(msg)
    }

    override fun setTaskText(text: String) {
        tv_bottom_chest_countdown_time.text = text
    }

    override fun addRemotePreView(surfaceViewLocal: SurfaceView) {
    }

    override fun leaveLive() {
        finish()
    }

    override fun hideCover() {
        live_cover.visibility = View.GONE
    }

    override fun closeLive() {
        // iv_close_live's visibility doubles as a once-only guard: while it is visible, further
        // closeLive calls do nothing. The end dialog's callback asks for the next room with type
        // "0".
        if (iv_close_live.visibility != View.VISIBLE) {
            iv_close_live.visibility = View.VISIBLE
            var dialog = LiveEndDialog()
            dialog.setCallBack {
                middleWare.getNextRoom("0")
            }
            var ft = supportFragmentManager.beginTransaction()
            ft.add(
                dialog,
                "LiveEndDialog"
            )
            ft.commitAllowingStateLoss()
        }
    }

    override fun showRewardList(it: EndRewardListInfo) {
    }

    /**
     * Code "1" means a next room exists. The current session is left and this activity is
     * relaunched for the new anchor and room, with no transition animation.
     */
    override fun initNext(type: String, bean: General) {
        if (bean.code == "1") {
            middleWare.leaveLive()
            launch(this, bean.liveuid, bean.roomid)
            overridePendingTransition(0, 0)
        } else {
            // No room to switch to, so the page slides back into place.
            runOnUiThread {
                window.decorView.animate()
                    .translationY(0f)
                    .setDuration(300)
            }
        }
    }

    /**
     * Skipped when isfinish is "1". Otherwise the key combines "gift", the day and the user id, so
     * the dialog shows at most once a day for each account on this device.
     */
    private fun showNewGift(bean: NewGiftBean) {
        if (bean.isfinish != "1") {
            // shown at most once per day per user
            val showNewUserGift: Boolean = SPUtils.get(
                this,
                "gift" + TimeUtil.getCurrentDay() + middleWare.params.myInfo.userId,
                true
            ) as Boolean
            if (showNewUserGift) {
                SPUtils.put(
                    this,
                    "gift" + TimeUtil.getCurrentDay() + middleWare.params.myInfo.userId,
                    false
                )
                showNewGiftDialog(bean.logincount.toInt())
            }
        }
    }

    /**
     * Public setter that updates the pay state and redraws the charge button.
     */
    fun setPay(pay: String) {
        isPay = pay
        setPayButton()
    }

    /**
     * Scores under 10000 are shown as they are. Larger ones are shown in units of ten thousand,
     * rounded to one decimal place, with "w" added. For example, 123456 → 12.3456 → ×10 = 123.456
     * → rounds to 123 → 12.3 → "12.3w"; 20000 gives "2.0w".
     */
    private fun setLiveStar(score: String) {
        val num = score.toInt()
        if (num < 10000) {
            tv_anchor_heat_count.text = score
        } else {
            val number = (num / 10000.0f * 10).roundToInt() / 10.0f
            tv_anchor_heat_count.text = number.toString() + "w"
        }
    }

    /**
     * Back is consumed so it opens the close dialog instead of finishing directly.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.action == KeyEvent.ACTION_DOWN) {
            showCloseDialog()
            return true
        }
        return super.onKeyDown(keyCode, event)
    }


    /**
     * Drives the red-bag countdown with message 1. Each tick first decrements, then shows the time
     * and schedules the next tick a second later. Once the count reaches 0 it hides the red bag
     * and stops rescheduling. For example, from 3 the text shows 2, 1, 0, and the next tick hides
     * the layout.
     */
    inner class MyHandler : Handler() {

        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            if (msg.what == 1) {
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


    var isShowNextAnim = false
    /**
     * "0" slides the whole window down by half its height and "1" slides it up. For example, a
     * 2000 px window moves 1000 px over 300 ms, and only then is the middleware asked for the next
     * room. initNext slides it back to 0 if no room comes.
     */
    private fun showRoomAnim(type: String) {
        var moveY = 0f
        if (type == "0") {
            moveY = WindowsUtil.getWindowHeight(this).toFloat()
        } else if (type == "1") {
            moveY = -WindowsUtil.getWindowHeight(this).toFloat()
        }
        // slide the page away, then switch to the next room
        runOnUiThread {
            window.decorView.animate()
                .translationY(moveY / 2)
                .setDuration(300)
                .withEndAction {
                    middleWare.getNextRoom(type)
                }
        }


    }

    /**
     * Created while the activity is constructed, so it uses the main looper. It also carries the
     * delayed dialog runnables from setInfo.
     */
    val handler = MyHandler()
    private val weakRef = WeakReference<MyHandler>(handler)

    /**
     * Clearing the handler drops both the pending promotion runnables and the countdown messages
     * before the middleware is destroyed.
     */
    override fun onDestroy() {
        super.onDestroy()
        handler.removeCallbacksAndMessages(null)
        EventBus.getDefault().unregister(this)
        middleWare.destroy()
    }

    /**
     * Fired when the same account logs in elsewhere. The non-cancelable dialog stores isLogin "0",
     * posts a FinishEvent on RxBus and closes this room.
     */
    @Subscribe
    fun onEventMainThread(event: TIMLoginEvent) {
        var builder = AlertDialog.Builder(this)
        builder.setTitle("下线通知")
        builder.setMessage("同一帐号已在其他设备登录!")
        builder.setCancelable(false)
        builder.setPositiveButton("知道了") { dialog, _ ->
            SPUtils.put(this, "isLogin", "0")
            RxBus.getInstance().post(FinishEvent())
            dialog.dismiss()
            finish()
        }
        builder.create().show()
    }

    @Subscribe
    fun onEventMainThread(event: NameClickEvent) {
        middleWare.params.otherInfo.userId = event.uid
        middleWare.params.otherInfo.hideState = event.hidestate
        showUserInfoDialog()
    }

    companion object {
        const val INTENT_KEY_ANCHOR_ID = "anchorId"
        const val INTENT_KEY_ROOM_ID = "roomId"
        const val TAG = "live"


        /**
         * FLAG_ACTIVITY_NEW_TASK lets this start from any Context, not only an Activity. initNext
         * also reuses it to switch rooms.
         */
        fun launch(
            context: Context, anchorId: String, roomId: String
        ) {
            val intent = Intent(context, UserLiveActivity::class.java)
            intent.putExtra(INTENT_KEY_ANCHOR_ID, anchorId)
            intent.putExtra(INTENT_KEY_ROOM_ID, roomId)
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
        }
    }
}
