package com.live.paopao.lives.contract

import android.view.SurfaceView
import android.view.View
import android.view.ViewGroup

import com.faceunity.agio.FURenderer
import com.faceunity.nama.ui.BeautyControlView
import com.live.paopao.live.bean.EndRewardListInfo
import com.live.paopao.live.bean.NewGiftBean
import com.live.paopao.live.bean.PrizeRed
import com.live.paopao.live.widget.CameraPreviewFrameView
import com.tencent.rtmp.ui.TXCloudVideoView

/**
 * Adds push, playback and beauty calls on top of BaseMiddlewareContract. Many of them mirror
 * LiveManagerContract, FaceBeautyManagerContract and PlayerManagerContract.
 */
interface MiddlewareContract : BaseMiddlewareContract {
    /**
     * 直播能力
     * 美颜
     * 切换摄像头
     */
    fun bindLiveView(view: AnchorPerspectiveViewContract)

    //添加连麦预览
    fun addRemotePreView(surfaceViewLocal: SurfaceView)

    fun endLive()

    fun closePKLayout()

    //展示红包弹窗
    fun showRedBag(timer: String, num: String)

    fun showPrizeDialog(prize: List<PrizeRed.ListBean>)

    fun showPKDialog()

    fun startLive()

    /**
     * Takes only type, while NetWorkManagerContract.getNextRoom also needs liveuid and roomId.
     */
    fun getNextRoom(type: String )

    fun getRoomData()

    fun leaveLive()

    fun createLiveRoom(roomName: String)

    fun startStream()

    /**
     * Takes no liveLogId or pageIndex, unlike NetWorkManagerContract.getRewardList.
     */
    fun getRewardList(callBack: (EndRewardListInfo) -> Unit)

    fun backLive()

    //添加本地直播预览
    fun addLocalPreView(view: View)

    fun showStrikeTime(time: String)

    fun closeLive()

    fun getNewGift(callBack: (NewGiftBean) -> Unit)

    //通知用户被管理员
    fun manager(callBack: () -> Unit)

    //通知用户被踢
    fun shot(callBack: () -> Unit)

    //通知用户被禁言
    fun forbid(callBack: () -> Unit)

    //通知用户被关注
    fun follow(callBack: () -> Unit)

    fun hideCover()

    fun playMusic()

    fun stopMusic()

    fun switchCamera()

    fun pauseLive()

    fun resumeLive()

    //设置背景音乐音量
    fun setMusicVolume(num: Float)

    fun openEarBack()

    fun closeEarBack()

    fun fURendererOnSurfaceCreated()

    /**
     * Same signature as FaceBeautyManagerContract.getFURendererTextureId.
     */
    fun getFURendererTextureId(
        img: ByteArray, textureId: Int, width: Int, height: Int,
        readBackImg: ByteArray?, readBackWidth: Int, readBackHeight: Int
    ): Int

    fun attachCameraPreviewView(cameraView: CameraPreviewFrameView)

    fun fURendererIOOnSurfaceCreated()

    fun fURendererIOOnSurfaceDestroyed()

    fun fURendererOnSurfaceDestroyed()

    /**
     * Returns com.faceunity.agio.FURenderer, per the import.
     */
    fun getFURendererIO(): FURenderer
    fun getFURendererIOTextureId(textureId: Int, width: Int, height: Int): Int

    /**
     * FaceBeautyManagerContract names the matching method bindControlView.
     */
    fun bindBeautyControlView( controlFaceUnity: BeautyControlView, parent: ViewGroup)

    fun showBeautyView()

    /**
     * A different class from getFURendererIO's type, hence the fully qualified name.
     */
    fun getFunRenderer(): com.faceunity.nama.FURenderer

    fun bindPlayerView(videoView: TXCloudVideoView)
    //开始播放
    fun startPlayer(liveurl: String)
    //结束播放
    fun stopPlay()
    //检查是否开启美颜状态
    fun getBeautyVisibility(): Boolean
    //关闭美颜
    fun hideBeautyView()
    fun setOnFaceUnityControlListener()
    fun setOnIOFaceUnityControlListener()
    fun copyIOBeautyParams()
    fun copyBeautyParams()


}
