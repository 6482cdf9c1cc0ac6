package com.live.paopao.lives.contract

import com.tencent.rtmp.ui.TXCloudVideoView

interface PlayerManagerContract : BaseManagerContract {
    /**
     * Render target is Tencent's TXCloudVideoView.
     */
    fun bindView(videoView: TXCloudVideoView)

    fun startPlayer(liveurl: String)

    /**
     * MiddlewareContract exposes this as stopPlay.
     */
    fun stop()

    fun init()


}
