/*
 * Implements the live-room overlay by taking a shared LiveMiddleware from an activity-scoped view
 * model, giving it this screen's views, and then reacting to its callbacks for chat, PK battles,
 * activity banners, lucky packages and gifts. All timed behaviour runs through one Handler keyed
 * by the companion's message codes: banner carousels, the PK, penalty and strike countdowns, and
 * the delayed lucky-package prompt. onDestroy clears that Handler. Fast-send taps queue SendAnim
 * tokens in animList, and two image views take turns flying along mirrored curves. Each finished
 * flight pulls the next token. An ObjectAnimator drives setLeft and setRight by property name.
 */
package com.live.paopao.lives.fragment

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.media.MediaPlayer
import android.os.Handler
import android.os.Message
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.view.animation.DecelerateInterpolator

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider

import com.bumptech.glide.Glide
import com.live.paopao.MyApplication
import com.live.paopao.R
import com.live.paopao.adapter.PagerAdapter
import com.live.paopao.anim.AnimatorPath
import com.live.paopao.anim.PathEvaluator
import com.live.paopao.anim.PathPoint
import com.live.paopao.bean.LiveroomactBean
import com.live.paopao.eventbus.PaySuccessEvent
import com.live.paopao.live.adapter.ActivityViewPagerAdapter
import com.live.paopao.live.adapter.LuckyViewPagerAdapter
import com.live.paopao.live.bean.SendAnim
import com.live.paopao.live.fragment.FirstChargeResultDialogFragment
import com.live.paopao.live.fragment.JumpAnchorRoomDialogFragment
import com.live.paopao.live.fragment.LiveEmptyFragment
import com.live.paopao.live.fragment.LiveWebRankFragment
import com.live.paopao.live.fragment.LuckyDrawRouletteFragment
import com.live.paopao.live.fragment.LuckyPackageDialogFragment
import com.live.paopao.live.fragment.PKRankDialogFragment
import com.live.paopao.lives.activity.UserLiveActivity
import com.live.paopao.lives.anim.EnterRoomAnimHelper
import com.live.paopao.lives.bean.ChatBean
import com.live.paopao.lives.bean.PkLiveRankBean
import com.live.paopao.lives.contract.LiveRoomViewContract
import com.live.paopao.lives.helper.ChatHelper
import com.live.paopao.lives.middleware.LiveMiddleware
import com.live.paopao.lives.viewmodel.MiddleWareViewModel
import com.live.paopao.lives.widget.PKRankSeat
import com.live.paopao.util.SPUtils
import com.live.paopao.util.TimeUtil
import com.live.paopao.util.UrlUtils
import com.norrarel.paopao.framework.architecture.BaseFragment
import com.norrarel.paopao.framework.utils.DisplayUtil
import com.opensource.svgaplayer.SVGACallback
import com.opensource.svgaplayer.SVGADrawable
import com.opensource.svgaplayer.SVGAParser
import com.opensource.svgaplayer.SVGAVideoEntity
import com.umeng.analytics.MobclickAgent

import java.lang.ref.WeakReference

import kotlinx.android.synthetic.main.fragment_new_live_room.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

/**
 * Acts as the LiveRoomViewContract the middleware calls back into and as the click listener for
 * every clickable view wired in initView.
 */
class NewLiveRoomFragment : BaseFragment(),LiveRoomViewContract,View.OnClickListener {
    override fun getLayoutId(): Int {
        return R.layout.fragment_new_live_room
    }

    /**
     * Created only on the first initData pass, so enter-room events that arrive earlier are
     * dropped by insertUserEnterRoom.
     */
    lateinit var enterRoomAnimHelper: EnterRoomAnimHelper
    private lateinit var vpAdapter: LuckyViewPagerAdapter
    /**
     * Gift quantity captured in showGiftContinuous; each fast-send tap adds it to giftNumber
     * again, e.g. giftNumber 10 gives count 10 and one tap makes giftNumber 20.
     */
    private var count = 0
    lateinit var liveChatFragment: LiveChatFragment
    /**
     * Set by a fast-send tap and cleared once send_gift.svga decodes; when the SVGA finishes, a
     * true value replays it instead of hiding the button and sending.
     */
    private var fastSend = false
    /**
     * Set after a payment event so a pending MESSAGE_WHAT_IDO does not open the package dialog;
     * showIdo resets it.
     */
    private var buyIdo = false
    private lateinit var luckyPackageDialogFragment: LuckyPackageDialogFragment
    /**
     * True while the left flying image is idle and can take the next queued token; right does the
     * same for the other side.
     */
    private var left = true
    private var right = true
    /**
     * One token per fast-send tap; each flight removes one, and a side stops once the list is
     * empty.
     */
    private val animList: MutableList<SendAnim> = ArrayList()
    private lateinit var activityAdapter : ActivityViewPagerAdapter
    lateinit var middleware: LiveMiddleware
    /**
     * Seconds remaining on each countdown, decremented by one per Handler tick.
     */
    private var pkTime: Int= 300
    private var strikeTime:Int =300                         //暴击时间
    private var resultTime :Int = 300
    /**
     * One-shot guards so showPKResult and startPk act once per PK; endPK sets both back to true.
     */
    private var firstResult = true
    private var firstPk = true
    private lateinit var leftPath: AnimatorPath
    private lateinit var rightPath: AnimatorPath
    lateinit var mediaPlayer: MediaPlayer
    private lateinit var strikeAnim: Animation
    companion object{
        const val MESSAGE_WHAT_HTML = 1
        const val MESSAGE_WHAT_LOTTERY = 2
        const val MESSAGE_WHAT_IDO = 3
        const val MESSAGE_WHAT_SHOW = 4
        const val MESSAGE_WHAT_GIFT = 5
        const val MESSAGE_PK_COUNT_DOWN = 6                //pk倒计时
        const val MESSAGE_PK_RESULT_COUNT_DOWN = 7         // pk 结果倒计时
        const val MESSAGE_PK_STRIKE_TIME=8                //暴击时刻
    }


    /**
     * Handler() with no looper binds to the looper of the thread that constructs the fragment.
     */
    private val handler = MyHandler(this)
    /**
     * Only the carousel branches go through the weak reference; the other branches, being in an
     * inner class, reach the fragment's fields and views directly.
     */
    inner class MyHandler(view: LiveRoomViewContract) : Handler() {
        private val weakRef: WeakReference<LiveRoomViewContract>

        init {
            weakRef = WeakReference(view)
        }

        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            when (msg.what) {
                MESSAGE_WHAT_HTML -> {
                    weakRef.get()?.carouselHtmlActive()
                }
                MESSAGE_WHAT_LOTTERY -> {
                    weakRef.get()?.carouselLotteryActive()
                }
                // Shows the package dialog unless it was already bought, and stores today's date
                // under "ido" plus the user id so showIdo skips scheduling it again the same day.
                MESSAGE_WHAT_IDO -> {
                    if (!buyIdo){
                        luckyPackageDialogFragment =LuckyPackageDialogFragment()
                        luckyPackageDialogFragment.show(childFragmentManager, "LuckyPackageDialogFragment")
                        SPUtils.put(requireActivity(), "ido"+middleware.params.myInfo.userId, TimeUtil.getCurrentDay())

                    }
                }
                MESSAGE_WHAT_SHOW -> {
                    initSend()
                }
                // Re-posts itself every second and does no other work.
                MESSAGE_WHAT_GIFT -> {
                    handler.sendEmptyMessageDelayed(MESSAGE_WHAT_GIFT,1000)
                }
                MESSAGE_PK_COUNT_DOWN->{                                          //pk 计时器
                    // Clearing pending ticks first keeps a repeated sendEmptyMessage from running
                    // two ticks per second.
                    handler.removeMessages(MESSAGE_PK_COUNT_DOWN)
                    tv_pk_time.text = "pk" + pkTime + "s"
                    // Shows the value, then schedules the next tick and decrements; pkTime 3 shows
                    // 3, 2, 1, 0 and stops at 0 without posting again.
                    if (pkTime != 0) {
                        handler.sendEmptyMessageDelayed(MESSAGE_PK_COUNT_DOWN, 1000)
                        pkTime--
                    }
                }
                MESSAGE_PK_RESULT_COUNT_DOWN->{                     // pk 结果倒计时
                    handler.removeMessages(MESSAGE_PK_RESULT_COUNT_DOWN)
                    tv_result_time.text = "惩罚时间" + resultTime + "s"
                    if (resultTime != 0) {
                        handler.sendEmptyMessageDelayed(MESSAGE_PK_RESULT_COUNT_DOWN, 1000)
                        resultTime--
                    }
                }
                // Same tick pattern as the PK countdown; at 0 it also hides the label and stops
                // the pulse that showStrikeTime started.
                MESSAGE_PK_STRIKE_TIME->{                 // 暴击时刻
                    handler.removeMessages(MESSAGE_PK_STRIKE_TIME)
                    tv_strike_time.text="暴击时刻"+ strikeTime + "s"
                    if (strikeTime != 0) {
                        handler.sendEmptyMessageDelayed(MESSAGE_PK_STRIKE_TIME, 1000)
                        strikeTime--
                    }else{
                        tv_strike_time.visibility = View.GONE
                        strikeAnim.cancel()
                        tv_strike_time.clearAnimation()
                    }
                }
            }
        }
    }

    override fun initView() {
        // EventBus throws when the same subscriber registers twice, so registration is guarded.
        if (!EventBus.getDefault().isRegistered(this)) EventBus.getDefault().register(this)
        ll_pk.visibility = View.GONE
        tv_stop_pk.setOnClickListener(this)
        iv_lucky_package.setOnClickListener(this)
        rl_fast_send.setOnClickListener(this)
        automsg_btn.setOnClickListener(this)
        view_other.setOnClickListener(this)

    }

    override fun initData() {
        // Middleware binding runs once; later initData calls skip it but still rebuild the chat
        // pager below.
        if (!::middleware.isInitialized) {
            // Throws if the activity's view model holds no middleware yet, so the activity must
            // supply one before this fragment loads data.
            middleware = ViewModelProvider(requireActivity()).get(MiddleWareViewModel::class.java).viewModel.value ?: throw NullPointerException()
            middleware.bindChatView(this)
            middleware.initChat()
            middleware.attachAnimView(ll_normal_anim)
            // The last argument tells the middleware whether the viewer is the room's own anchor.
            if (middleware.params.anchorInfo.userId == middleware.params.myInfo.userId){
                middleware.bindSVGAImageView(svg,true_msg1,true_msg2,true)
            }else{
                middleware.bindSVGAImageView(svg,true_msg1,true_msg2,false)
            }
            middleware.attachGiftFlyView(ll_float_anim)
            middleware.attachTextFlyView(ll_barrage_anim)
            middleware.attachAnnouncementView(rl_announcement)
            middleware.getRoomActive()

            enterRoomAnimHelper = EnterRoomAnimHelper(ll_enter_room_anim!!, requireActivity())
        }

        // Page 0 is empty and page 1 is chat; opening on page 1 shows chat, and swiping to page 0
        // clears the screen.
        liveChatFragment =  LiveChatFragment()
        val liveEmptyFragment =  LiveEmptyFragment()
        var fragments = ArrayList<Fragment>()
        fragments.add(liveEmptyFragment)
        fragments.add(liveChatFragment)
        var adapter = PagerAdapter(childFragmentManager,fragments)
        vp_chat.adapter = adapter
        vp_chat.currentItem = 1
        // A room with a preset auto message shows its prompt five seconds after load; automsg_btn
        // sends it.
        if (!middleware.params.automsg.isNullOrEmpty()){
            handler.postDelayed(object : Runnable {
                override fun run() {
                    live_automsg_layout.visibility = View.VISIBLE
                    automsg_tv.text = middleware.params.automsg
                }

            }, 5000)
        }
        // Both paths must exist before a fast-send tap reaches startLeftAnim or startRightAnim.
        setRightPath()
        setLeftPath()

        svg_send.setCallback(object : SVGACallback{
            override fun onPause() {

            }

            // A tap during playback set fastSend, so the animation plays again; otherwise the
            // button hides and the accumulated gift is sent.
            override fun onFinished() {
                if (fastSend){
                    playSend()
                }else{
                    rl_fast_send.visibility = View.GONE
                    middleware.sendGift { }
                }
            }

            override fun onRepeat() {
            }

            override fun onStep(frame: Int, percentage: Double) {

            }

        })

    }



    override fun insertUserEnterRoom(bean: ChatBean) {
        // Guards against events that arrive before initData has created the helper.
        if (::enterRoomAnimHelper.isInitialized){
            enterRoomAnimHelper?.startAnim(bean)
        }
    }

    override fun showMessage(bean: ChatBean) {
        liveChatFragment.showMessage(bean)
    }

    override fun startPk() {
        // Ignores repeated start callbacks until endPK resets firstPk.
        if (!firstPk){
            return
        }
        firstPk = false
        ll_pk.visibility = View.VISIBLE
        pk_progress.setData(0,0)
        pk_seat.visibility = View.VISIBLE
        pk_seat.revertPk()
        pk_seat.setUsListener {
            PKRankDialogFragment("1",middleware.params.pk.pkId,middleware.params.anchorInfo.userId).show(childFragmentManager,"PKRankDialogFragment")
        }
        pk_seat.setRivalListener{

            PKRankDialogFragment("2",middleware.params.pk.pkId,middleware.params.anchorInfo.userId).show(childFragmentManager,"PKRankDialogFragment")
        }
        // pkState "2" means the PK is already at its result stage, so the penalty countdown starts
        // instead of the PK countdown.
        if (middleware.params.pk.pkState == "2"){
            showPKResult()
            return
        }
        // toInt throws NumberFormatException if the time is not numeric.
        pkTime = middleware.params.pk.time.toInt()
        tv_pk_time.visibility = View.VISIBLE
        tv_result_time.visibility = View.GONE
        handler.sendEmptyMessage(MESSAGE_PK_COUNT_DOWN)

    }

    override fun updateStar() {
        var anchorId = middleware.params.anchorInfo.userId
        var pk = middleware.params.pk
        // Empty star strings count as 0.
        val selfStar = if (TextUtils.isEmpty(pk.liveStar)){
            0
        }else{
            pk.liveStar.toInt()
        }
        val otherStar = if (TextUtils.isEmpty(pk.rivalStar)){
            0
        }else{
            pk.rivalStar.toInt()
        }
        // Keeps the current room's anchor on the left of the bar: with liveStar 120 and rivalStar
        // 80, a viewer whose anchor is not pk.liveId gets setData(80, 120).
        if (anchorId == pk.liveId){
            pk_progress.setData(selfStar,otherStar)
        }else{
            pk_progress.setData(otherStar,selfStar)
        }

    }

    override fun showPkRankResult(bean: PkLiveRankBean) {
        pk_seat.setData(bean)
    }

    override fun showPKResult() {
        if (!firstResult){
            return
        }
        firstResult = false
        val anchorId = middleware.params.anchorInfo.userId
        val resultId = middleware.params.pk.winUId
        // winUId "0" is a tie; a match with this room's anchor is a win, and anything else is a
        // defeat.
        if (resultId == "0"){
            pk_seat.setWinner(PKRankSeat.TIE)
        }else if (anchorId == resultId){
            pk_seat.setWinner(PKRankSeat.WIN)
        }else{
            pk_seat.setWinner(PKRankSeat.DEFEAT)
        }
        // The penalty countdown reuses pk.time as its starting seconds.
        resultTime = middleware.params.pk.time.toInt()
        tv_pk_time.visibility = View.GONE
        tv_result_time.visibility = View.VISIBLE
        handler.sendEmptyMessage(MESSAGE_PK_RESULT_COUNT_DOWN)

    }

    override fun endPK() {
        // Resetting both guards lets the next PK start and show its result.
        ll_pk.visibility = View.GONE
        firstResult = true
        firstPk = true
    }

    override fun getLiveChatCanScrollUp(): Boolean {
        // Before the chat page exists, both scroll queries answer true.
        if (::liveChatFragment.isInitialized){
            return liveChatFragment.needScrollUp
        }

        return true
    }

    override fun getLiveChatCanScrollDown(): Boolean {
        if (::liveChatFragment.isInitialized){
            return liveChatFragment.needScrollDown
        }
        return true
    }

    override fun setLiveChatCanScrollUp(scroll: Boolean) {
        if (::liveChatFragment.isInitialized) {
            liveChatFragment.setCanScroll(scroll)
        }
    }

    override fun setLiveChatCanScrollDown(scroll: Boolean) {
        if (::liveChatFragment.isInitialized) {
            liveChatFragment.setCanScroll(scroll)
        }
    }

    override fun setPkSeat(rank: PkLiveRankBean) {
        pk_seat.setData(rank)
    }

    /**
     * Restarts the strike countdown from the given seconds with a pulsing scale animation; toInt
     * throws on non-numeric text.
     */
    override fun showStrikeTime(time: String) {
        tv_strike_time.visibility = View.VISIBLE
        strikeTime = time.toInt()
        strikeAnim = AnimationUtils.loadAnimation(requireActivity(), R.anim.balloonscale)
        tv_strike_time.animation = strikeAnim
        strikeAnim.start()
        handler.sendEmptyMessage(MESSAGE_PK_STRIKE_TIME)
    }

    override fun showLottery(lottery: List<LiveroomactBean.ResultBean.Relationactivity>) {
        vpAdapter =  LuckyViewPagerAdapter(requireActivity(),lottery as MutableList<LiveroomactBean.ResultBean.Relationactivity>)
        // Copies every non-empty activityurl in order, so the last one in the list is the one
        // kept.
        lottery.forEach {
            if (!TextUtils.isEmpty(it.activityurl)){
                middleware.params.webUrls.activityUrl = it.activityurl
            }
        }
        vpAdapter.setOnClickListener { url ->
            showWebDialog(url)
        }
        vp_lucky.adapter = vpAdapter
        // The carousel starts only when there is more than one page; a single banner stays still.
        if (!lottery.isNullOrEmpty() && lottery.size> 1 ){
            handler.sendEmptyMessageDelayed(MESSAGE_WHAT_LOTTERY,5000)
        }
    }

    override fun showHtmlActive(htmlActive: List<LiveroomactBean.LiveActivity>) {
        activityAdapter =  ActivityViewPagerAdapter(requireActivity(),htmlActive as MutableList<LiveroomactBean.LiveActivity>)
        activityAdapter.setOnClickListener { url ->
            showWebDialog(url)
        }
        vp_activity.adapter = activityAdapter
        // Same rule as the lottery banners: more than one item starts the five-second carousel.
        if (!htmlActive.isNullOrEmpty() && htmlActive.size>1){
            handler.sendEmptyMessageDelayed(MESSAGE_WHAT_HTML,5000)
        }
    }

    override fun showIdo(ido: String) {
        // Each call clears the bought flag and shows the package icon again.
        buyIdo = false
        iv_lucky_package.visibility = View.VISIBLE
        Glide.with(this).load(ido).into(iv_lucky_package)
        var idoState = SPUtils.get(requireActivity(),"ido"+middleware.params.myInfo.userId,"")
        // The popup is scheduled two minutes (2*60*1000 ms) later unless today's date is already
        // stored for this user.
        if (idoState.toString()!= TimeUtil.getCurrentDay()){
            handler.sendEmptyMessageDelayed(MESSAGE_WHAT_IDO, 2*60*1000)
        }
    }

    /**
     * 轮播活动
     */
    override fun carouselHtmlActive() {
        // Advances one page and re-posts itself every five seconds, so once started the carousel
        // runs until the Handler is cleared.
        vp_activity.currentItem = vp_activity.currentItem + 1
        vp_activity.currentItem = vp_activity.currentItem
        handler.sendEmptyMessageDelayed(MESSAGE_WHAT_HTML, 5 *1000)

    }

    override fun carouselLotteryActive() {
        // Same self-rescheduling five-second step as carouselHtmlActive, applied to the lottery
        // pager.
        vp_lucky.currentItem = vp_lucky.currentItem+1
        vp_lucky.currentItem = vp_lucky.currentItem
        handler.sendEmptyMessageDelayed(MESSAGE_WHAT_LOTTERY, 5 *1000)

    }

    /**
     * 有活动地址时打开网页弹窗，否则打开抽奖转盘
     */
    private fun showWebDialog(url : String?){
        if(!TextUtils.isEmpty(url)){
            LiveWebRankFragment(UrlUtils.addParaWithUrl(url!!)).show(childFragmentManager,"LiveWebRankFragment")
        }else {
            // The roulette opens with the room id, the anchor id and the daily-task URL.
            val luckyDrawRouletteFragment = LuckyDrawRouletteFragment(middleware.params.roomId,middleware.params.anchorInfo.userId)
            luckyDrawRouletteFragment.setUrl(middleware.params.webUrls.dayTaskUrl)
            luckyDrawRouletteFragment.show(childFragmentManager, "luckyDrawRouletteFragment")
        }
    }

    override fun showGiftContinuous() {
        // Remembers the gift quantity for later fast-send taps, then shows the fast-send button
        // and plays its animation.
        count = middleware.params.gift.giftNumber
        initSend()
    }

    override fun onClick(v: View?) {
       when(v?.id){
           R.id.view_other->{
               val userId = middleware.params.myInfo.userId
               // The anchor gets a user card after otherInfo's userId is set to the rival; a
               // viewer gets a prompt that, on confirm, leaves this live and opens the rival's
               // room.
               if (userId == middleware.params.anchorInfo.userId){
                   var userInfo = middleware.params.otherInfo
                   userInfo.userId = middleware.params.pk.toUId
                   var userCardFragment =  UserCardFragment()
                   userCardFragment.show(childFragmentManager,"userDialog")
               }else {
                   var nick = middleware.params.pk.toNick
                   val jumpAnchorRoomDialogFragment = JumpAnchorRoomDialogFragment(nick)
                   jumpAnchorRoomDialogFragment.setCloseListener {
                       middleware.leaveLive()
                       UserLiveActivity.launch(requireActivity(),middleware.params.pk.toUId,middleware.params.pk.toRoomId)
                   }
                   jumpAnchorRoomDialogFragment.show(childFragmentManager,"jumpAnchorRoomDialogFragment")
               }
           }
           R.id.iv_lucky_package->{
               // Logs an analytics event, then opens a fresh package dialog; onEventMainThread
               // reads that latest instance.
               MobclickAgent.onEvent(requireActivity(), "22")
               luckyPackageDialogFragment =LuckyPackageDialogFragment()
               luckyPackageDialogFragment.show(childFragmentManager, "LuckyPackageDialogFragment")

           }
           R.id.tv_stop_pk->{
               middleware.requestEndPk { }
           }
           R.id.rl_fast_send ->{
               // Marks a tap so the send animation replays, adds count to the gift total, queues
               // one flight token and starts a flight if a side is idle.
               fastSend = true
               middleware.params.gift.giftNumber =   middleware.params.gift.giftNumber+count
               middleware.playNormalGiftAnim()
               animList.add(SendAnim())
               startAnim()
           }
           R.id.automsg_btn ->{
               live_automsg_layout.visibility = View.GONE
               // Sends the preset auto message as type 0; the anchor's copy sets hideState false.
               var chatBean = ChatHelper.getMyInfo(middleware.params.myInfo)
               chatBean.msg = middleware.params.automsg
               chatBean.type = 0
               if ( middleware.params.myInfo.userId== middleware.params.anchorInfo.userId){
                   chatBean.hideState = false
               }
               middleware.sendMessage(chatBean)
           }
       }
    }
    @Subscribe
    fun onEventMainThread(event: PaySuccessEvent) {
        // Only handled once the lucky package dialog has been created; its gift list is passed to
        // the result dialog.
        if (!::luckyPackageDialogFragment.isInitialized) return
        luckyPackageDialogFragment.dismiss()
        iv_lucky_package.visibility = View.GONE
        // Blocks a pending MESSAGE_WHAT_IDO from reopening the dialog after purchase.
        buyIdo = true
        FirstChargeResultDialogFragment(luckyPackageDialogFragment.getGiftList()).show(requireFragmentManager(), "firstChargeResultDialogFragment")
    }

    override fun onDestroy() {
        super.onDestroy()
        // Removing every pending message stops countdowns and carousels from touching views after
        // destruction; the shared player is released if it was ever created.
        EventBus.getDefault().unregister(this)
        handler.removeCallbacksAndMessages(null)
        if (::mediaPlayer.isInitialized) mediaPlayer.release()
    }


    private fun initSend() {
        // Shows the fast-send button and starts the send animation whose finish callback is set in
        // initData.
        rl_fast_send.visibility = View.VISIBLE
        playSend()

    }
    private fun playSend() {
        // Decodes the asset on every play; clearing fastSend on decode means only taps during this
        // playback cause a replay.
        val parser = SVGAParser(MyApplication.getContext())
        parser.decodeFromAssets("send_gift.svga", object : SVGAParser.ParseCompletion {
            override fun onComplete(svgaVideoEntity: SVGAVideoEntity) {
                fastSend = false
                val drawable = SVGADrawable(svgaVideoEntity)
                // The view may be gone by the time decoding completes, so it is checked before
                // use.
                if (  svg_send != null){
                    svg_send?.setImageDrawable(drawable)
                    svg_send?.startAnimation()
                }

            }

            override fun onError() {
                Log.e("svga_gift", "解析错误")
            }
        })
    }
    private fun setLeftPath() {
        // A quadratic curve from the origin, with its control point at (-15, -15) and its end at
        // (30, -30), each value passed through DisplayUtil.dp2px; rightPath mirrors it on x.
        leftPath = AnimatorPath()
        leftPath?.moveTo(0f,0F)
        leftPath?.secondBesselCurveTo(- DisplayUtil.dp2px(requireActivity(),15f).toFloat(),-DisplayUtil.dp2px(requireActivity(),15f).toFloat(),DisplayUtil.dp2px(requireActivity(),30f).toFloat(),-DisplayUtil.dp2px(requireActivity(),30f).toFloat())

    }

    private fun setRightPath() {
        rightPath = AnimatorPath()
        rightPath?.moveTo(0f,0F)
        rightPath?.secondBesselCurveTo(DisplayUtil.dp2px(requireActivity(),15f).toFloat(),DisplayUtil.dp2px(requireActivity(),15f).toFloat(),- DisplayUtil.dp2px(requireActivity(),30f).toFloat(),-DisplayUtil.dp2px(requireActivity(),30f).toFloat())

    }
    /**
     * ObjectAnimator finds this setter by the property name "left" and calls it with each
     * interpolated PathPoint to move the left image.
     */
    fun setLeft(newLoc: PathPoint) {
        iv_anim_left.translationX = newLoc.mX
        iv_anim_left.translationY = newLoc.mY
    }

    /**
     * Setter for the property name "right", driving the right image the same way.
     */
    fun setRight(newLoc: PathPoint){
        iv_anim_right.translationX = newLoc.mX
        iv_anim_right.translationY = newLoc.mY
    }
    private fun  startLeftAnim(){
        // Marks the side busy and loads the gift image, then either consumes one token and flies
        // or, with an empty queue, marks itself idle and hides.
        left = false
        Glide.with(this).load(middleware.params.gift.giftUrl).into(iv_anim_left)
        iv_anim_left.visibility = View.VISIBLE
        if (animList.size > 0) {
            // The size is checked again inside the lock so two sides never remove the same last
            // token.
            synchronized(this@NewLiveRoomFragment) {
                if (animList.size > 0) {
                    animList.removeAt(0)
                }
            }
            startLeftAnimatorPath(iv_anim_left,"left",leftPath)
        } else {
            left = true
            iv_anim_left.visibility = View.GONE
        }
    }

    private fun  startRightAnim(){
        right = false
        Glide.with(this).load(middleware.params.gift.giftUrl).into(iv_anim_right)
        iv_anim_right.visibility = View.VISIBLE
        if (animList.size > 0) {
            synchronized(this@NewLiveRoomFragment) {
                if (animList.size > 0) {
                    animList.removeAt(0)
                }
            }
            startRightAnimatorPath(iv_anim_right,"right",rightPath)
        } else {
            right = true
            iv_anim_right.visibility = View.GONE
        }
    }
    private fun startAnim(){
        // The left side is preferred; when both sides are busy, the token waits and the next
        // flight to end consumes it.
        if (left){
            startLeftAnim()
        }else if(right){
            startRightAnim()
        }
    }
    private fun startLeftAnimatorPath(iv_left : View, name : String,path: AnimatorPath)  {
        // Animates this fragment's "left" property through the path's points, so setLeft receives
        // each point.
        val anim = ObjectAnimator.ofObject(this@NewLiveRoomFragment, name, PathEvaluator(), *path.points.toTypedArray())
        anim.setInterpolator(DecelerateInterpolator())
        val animatorSet = AnimatorSet()
        // Opacity and scale fall through evenly spaced keyframes from 1.0 to 0.0, so the image
        // fades and shrinks to nothing over the flight.
        val alphaAnim = ObjectAnimator.ofFloat(iv_left, "alpha", *floatArrayOf(1.0f, 0.9f, 0.7f, 0.4f, 0.0f))
        alphaAnim.interpolator = DecelerateInterpolator()
        val scaleXAnim = ObjectAnimator.ofFloat(iv_left, "scaleX", 1.0f, 0.9f, 0.7f, 0.4f, 0.0f)
        scaleXAnim.interpolator = DecelerateInterpolator()
        val scaleYAnim =  ObjectAnimator.ofFloat(iv_left, "scaleY", 1.0f, 0.9f, 0.7f, 0.4f, 0.0f)
        scaleYAnim.interpolator = DecelerateInterpolator()
        animatorSet.play(anim).with(alphaAnim).with(scaleXAnim).with(scaleYAnim)
        // Movement, fade and scale all run together for 1000 ms.
        animatorSet!!.duration = 1000
        animatorSet!!.addListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(animator: Animator) {
                playVoice()
            }

            // Each finished flight pulls the next token, so one side keeps flying until animList
            // is empty.
            override fun onAnimationEnd(animator: Animator) {
                startLeftAnim()
            }

            override fun onAnimationCancel(p0: Animator) {

            }

            override fun onAnimationRepeat(p0: Animator) {
            }
        })
        animatorSet!!.start()
    }

    private fun startRightAnimatorPath(iv_right : View, name : String,path: AnimatorPath)  {
        // Mirrors the left flight on the right image; its end callback continues the right side's
        // queue.
        val anim = ObjectAnimator.ofObject(this@NewLiveRoomFragment, name, PathEvaluator(), *path.points.toTypedArray())
        anim.setInterpolator(DecelerateInterpolator())
        val animatorSet = AnimatorSet()
        val alphaAnim = ObjectAnimator.ofFloat(iv_right, "alpha", *floatArrayOf(1.0f, 0.9f, 0.7f, 0.4f, 0.0f))
        alphaAnim.interpolator = DecelerateInterpolator()
        val scaleXAnim = ObjectAnimator.ofFloat(iv_right, "scaleX", 1.0f, 0.9f, 0.7f, 0.4f, 0.0f)
        scaleXAnim.interpolator = DecelerateInterpolator()
        val scaleYAnim =  ObjectAnimator.ofFloat(iv_right, "scaleY", 1.0f, 0.9f, 0.7f, 0.4f, 0.0f)
        scaleYAnim.interpolator = DecelerateInterpolator()
        animatorSet.play(anim).with(alphaAnim).with(scaleXAnim).with(scaleYAnim)
        animatorSet!!.duration = 1000
        animatorSet!!.addListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(animator: Animator) {
                playVoice()
            }

            override fun onAnimationEnd(animator: Animator) {
                startRightAnim()
            }

            override fun onAnimationCancel(p0: Animator) {

            }

            override fun onAnimationRepeat(p0: Animator) {
            }
        })
        animatorSet!!.start()
    }
    /**
     * 播放送礼声音
     */
    private fun playVoice( ) {
        // One player is created lazily and reused for every gift sound.
        if (!::mediaPlayer.isInitialized) {
            mediaPlayer = MediaPlayer()
        }
        try {
            // The reset clears the previous clip before a new data source is set, and use closes
            // the asset descriptor once the source is set.
            requireActivity()!!.assets.openFd("voice_send_gift.mp3").use { fileDescriptor ->
            mediaPlayer!!.reset()
            mediaPlayer!!.setDataSource(fileDescriptor.fileDescriptor, fileDescriptor.startOffset, fileDescriptor.length)
            }
            // prepare is synchronous, so the sound is ready before start.
            mediaPlayer!!.prepare()
            mediaPlayer!!.start()

        } catch (e: Exception) {
            // Any failure while opening, preparing or starting stops the player.
            mediaPlayer!!.stop()
        }

    }

}
