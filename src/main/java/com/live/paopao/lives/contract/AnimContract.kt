package com.live.paopao.lives.contract

import android.view.ViewGroup
import android.widget.TextView

import com.live.paopao.lives.bean.LuckyGiftBarrageBean
import com.live.paopao.lives.bean.SVGBean
import com.live.paopao.lives.bean.TextBarrageBean
import com.opensource.svgaplayer.SVGAImageView

/**
 * BaseMiddlewareContract declares matching animation calls, though the method names differ.
 */
interface AnimContract {

    //初始化部分动画View
    fun attachSVGAImageView(svg: SVGAImageView, text1: TextView, text2: TextView, isAnchor: Boolean)

    fun attachAnnouncementView(parent: ViewGroup)

    fun attachLuckyGiftFlyView(parent: ViewGroup)

    fun attachNormalAnimView(parent: ViewGroup)

    fun attachTextFlyView(parent: ViewGroup)

    //开始播放SVG
    fun playSvgAnim(bean: SVGBean)

    //播放普通礼物动画
    fun playNormalGiftAnim()

    //播放公告
    fun playTopAnnounceAnim(msg: String)

    @Throws(InterruptedException::class)
    fun playLuckyFlyAnim(bean: LuckyGiftBarrageBean)

    fun playTextFlyAnim(barrage: TextBarrageBean)
}
