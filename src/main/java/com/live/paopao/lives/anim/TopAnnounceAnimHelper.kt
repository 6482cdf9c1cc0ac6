/*
 * Shows top announcements one at a time in a single reused view that slides in from the right,
 * stays for two seconds, then hides before the next one plays. startAnim plays a bean at once when
 * idle and queues it otherwise, with showAnim marking a sequence in progress. When the slide-in
 * ends, the animator's listener sends message 1 to MyHandler. After 2000 ms the handler hides the
 * view and calls playNextAnim, which plays the next queued bean or clears showAnim.
 */
package com.live.paopao.lives.anim

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ObjectAnimator
import android.annotation.SuppressLint
import android.app.Activity
import android.os.Handler
import android.os.Message
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AccelerateDecelerateInterpolator
import android.widget.TextView
import com.live.paopao.MyApplication
import com.live.paopao.R
import com.live.paopao.lives.bean.AnnounceBean
import com.live.paopao.util.DpUtil
import com.norrarel.paopao.framework.utils.DisplayUtil
import java.lang.ref.WeakReference
import java.util.concurrent.ConcurrentLinkedQueue

class TopAnnounceAnimHelper(private val activity: Activity, private val parent: ViewGroup) {

    /**
     * Inflated once and added to the parent in init, then reused for every announcement.
     */
    internal var animView: View = LayoutInflater.from(MyApplication.sInstance).inflate(
        R.layout.layout_top_announce,
        parent, false
    )

    private var text: TextView

    private var animator1: ObjectAnimator


    private val handler = MyHandler()

    private val queue = ConcurrentLinkedQueue<AnnounceBean>()

    private var showAnim = false


    private val weakRef = WeakReference(handler)

    init {
        parent.addView(animView)
        val interpolator = AccelerateDecelerateInterpolator()
        text = animView.findViewById(R.id.tv_content)


        // Slides x from the screen width to a 16dp margin over 2000 ms with accelerate-decelerate
        // easing, so the view comes to rest on screen.
        animator1 = ObjectAnimator.ofFloat(this.animView, "x", DisplayUtil.getScreenWidth(this.activity).toFloat(), DpUtil.dp2px(16).toFloat()).apply {
            duration = 2000
            setInterpolator(interpolator)
            addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    weakRef.get()?.sendEmptyMessage(1)
                }
            })
        }
        // Stays hidden until the first playAnim makes it visible.
        this.animView.visibility = View.GONE
    }
    @SuppressLint("SetTextI18n")
    fun startAnim(bean: AnnounceBean) {
        // While a sequence runs, new beans wait in the queue and are picked up by the handler's
        // delayed step.
        if (showAnim) {
            queue.offer(bean)
        } else {
            showAnim = true
            playAnim(bean)
        }
    }

    @SuppressLint("SetTextI18n")
    private fun playAnim(bean: AnnounceBean) {
        text.text = bean.content
        animView.visibility = View.VISIBLE
        animator1.start()
    }

    /**
     * When poll returns null or the queue is empty, showAnim is cleared, so the next startAnim
     * plays directly.
     */
    internal fun playNextAnim() {
        if (queue.size > 0) {
            val poll: AnnounceBean? = queue.poll()
            if (poll != null) playAnim(poll) else showAnim = false
        } else {
            showAnim = false
        }
    }

    /**
     * The no-argument Handler constructor binds to the Looper of the thread that builds this
     * helper.
     */
    inner class MyHandler : Handler() {

        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            if (msg.what == 1) {
                // Keep the announcement visible for a while before hiding it and showing the next one
                postDelayed(Runnable {
                    animView.visibility = View.GONE
                    playNextAnim()
                }, 2000)
            }
        }
    }
}
