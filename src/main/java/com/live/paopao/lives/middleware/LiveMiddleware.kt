/*
 * Routes live-room calls between the screen's views and a set of role-specific managers and
 * controllers, so that the views and managers never hold references to each other. `init` reads
 * the signed-in user's profile from `SPUtils` into `params.myInfo`. It then compares that user's
 * id with `params.anchorInfo.userId`. If they match, it builds the face-beauty, push
 * (`LiveManager`) and share managers; otherwise it builds only the `PlayerManager`. The network
 * and TIM managers are built in both cases. The required call order is `bindActivity`, then
 * `bindLiveView`, then `init`, then `bindChatView`, since each step reads fields set by the one
 * before. Most overrides are one-line forwards to whichever manager, controller or view owns that
 * feature, and `destroy` repeats the same role comparison to release what `init` created.
 */
package com.live.paopao.lives.middleware

import android.app.Activity
import android.view.SurfaceView
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.faceunity.agio.FURenderer
import com.faceunity.nama.ui.BeautyControlView
import com.live.paopao.MyApplication
import com.live.paopao.bean.LiveGiftList
import com.live.paopao.bean.LiveroomactBean
import com.live.paopao.bean.OpenLiveBean
import com.live.paopao.live.bean.AudienceEnterLiveBean
import com.live.paopao.live.bean.EndRewardListInfo
import com.live.paopao.live.bean.LiveUserListResult
import com.live.paopao.live.bean.NewGiftBean
import com.live.paopao.live.bean.PrizeRed
import com.live.paopao.live.bean.UserlistItem
import com.live.paopao.live.widget.CameraPreviewFrameView
import com.live.paopao.lives.bean.ChatBean
import com.live.paopao.lives.bean.GiftListBean
import com.live.paopao.lives.bean.LiveParams
import com.live.paopao.lives.bean.LuckyGiftBarrageBean
import com.live.paopao.lives.bean.PkLiveRankBean
import com.live.paopao.lives.bean.SVGBean
import com.live.paopao.lives.bean.TextBarrageBean
import com.live.paopao.lives.contract.AnchorPerspectiveViewContract
import com.live.paopao.lives.contract.FaceBeautyManagerContract
import com.live.paopao.lives.contract.LiveManagerContract
import com.live.paopao.lives.contract.LiveRoomViewContract
import com.live.paopao.lives.contract.MiddlewareContract
import com.live.paopao.lives.contract.NetWorkManagerContract
import com.live.paopao.lives.contract.PlayerManagerContract
import com.live.paopao.lives.contract.ShareManagerContract
import com.live.paopao.lives.contract.TIMManagerContract
import com.live.paopao.lives.controller.AnimController
import com.live.paopao.lives.controller.IMController
import com.live.paopao.lives.controller.NetWorkController
import com.live.paopao.lives.manager.FaceBeautyManager
import com.live.paopao.lives.manager.LiveManager
import com.live.paopao.lives.manager.NetWorkManager
import com.live.paopao.lives.manager.PlayerManager
import com.live.paopao.lives.manager.ShareManager
import com.live.paopao.lives.manager.TIMManager
import com.live.paopao.util.SPUtils
import com.opensource.svgaplayer.SVGAImageView
import com.tencent.rtmp.ui.TXCloudVideoView

/**
 * Implements `MiddlewareContract`, so every feature is reached through this one object and the
 * views only ever talk to it.
 */
class LiveMiddleware : MiddlewareContract {


    /**
     * Set by `bindActivity`; `init` passes it to every manager it builds, so `init` throws
     * `UninitializedPropertyAccessException` if `bindActivity` has not been called first.
     */
    private lateinit var activity: Activity

    /**
     * Only assigned on the anchor path of `init`, so calling any push method from an audience
     * screen throws `UninitializedPropertyAccessException`.
     */
    private lateinit var liveManager: LiveManagerContract

    /**
     * Created in `bindChatView` rather than in `init`, which is why `destroy` checks
     * `isInitialized` before using it.
     */
    private lateinit var imController: IMController

    /**
     * Anchor-only, like `liveManager`; the beauty forwards below require the anchor branch of
     * `init` to have run.
     */
    private lateinit var faceBeautyManager: FaceBeautyManagerContract

    private lateinit var timManager: TIMManagerContract

    private lateinit var shareManager: ShareManagerContract

    private lateinit var netController: NetWorkController

    private lateinit var netWorkManager: NetWorkManagerContract

    /**
     * Only assigned on the audience path of `init`; `bindPlayerView`, `startPlayer` and `stopPlay`
     * require that path.
     */
    private lateinit var playManager: PlayerManagerContract

    /**
     * Assigned by `bindLiveView`, which must run before `init` because `NetWorkController` is
     * constructed with this reference.
     */
    private lateinit var liveView: AnchorPerspectiveViewContract

    /**
     * Assigned by `bindChatView`; every forward that targets `chatView` (PK seats, messages,
     * lottery, scroll flags) needs that call first.
     */
    private lateinit var chatView: LiveRoomViewContract

    private lateinit var animController: AnimController

    /**
     * Shared state that decides the role: `anchorInfo.userId` must already be filled in before
     * `init` and `destroy` run, because both compare it with `myInfo.userId`.
     */
    var params: LiveParams = LiveParams()

    fun bindActivity(activity: Activity) {
        this.activity = activity
    }

    fun init() {
        // Each profile field is read from `SPUtils` with a default and cast to `String`, so a key
        // stored with any other type makes the cast throw `ClassCastException`.
        params.myInfo.userId = SPUtils[MyApplication.getContext(), "u_id", ""] as String
        params.myInfo.avatar = SPUtils[MyApplication.getContext(), "u_avatar", ""] as String
        params.myInfo.nickName = SPUtils[MyApplication.getContext(), "u_nickname", ""] as String
        params.myInfo.liveLevel = SPUtils[MyApplication.getContext(), "live_level", ""] as String
        params.myInfo.userLevel = SPUtils[MyApplication.getContext(), "u_level", ""] as String
        // Role decision: for example, a stored `u_id` of "1001" and an anchor id of "1001" takes
        // the anchor branch, while "1002" takes the audience branch.
        if (params.myInfo.userId == params.anchorInfo.userId) {
            //主播
            faceBeautyManager = FaceBeautyManager(this)
            // Each manager is constructed with this middleware and then given the activity, so it
            // can call back through the contract and reach the screen.
            faceBeautyManager.bindActivity(activity)
            liveManager = LiveManager(this)
            liveManager.bindActivity(activity)
            shareManager = ShareManager(this)
            shareManager.bindActivity(activity)
        } else {
            //观众
            playManager = PlayerManager(this)
            playManager.bindActivity(activity)
        }

        // Built for both roles, after the role-specific managers; the controller below depends on
        // both of these.
        netWorkManager = NetWorkManager(this)
        netWorkManager.bindActivity(activity)
        timManager = TIMManager(this)
        timManager.bindActivity(activity)

        // `NetWorkController` receives `liveView` here, so a view bound later through
        // `bindLiveView` would not reach it.
        netController = NetWorkController(this, netWorkManager, timManager, liveView, activity)
        // Needs only the activity and this middleware; the animation views are attached to it
        // afterwards through the `attach…` methods.
        animController = AnimController(activity, this)
    }

    /**
     * Share  start
     */
    override fun bindShareView(ivShareWx: ImageView, ivShareQqZone: ImageView) {
        // Share methods reach `shareManager`, which exists only on the anchor path.
        shareManager.bindView(ivShareWx, ivShareQqZone)
    }

    override fun shareBeforeLive(view: ImageView, shareName: String) {
        shareManager.shareBeforeLive(view, shareName)
    }

    override fun shareWithOpenLive() {
        shareManager.shareWithOpenLive()
    }

    override fun shareLive() {
        shareManager.shareLive()
    }

    /**
     *  FaceBeauty      start
     */

    override fun bindBeautyControlView(controlFaceUnity: BeautyControlView, parent: ViewGroup) {
        // The control view is handed over before `faceBeautyManager.init()`, so the manager's
        // setup can use it.
        faceBeautyManager.bindControlView(controlFaceUnity, parent)
        faceBeautyManager.init()
    }

    /**
     * Tracks only the show and hide calls made through this class; `getBeautyVisibility` returns
     * this flag without asking the manager.
     */
    private var showBeauty = false
    override fun showBeautyView() {
        faceBeautyManager.showBeautyView()
        showBeauty = true
    }

    override fun hideBeautyView() {
        faceBeautyManager.hideBeautyView()
        showBeauty = false
    }

    override fun getFURendererTextureId(img: ByteArray, textureId: Int, width: Int, height: Int, readBackImg: ByteArray?, readBackWidth: Int, readBackHeight: Int): Int {
        // Returns the texture id produced by the beauty manager unchanged, so the caller draws
        // whatever id comes back.
        return faceBeautyManager.getFURendererTextureId(img, textureId, width, height, readBackImg, readBackWidth, readBackHeight)
    }

    override fun getFURendererIOTextureId(textureId: Int, width: Int, height: Int): Int {
        return faceBeautyManager.getFURendererIOTextureId(textureId, width, height)
    }

    override fun fURendererOnSurfaceCreated() {
        faceBeautyManager.fURendererOnSurfaceCreated()
    }

    override fun fURendererOnSurfaceDestroyed() {
        faceBeautyManager.fURendererOnSurfaceDestroyed()
    }

    override fun fURendererIOOnSurfaceCreated() {
        faceBeautyManager.fURendererIOOnSurfaceCreated()
    }

    override fun fURendererIOOnSurfaceDestroyed() {
        faceBeautyManager.fURendererIOOnSurfaceDestroyed()
    }

    override fun copyBeautyParams() {
        faceBeautyManager.copyBeautyParams()
    }

    override fun copyIOBeautyParams() {
        faceBeautyManager.copyIOBeautyParams()
    }

    override fun setOnFaceUnityControlListener() {
        faceBeautyManager.setOnFaceUnityControlListener()
    }

    override fun setOnIOFaceUnityControlListener() {
        faceBeautyManager.setOnIOFaceUnityControlListener()
    }

    /**
     * Two renderer types come from different FaceUnity packages: this one is
     * `com.faceunity.agio.FURenderer`, and `getFunRenderer` returns
     * `com.faceunity.nama.FURenderer`.
     */
    override fun getFURendererIO(): FURenderer {
        return faceBeautyManager.getFURendererIO()
    }

    override fun getFunRenderer(): com.faceunity.nama.FURenderer {
        return faceBeautyManager.getFunRenderer()
    }

    override fun getBeautyVisibility(): Boolean {
        return showBeauty
    }


    /**
     *  FaceBeauty      end
     */

    /**
     * NetWork     start
     */

    override fun createLiveRoom(roomName: String) {
        // Room and gift operations go through `netController`, which also holds `timManager` and
        // `liveView`.
        netController.createLiveRoom(roomName)
    }

    override fun getRoomData() {
        netController.getRoomData()
    }

    override fun getGiftList(callBack: (GiftListBean) -> Unit) {
        netController.getGiftList(callBack)
    }

    override fun getBackpackList(callBack: (LiveGiftList) -> Unit) {
        netController.getBackpackList(callBack)
    }

    override fun sendGift(callBack: () -> Unit) {
        netController.sendGift(callBack)
    }

    override fun getNextRoom(type: String) {
        netController.getNextRoom(type)
    }


    override fun getRewardList(callBack: (EndRewardListInfo) -> Unit) {
        netController.getRewardList(callBack)
    }


    override fun getRoomActive() {
        netController.getRoomActive()
    }


    override fun sendBarrage(callBack: () -> Unit) {
        // Unlike the calls above, this one goes straight to `netWorkManager` and runs `callBack`
        // once the manager invokes its lambda.
        netWorkManager.sendBarrage { callBack() }
    }

    override fun sendAllRoomFly(msg: String, liveUId: String, roomId: String, roomType: String, liveType: String) {
    }

    override fun sendFlyMessage(msg: String) {
    }

    override fun follow(callBack: () -> Unit) {
        netWorkManager.follow { callBack() }
    }

    override fun manager(callBack: () -> Unit) {
        netWorkManager.manager { callBack() }
    }

    override fun forbid(callBack: () -> Unit) {
        netWorkManager.forbid { callBack() }
    }

    override fun kickUser() {

    }

    override fun shot(callBack: () -> Unit) {
        netWorkManager.shot { callBack() }
    }

    override fun requestEndPk(callBack: () -> Unit) {
        netWorkManager.requestEndPk { callBack() }
    }

    /**
     * NetWork      end
     */


    /**
     * LiveManager       start
     * */
    override fun attachCameraPreviewView(cameraView: CameraPreviewFrameView) {
        liveManager.attachCameraPreviewView(cameraView)
    }

    override fun startStream() {
        // Streaming is set up only when this is called, because it runs `liveManager.init()` and
        // not construction in `init`.
        liveManager.init()
    }

    override fun backLive() {
        liveManager.backLive()
    }

    override fun switchCamera() {
        liveManager.switchCamera()
    }

    override fun setMusicVolume(num: Float) {
        liveManager.setMusicVolume(num)
    }

    override fun stopMusic() {
        liveManager.stopMusic()
    }

    override fun playMusic() {
        liveManager.playMusic()
    }

    override fun openEarBack() {
        liveManager.openEarBack()
    }

    override fun closeEarBack() {
        liveManager.closeEarBack()
    }

    override fun startPK() {
        // Starting a PK is carried out by switching the push channel in `liveManager`.
        liveManager.changeLiveChannel()
    }

    /**
     * LiveManager    end
     * */


    /**
     * AnchorPerspectiveView         start
     * */
    override fun getNewGift(callBack: (NewGiftBean) -> Unit) {
        // Passes each received `NewGiftBean` through to `callBack` unchanged.
        netWorkManager.getNewGift { callBack(it) }
    }

    override fun bindLiveView(view: AnchorPerspectiveViewContract) {
        // Only stores the reference; it must be called before `init` so that `netController`
        // receives this view.
        liveView = view
    }

    override fun startLive() {
        liveView.startLive()
    }

    override fun setRoomInfo(bean: OpenLiveBean) {
        liveView.setRoomInfo(bean)
    }

    override fun setInfo(bean: AudienceEnterLiveBean) {
        liveView.setInfo(bean)
    }

    override fun setChatView() {
        liveView.setChatView()
    }

    override fun showAudienceList(userList: List<UserlistItem>) {
        liveView.showAudienceList(userList)
    }

    override fun fillView(result: LiveUserListResult) {
        liveView.fillView(result)
    }

    override fun setPkSeat(rank: PkLiveRankBean) {
        // PK seats are shown by `chatView`, not `liveView`, so this needs `bindChatView`.
        chatView.setPkSeat(rank)
    }

    override fun addLocalPreView(view: View) {
        liveView.addLocalPreView(view)
    }

    override fun addRemotePreView(surfaceViewLocal: SurfaceView) {
        liveView.addRemotePreView(surfaceViewLocal)
    }

    override fun hideCover() {
        liveView.hideCover()
    }

    override fun resumeLive() {
        liveManager.resumeLive()
    }

    override fun pauseLive() {
        liveManager.pauseLive()
    }

    override fun showRedBag(timer: String, num: String) {
        liveView.showRedBag(timer, num)
    }

    override fun showPKDialog() {
        liveView.showPKDialog()
    }

    override fun closePKLayout() {
        liveView.closePKLayout()
    }

    override fun showPKLayout() {
        // Updates both views in order: `liveView` shows the PK layout, then `chatView` starts its
        // PK state.
        liveView.showPKLayout()
        chatView.startPk()
    }

    override fun showPKResult() {
        chatView.showPKResult()
    }

    override fun liveRoom() {
        liveView.liveRoom()
    }

    /**
     * AnchorPerspectiveView          end
     * */


    /**
     * IMController          start
     * */

    override fun changeStarValue(msg: String) {
        liveView.changeStarValue(msg)
    }

    override fun bindChatView(view: LiveRoomViewContract) {
        // Must follow `init`, because the new `IMController` is built with `timManager`; each call
        // replaces any earlier controller without destroying it.
        chatView = view
        imController = IMController(this, timManager)
        imController.init()
    }

    override fun bindSVGAImageView(svg: SVGAImageView, text1: TextView, text2: TextView, isAnchor: Boolean) {
        animController.attachSVGAImageView(svg, text1, text2, isAnchor)
    }

    override fun initChat() {
        // Requires `bindChatView`, which is where `imController` is created.
        imController.initChat()
    }

    override fun sendMessage(bean: ChatBean) {
        // Chat, gift and follow messages go straight to `timManager` and do not pass through
        // `imController`.
        timManager.sendTextMessage(bean)
    }

    override fun senGiftTIMMessage(callBack: () -> Unit) {
        timManager.sendGiftMessage(callBack)
    }

    override fun sendFollowMessage() {
        timManager.sendFollowMessage()
    }
    /**
     * IMController             end
     * */


    /**
     * PlayerManager         start
     * */
    override fun bindPlayerView(videoView: TXCloudVideoView) {
        // Audience-only, since `playManager` is created only on that path.
        playManager.bindView(videoView)
    }

    override fun startPlayer(liveurl: String) {
        playManager.startPlayer(liveurl)
    }

    /**
     * PlayerManager          end
     * */

    override fun closeLive() {
        liveView.closeLive()
    }

    override fun endLive() {
        netController.endLive()
    }

    override fun leaveLive() {
        netController.leaveLive()
    }

    override fun destroy() {
        // Repeats the comparison from `init`, so that with unchanged `params` it releases exactly
        // the managers that `init` built.
        if (params.myInfo.userId == params.anchorInfo.userId) {
            // Each anchor manager is checked with `isInitialized` before `destroy()`, so an
            // uninitialised one is skipped instead of throwing.
            if (this::liveManager.isInitialized) {
                liveManager.destroy()
            }
            if (this::faceBeautyManager.isInitialized) {
                faceBeautyManager.destroy()
            }
            if (this::shareManager.isInitialized) {
                shareManager.destroy()
            }
        } else {
            // No initialisation check on this branch: `init` must have run on the audience path,
            // or this line throws.
            playManager.destroy()
        }
        // Guarded because `imController` exists only if `bindChatView` was called.
        if (this::imController.isInitialized) {
            imController.destroy()
        }
        // Both always exist once `init` has finished, so they are released for either role.
        netController.destroy()
        netWorkManager.destroy()

    }

    override fun stopPlay() {
        // Audience-only, like the other player forwards.
        playManager.stop()
    }

    override fun endPK() {
        chatView.endPK()
    }

    override fun showStrikeTime(time: String) {
        chatView.showStrikeTime(time)
    }

    override fun matchFlee(msg: String) {
        liveView.matchFlee(msg)
    }

    override fun updateStar() {
        chatView.updateStar()
    }

    override fun showPkRankResult(bean: PkLiveRankBean) {
        chatView.showPkRankResult(bean)
    }

    /**
     * Declares `InterruptedException` so that Java callers of this method must handle the
     * exception that the lucky-gift animation may raise.
     */
    @Throws(InterruptedException::class)
    override fun showLuckyGiftAnim(bean: LuckyGiftBarrageBean) {
        animController.playLuckyFlyAnim(bean)
    }

    override fun getTIMManager(): TIMManagerContract {
        // Exposes the shared TIM manager, so other components send through the same instance that
        // `IMController` uses.
        return timManager
    }


    override fun insertUserEnterRoom(bean: ChatBean) {
        chatView.insertUserEnterRoom(bean)
    }

    override fun showLottery(lottery: List<LiveroomactBean.ResultBean.Relationactivity>) {
        chatView.showLottery(lottery)
    }

    override fun showHtmlActive(htmlActive: List<LiveroomactBean.LiveActivity>) {
        chatView.showHtmlActive(htmlActive)
    }

    override fun showIdo(ido: String) {
        chatView.showIdo(ido)
    }


    override fun showMessage(bean: ChatBean) {
        chatView.showMessage(bean)
    }

    override fun showPrizeDialog(prize: List<PrizeRed.ListBean>) {
        liveView.showPrizeDialog(prize)
    }

    /**
     * Has no backing field: every read and write goes straight to `chatView`, so this property is
     * only usable after `bindChatView`.
     */
    override var liveChatCanScrollUp: Boolean
        get() {
            return chatView.getLiveChatCanScrollUp()
        }
        set(scroll) {
            chatView.setLiveChatCanScrollUp(scroll)
        }


    /**
     * Works the same way as `liveChatCanScrollUp`, reading and writing `chatView` on every access.
     */
    override var liveChatCanScrollDown: Boolean
        get() {
            return chatView.getLiveChatCanScrollDown()
        }
        set(scroll) {
            chatView.setLiveChatCanScrollDown(scroll)
        }


    /**
     * LiveAnimView  start
     * **/
    override fun playSVGAnim(bean: SVGBean) {
        // Playback depends on the views attached earlier through `attachAnimView`,
        // `attachGiftFlyView`, `attachTextFlyView` and `attachAnnouncementView`.
        animController.playSvgAnim(bean)
    }

    override fun playTopAnnounceAnim(msg: String) {
        animController.playTopAnnounceAnim(msg)
    }

    override fun attachAnimView(parent: ViewGroup) {
        // Each `attach…` method hands a parent container to `animController`, which places its
        // animation views inside it before any `play…` call uses them.
        animController.attachNormalAnimView(parent)
    }

    override fun attachGiftFlyView(parent: ViewGroup) {
        animController.attachLuckyGiftFlyView(parent)
    }

    override fun attachTextFlyView(parent: ViewGroup) {
        animController.attachTextFlyView(parent)
    }

    override fun attachAnnouncementView(parent: ViewGroup) {
        animController.attachAnnouncementView(parent)
    }

    override fun showTextBarrageAnim(barrage: TextBarrageBean) {
        animController.playTextFlyAnim(barrage)
    }

    override fun showGiftContinuous() {
        // The gift streak count is shown by `chatView`, while `playNormalGiftAnim` below runs on
        // `animController`.
        chatView.showGiftContinuous()
    }

    override fun playNormalGiftAnim() {
        animController.playNormalGiftAnim()
    }


}
