package com.live.paopao.lives.contract

import com.live.paopao.live.widget.CameraPreviewFrameView

/**
 * Push-side manager; MiddlewareContract repeats most of these calls.
 */
interface LiveManagerContract : BaseManagerContract {

    fun init()

    /**
     * Pairs with resumeLive.
     */
    fun pauseLive()

    fun resumeLive()

    //设置背景音乐音量
    fun setMusicVolume(num: Float)

    fun playMusic()

    fun stopMusic()

    fun openEarBack()

    fun closeEarBack()

    fun switchCamera()

    fun changeLiveChannel()

    fun attachCameraPreviewView(cameraView: CameraPreviewFrameView)

    fun backLive()
}
