/*
 * Plays a pulled live stream through Tencent's TXLivePlayer into a bound video view. bindActivity
 * must come before bindView, because bindView calls init, which builds the player from the
 * activity, attaches the view and listener, and applies its play config. startPlayer and stop then
 * control playback. The listener hides the middleware's cover when the player reports event 2003.
 */
package com.live.paopao.lives.manager

import android.app.Activity
import android.os.Bundle
import com.live.paopao.lives.contract.PlayerManagerContract
import com.live.paopao.lives.middleware.LiveMiddleware
import com.tencent.rtmp.ITXLivePlayListener
import com.tencent.rtmp.TXLivePlayConfig
import com.tencent.rtmp.TXLivePlayer
import com.tencent.rtmp.ui.TXCloudVideoView

/**
 *      直播拉流播放
 */
class PlayerManager(private val middleware: LiveMiddleware) : PlayerManagerContract {
    private lateinit var activity: Activity
    private lateinit var mLivePlayer: TXLivePlayer
    private lateinit var videoView: TXCloudVideoView

    override fun bindActivity(activity: Activity) {
        this.activity = activity
    }

    override fun bindView(videoView: TXCloudVideoView) {
        this.videoView = videoView
        init()
    }

    override fun init() {
        videoView.enableHardwareDecode(true)
        mLivePlayer = TXLivePlayer(activity)
        mLivePlayer.setPlayerView(videoView)
        mLivePlayer.setPlayListener(livePlayListener)
        val mTXPlayConfig = TXLivePlayConfig()
        mTXPlayConfig.setAutoAdjustCacheTime(false)
        mTXPlayConfig.enableAEC(true)
        mTXPlayConfig.setRtmpChannelType(1)
        //视频卡顿阈值 500 ms
        mTXPlayConfig.setVideoBlockThreshold(500)
        mLivePlayer.setConfig(mTXPlayConfig)
    }

    override fun startPlayer(liveurl: String) {
        val type = 5
        mLivePlayer.startPlay(liveurl, type)
    }

    override fun stop() {
        mLivePlayer.stopPlay(true)
    }

    /**
     * Only stops playback; the player, its view and its listener stay attached.
     */
    override fun destroy() {
        stop()
    }

    var livePlayListener: ITXLivePlayListener = object : ITXLivePlayListener{
        override fun onPlayEvent(event: Int, bundle: Bundle) {
            // Every other event code is ignored, and so are network status updates.
            when (event) {
                2003 -> {
                    middleware.hideCover()
                }
            }
        }

        override fun onNetStatus(bundle: Bundle) {
        }

    }

}
