/*
 * Shows a slide-in banner for incoming gifts. The constructor inflates the banner into the parent
 * and hides it, then builds a 2-second animator that slides it from 300dp left of the parent to
 * 5dp. startAnim reads the current gift from the middleware. If the same user repeats the same
 * gift while the banner is showing, it only updates the count and restarts the hide timer;
 * otherwise it refills the banner and slides it in again. A delayed message hides the banner 2
 * seconds after the slide ends or after the latest repeat, through the inner handler, which also
 * clears the show flag.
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
import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.live.paopao.MyApplication
import com.live.paopao.R
import com.live.paopao.lives.bean.GiftParams
import com.live.paopao.lives.middleware.LiveMiddleware
import com.live.paopao.util.DpUtil
import java.lang.ref.WeakReference

class NormalAnimHelper(
    private val middleware: LiveMiddleware,
    private val parent: ViewGroup,
    private val activity: Activity
) {
    /**
     * True from the start of the slide-in until the hide message is handled; startAnim uses it to
     * choose between updating the count and restarting the banner.
     */
    private var show = false
    private var animView = LayoutInflater.from(MyApplication.sInstance)
        .inflate(R.layout.layout_normal_gift, parent, false)
    private var avatar: ImageView
    private var gift: ImageView
    private var nickName: TextView
    private var giftName: TextView
    private var count: TextView
    private var countNumber = 0
    private var giftId: String = ""
    private val handler: MyHandler
    private var userId: String = ""
    private val weakRef: WeakReference<MyHandler>
    private var animator1: ObjectAnimator

    init {
        handler = MyHandler()
        weakRef = WeakReference(handler)
        parent.addView(animView)
        val interpolator = AccelerateDecelerateInterpolator()
        avatar = animView.findViewById(R.id.iv_avatar)
        gift = animView.findViewById(R.id.iv_gift)
        nickName = animView.findViewById(R.id.tv_nick_name)
        giftName = animView.findViewById(R.id.tv_gift_name)
        count = animView.findViewById(R.id.tv_count)
        val left = -DpUtil.dp2px(300)
        animator1 = ObjectAnimator.ofFloat(
            animView,
            "x",
            left.toFloat(),
            DpUtil.dp2px(5).toFloat()
        )
        animator1.duration = 2000
        animator1.interpolator = interpolator
        animator1.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                weakRef.get()?.sendEmptyMessageDelayed(MESSAGE_END_ANIM, 2000)
            }
        })
        animView.visibility = View.GONE
    }

    fun startAnim() {
        val gift = middleware.params.gift
        // Two gifts with the same userId and giftId inside the visible window only change the
        // count text; a different giftId or user refills the banner and slides it in from the left
        // again.
        if (show && userId == gift.userId && giftId == gift.giftId) {
            count.text = gift.giftNumber.toString()
            updateAnim()
        } else {
            showGiftAnim(gift)
        }
    }

    private fun updateAnim() {
        var handler = weakRef.get()
        // Clearing every pending message before posting a new one leaves a single hide timer, so
        // the banner stays up 2 seconds after the latest repeat.
        handler?.removeCallbacksAndMessages(null)
        handler = weakRef.get()
        handler?.sendEmptyMessageDelayed(MESSAGE_END_ANIM, 2000)
    }

    private fun showGiftAnim(giftParam: GiftParams) {
        userId = giftParam.userId
        giftId = giftParam.giftId
        Glide.with(activity).load(giftParam.giftUrl).into(gift)
        // A hideState of "1" shows a fixed avatar and nickname instead of the sender's.
        if (giftParam.hideState == "1") {
            Glide.with(activity).load(R.mipmap.icon_mystery_avatar)
                .apply(RequestOptions.circleCropTransform()).into(avatar)
            nickName.text = "神秘人"
        } else {
            Glide.with(activity).load(giftParam.avatar)
                .error(R.mipmap.icon_head_launcher)
                .apply(RequestOptions.circleCropTransform()).into(avatar)
            nickName.text = giftParam.nickName
        }
        giftName.text = giftParam.giftName
        count.text = giftParam.giftNumber.toString()
        animView.visibility = View.VISIBLE
        show = true
        animator1.start()
    }

    /**
     * Uses the looper of the thread that constructs the helper, so hide messages run on that
     * thread.
     */
    inner class MyHandler : Handler() {
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            if (msg.what == MESSAGE_END_ANIM) {
                animView.visibility = View.GONE
                show = false
            }
        }
    }

    companion object {
        const val MESSAGE_END_ANIM = 1
    }
}
