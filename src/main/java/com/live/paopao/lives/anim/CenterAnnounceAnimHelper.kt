/*
 * Plays announcement banners one at a time. Each banner slides in from the right screen edge to
 * 16dp over two seconds, stays two seconds, then hides before the next queued one starts.
 * startAnim plays a banner at once, or queues it while one is running. The animator's end listener
 * messages MyHandler, whose delayed task hides the view and calls playNextAnim. playNextAnim then
 * plays the next bean or clears showAnim. The banner view is inflated and added to parent once in
 * init, then reused for every announcement.
 */
package com.live.paopao.lives.anim

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ObjectAnimator
import android.app.Activity
import android.os.Handler
import android.os.Message
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AccelerateDecelerateInterpolator
import android.widget.TextView

import androidx.annotation.UiThread

import com.live.paopao.MyApplication
import com.live.paopao.R
import com.live.paopao.lives.bean.AnnounceBean
import com.live.paopao.util.DpUtil
import com.norrarel.paopao.framework.utils.DisplayUtil

import java.lang.ref.WeakReference
import java.util.concurrent.ConcurrentLinkedQueue

class CenterAnnounceAnimHelper(private val parent: ViewGroup, private val activity: Activity) {

    internal lateinit var animView: View
    private lateinit var text: TextView
    private lateinit var animator1: ObjectAnimator
    private val handler: MyHandler = MyHandler()
    /**
     * Holds beans that arrive while a banner is playing; they are played first in, first out.
     */
    private val queue = ConcurrentLinkedQueue<AnnounceBean>()
    /**
     * The end listener reaches the handler only through this weak reference.
     */
    private val weakRef = WeakReference(handler)

    init {
        animView =
                LayoutInflater.from(MyApplication.sInstance).inflate(R.layout.layout_top_announce, parent, false)
        parent.addView(animView)
        val interpolator = AccelerateDecelerateInterpolator()
        text = animView.findViewById(R.id.tv_enter_room)
        animator1 = ObjectAnimator.ofFloat(
            animView,
            "x",
            DisplayUtil.getScreenWidth(activity).toFloat(),
            DpUtil.dp2px(16).toFloat()
        )
        animator1.duration = 2000
        animator1.interpolator = interpolator
        animator1.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                weakRef.get()?.sendEmptyMessage(1)
            }
        })
        animView.visibility = View.GONE
    }


    /**
     * True from the first startAnim until playNextAnim finds the queue empty. It keeps two banners
     * from being started in the single shared view.
     */
    private var showAnim: Boolean = false

    @UiThread
    fun startAnim(bean: AnnounceBean) {
        if (showAnim) {
            queue.offer(bean)
        } else {
            showAnim = true
            playAnim(bean)
        }
    }

    private fun playAnim(bean: AnnounceBean) {
        text.text = bean.content
        animView.visibility = View.VISIBLE
        animator1.start()
    }

    internal fun playNextAnim() {
        // Both empty outcomes clear showAnim, so the next startAnim plays at once instead of
        // queuing.
        if (queue.size > 0) {
            val poll = queue.poll()
            if (poll != null) {
                playAnim(poll)
            } else {
                showAnim = false
            }
        } else {
            showAnim = false
        }
    }

    inner class MyHandler : Handler() {

        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            if (msg.what == 1) {
                // A 2000 ms hold after the 2000 ms slide gives each banner about four seconds on
                // screen.
                postDelayed({
                    animView.visibility = View.GONE
                    playNextAnim()
                }, 2000)
            }
        }
    }
}
