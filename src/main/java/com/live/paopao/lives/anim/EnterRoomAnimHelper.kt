/*
 * Shows a banner when a user enters the room. It slides from the right screen edge to 16dp over
 * one second and hides two seconds after it lands. There is no queue: each startAnim replaces the
 * text and restarts the slide, cancelling the previous banner's pending hide. ChatHelper builds
 * the text by appending the user's brand plates and then the default message to one
 * SpannableStringBuilder. The special-effect text chooses the background drawable.
 */
package com.live.paopao.lives.anim

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ObjectAnimator
import android.app.Activity
import android.os.Handler
import android.os.Message
import android.text.SpannableStringBuilder
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AccelerateDecelerateInterpolator
import android.widget.TextView

import androidx.annotation.UiThread
import androidx.core.content.ContextCompat

import com.live.paopao.MyApplication
import com.live.paopao.R
import com.live.paopao.lives.bean.ChatBean
import com.live.paopao.lives.helper.ChatHelper
import com.live.paopao.util.DpUtil
import com.norrarel.paopao.framework.utils.DisplayUtil

import java.lang.ref.WeakReference

class EnterRoomAnimHelper(private val parent: ViewGroup, private val activity: Activity) {

    internal lateinit var animView: View
    private lateinit var text: TextView
    private lateinit var animator1: ObjectAnimator
    private val handler: MyHandler = MyHandler()
    /**
     * The animator's end listener reaches the handler only through this weak reference.
     */
    private val weakRef = WeakReference(handler)

    init {
        animView =
            LayoutInflater.from(MyApplication.sInstance).inflate(R.layout.layout_enter_room, parent, false)
        parent.addView(animView)
        val interpolator = AccelerateDecelerateInterpolator()
        text = animView.findViewById(R.id.tv_enter_room)
        animator1 = ObjectAnimator.ofFloat(
            animView,
            "x",
            DisplayUtil.getScreenWidth(activity).toFloat(),
            DpUtil.dp2px(16).toFloat()
        )
        animator1.duration = 1000
        animator1.interpolator = interpolator
        animator1.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                weakRef.get()?.sendEmptyMessage(1)
            }
        })
        animView.visibility = View.GONE
    }

    /**
     * Set in startAnim and cleared only by the delayed hide, so it stays true while a banner is on
     * screen or waiting to hide.
     */
    internal var show: Boolean = false

    @UiThread
    fun startAnim(bean: ChatBean) {
        // setUserBrand runs before getDefaultMessage, so the plates come before the message in the
        // builder.
        val builder = SpannableStringBuilder()
        val enterPlateList = ChatHelper.enterPlateList(bean)


        text.setTextColor(ContextCompat.getColor(activity,R.color.white))

        ChatHelper.setUserBrand(activity, builder, enterPlateList)
        ChatHelper.getDefaultMessage(builder, bean, activity)
        val specialeffects = bean.specialeffects


        // The first match in this order wins. A value containing both the first and the third name
        // gets the first background.
        if (specialeffects.contains("蓝色焰火")){
            animView.setBackgroundResource(R.drawable.bg_lanseyanhuo)
        }else if (specialeffects.contains("缤纷斑斓")){
            animView.setBackgroundResource(R.drawable.bg_binfenbanlan)
        }else if (specialeffects.contains("余波荡漾")){
            animView.setBackgroundResource(R.drawable.bg_yubodangyang)
        }else if(specialeffects.contains("绿野仙踪")){
            animView.setBackgroundResource(R.drawable.bg_lvyexianzhong)
        }else if(specialeffects.contains("紫色流星")) {
            animView.setBackgroundResource(R.drawable.bg_ziseliuxin)
        }

        text.text = builder
        // Cancels the pending two-second hide from an earlier banner; without this, that hide
        // could remove this banner early.
        handler.removeCallbacksAndMessages(null)
        animView.visibility = View.VISIBLE
        animator1.start()
        show = true

    }

    inner class MyHandler : Handler() {

        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            if (msg.what == 1) {
                // The hide runs 2000 ms after the one-second slide ends, unless a new startAnim
                // cancels it first.
                postDelayed({
                    animView.visibility = View.GONE
                    show = false
                }, 2000)
            }
        }
    }
}
