/*
 * Routes live-room animation requests to one helper or manager per animation kind, each built
 * around a parent view supplied by an attach call. The attach methods must run before the matching
 * play methods. Helpers held in lateinit fields (normal gift, announcement, SVGA) throw
 * UninitializedPropertyAccessException if played first. The lucky-gift and text barrage helpers
 * are nullable, so playing them before they are attached quietly does nothing.
 */
package com.live.paopao.lives.controller

import android.app.Activity
import android.view.ViewGroup
import android.widget.TextView
import com.live.paopao.lives.anim.LuckyBarrageHelper
import com.live.paopao.lives.anim.NormalAnimHelper
import com.live.paopao.lives.anim.TextBarrageHelper
import com.live.paopao.lives.anim.TopAnnounceAnimHelper
import com.live.paopao.lives.bean.AnnounceBean
import com.live.paopao.lives.bean.LuckyGiftBarrageBean
import com.live.paopao.lives.bean.SVGBean
import com.live.paopao.lives.bean.TextBarrageBean
import com.live.paopao.lives.contract.AnimContract
import com.live.paopao.lives.manager.SVGAManager
import com.live.paopao.lives.middleware.LiveMiddleware
import com.opensource.svgaplayer.SVGAImageView

class AnimController(private val activity: Activity, private val middleware: LiveMiddleware) : AnimContract {
    /**
     * Set only by attachNormalAnimView, so playNormalGiftAnim must not be called before it.
     */
    private lateinit var topHelper: NormalAnimHelper
    /**
     * Nullable rather than lateinit, so playLuckyFlyAnim is a no-op until attachLuckyGiftFlyView
     * has run.
     */
    private var luckyBarrageHelper: LuckyBarrageHelper? = null
    private var textBarrageHelper: TextBarrageHelper? = null
    private lateinit var topAnnounceAnimHelper: TopAnnounceAnimHelper
    private lateinit var svgManager: SVGAManager
    override fun attachNormalAnimView(parent: ViewGroup) {
        topHelper = NormalAnimHelper(middleware, parent, activity)
    }

    override fun attachLuckyGiftFlyView(parent: ViewGroup) {
        luckyBarrageHelper = LuckyBarrageHelper(activity, parent)
    }

    override fun attachTextFlyView(parent: ViewGroup) {
        textBarrageHelper = TextBarrageHelper(activity, parent)
    }

    override fun attachAnnouncementView(parent: ViewGroup) {
        topAnnounceAnimHelper = TopAnnounceAnimHelper(activity, parent)
    }

    /**
     * Each call builds a fresh SVGAManager and replaces any earlier one. init runs right after
     * construction, before any playSvgAnim call can reach it.
     */
    override fun attachSVGAImageView(svg: SVGAImageView, text1: TextView, text2: TextView, isAnchor: Boolean) {
        svgManager = SVGAManager(activity, svg, text1, text2, isAnchor)
        svgManager.init()
    }

    override fun playNormalGiftAnim() {
        topHelper.startAnim()
    }

    @Throws(InterruptedException::class)
    override fun playLuckyFlyAnim(bean: LuckyGiftBarrageBean) {
        luckyBarrageHelper?.apply {
            play(bean)
        }
    }

    override fun playTextFlyAnim(barrage: TextBarrageBean) {
        textBarrageHelper?.apply {
            play(barrage)
        }
    }

    /**
     * Wraps the plain string in a new AnnounceBean whose only field set is content.
     */
    override fun playTopAnnounceAnim(msg: String) {
        val bean = AnnounceBean()
        bean.content = msg
        topAnnounceAnimHelper.startAnim(bean)
    }

    override fun playSvgAnim(bean: SVGBean) {
        svgManager.playSVG(bean)
    }

    fun destroy() {

    }
}
