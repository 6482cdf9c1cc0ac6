/*
 * Shows chat barrages that scroll across the parent from the right screen edge to past the left
 * edge, each built from an inflated row with avatar, name and content. play puts the bean into a
 * channel and runs playAnim, which takes one bean, inflates and fills a view, puts it in one of
 * five random rows and starts its animator. The lateinit view fields and translationX are
 * overwritten on every inflation, so startAnim must follow getAnimViewWithMultiple. Each view
 * removes itself from the parent when its animation ends.
 */
package com.live.paopao.lives.anim

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ObjectAnimator
import android.app.Activity
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.live.paopao.MyApplication
import com.live.paopao.R
import com.live.paopao.lives.bean.TextBarrageBean
import com.norrarel.paopao.framework.utils.DisplayUtil
import kotlinx.coroutines.async
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking

class TextBarrageHelper(private val activity: Activity, private val parent: ViewGroup) {
    private var width = 0
    private var startX = 0
    private var animView: View? = null
    private lateinit var avatar: ImageView
    private lateinit var name: TextView
    private lateinit var content: TextView
    private lateinit var translationX: ObjectAnimator


    companion object {
        /**
         * Row height in pixels, 25dp converted through the application context; a row index times
         * this value gives the view's y.
         */
        val SPACE = DisplayUtil.dp2px(MyApplication.sInstance, 25f)
    }

    /**
     * Holds at most 4 beans, and send suspends while it is full; each play call sends one bean and
     * receives one.
     */
    val channel = Channel<TextBarrageBean>(4)

    /**
     * runBlocking returns only after both async children finish, so the calling thread waits until
     * the bean has been received and its animation started.
     */
    fun play(barrage: TextBarrageBean) = runBlocking {
        launch() {
            async {
                channel.send(barrage)
            }
            async {
                playAnim()
            }
        }
    }

     suspend fun playAnim() {
        runBlocking {
            val bean = channel.receive()
            // random over 0..2000 inclusive is reduced modulo 5 below, so 1337 becomes row 2.
            getAnimViewWithMultiple(bean,(0..2000).random())
            startAnim()
        }
    }

    private fun getAnimViewWithMultiple(barrage: TextBarrageBean,line: Int) {
        // Vertical slot for the barrage line, one of five rows
        val i = line % 5
        val view = LayoutInflater.from(MyApplication.sInstance).inflate(
            R.layout.layout_text_barrage,
            parent, false
        )
        avatar = view.findViewById(R.id.iv_avatar)
        name = view.findViewById(R.id.tv_name)
        content = view.findViewById(R.id.tv_content)
        startX = view.width
        parent.addView(view)
        // Measuring with UNSPECIFIED specs gives the row's natural width before any layout pass.
        view.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED)
        width = view.measuredWidth
        // Moves from plus to minus the screen width, so the row enters off the right edge and
        // leaves past the left edge; on a 1080 px screen it goes from 1080 to -1080 over 7000 ms.
        translationX = ObjectAnimator.ofFloat(
            view,
            "translationX",
            DisplayUtil.getScreenWidth(activity)
                .toFloat(),
            -DisplayUtil.getScreenWidth(activity).toFloat()
        )
        translationX.duration = 7000
        translationX.repeatMode = ObjectAnimator.REVERSE
        // The listener captures this particular view, so it still removes the right row after the
        // fields point to a newer one.
        translationX.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                super.onAnimationEnd(animation)
                view.visibility = View.GONE
                parent.removeView(view)
                animation.cancel()
            }
        })

        // A hidden sender gets the fixed mystery avatar and label, an empty avatar URL falls back
        // to the launcher icon, and any other URL is loaded through Glide with a circle crop.
        if(barrage.hideState){
            avatar.setImageResource(R.mipmap.icon_mystery_avatar)
            name.text = "神秘人:"
        }else {
            if (TextUtils.isEmpty(barrage.avatar)) {
                avatar.setImageResource(R.mipmap.icon_head_launcher)
            } else {
                Glide.with(activity).load(barrage.avatar).apply(RequestOptions.circleCropTransform())
                    .into(avatar)
            }
            name.text = "${barrage.userName}:"
        }
        content.text = barrage.content
        view.y = i * SPACE.toFloat()
    }

    /**
     * Starts the animator from the latest inflation; calling this before any inflation throws,
     * because translationX is lateinit.
     */
    private fun startAnim(){
        translationX.start()
    }
}
