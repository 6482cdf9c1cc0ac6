/*
 * Shows a lucky-gift win banner that slides across the parent view while a win sound plays. play
 * puts the bean into a bounded channel, and playAnim takes one bean back out in the same blocking
 * scope. It inflates and fills a banner sized by the win multiple, then playAnim2 starts the sound
 * and the slide. The banner fields are shared between those steps, so getAnimViewWithMultiple must
 * run before playAnim2 every time.
 */
package com.live.paopao.lives.anim

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.app.Activity
import android.media.MediaPlayer
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.live.paopao.MyApplication
import com.live.paopao.R
import com.live.paopao.lives.bean.LuckyGiftBarrageBean
import com.norrarel.paopao.framework.utils.DisplayUtil

import kotlinx.coroutines.async
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking

class LuckyBarrageHelper(private val activity: Activity, private val parent: ViewGroup) {

    private val mediaPlayer = MediaPlayer()
    /**
     * Holds up to four pending beans; send suspends once four are waiting to be received.
     */
    val channel: Channel<LuckyGiftBarrageBean> = Channel(4)

    companion object {
        // Vertical step between banner rows, 25 dp converted to pixels.
        val SPACE = DisplayUtil.dp2px(MyApplication.sInstance, 25F)
    }

    /**
     * Loads and prepares the sound once, so each playAnim2 call only has to start it.
     */
    init {
        val afd = activity.assets.openFd("voice_win_lucky.mp3")
        mediaPlayer.reset()
        mediaPlayer.setDataSource(afd.fileDescriptor, afd.startOffset, afd.length)
        afd.close()
        mediaPlayer.prepare()
    }

    @Throws(InterruptedException::class)
    fun play(bean: LuckyGiftBarrageBean) = runBlocking {
        launch {
            async {
                channel.send(bean)
            }
            async {
                playAnim()
            }
        }
    }

    suspend fun playAnim() = runBlocking {
        val recv = channel.receive()
        // A random 0..2000 becomes one of five rows after the modulo 5 below; for example, 1337
        // gives row 2.
        val line = (0..2000).random()
        getAnimViewWithMultiple(recv, line)
        playAnim2()
    }

    private lateinit var avatar: ImageView
    private lateinit var content: TextView
    private lateinit var multiple: TextView
    private var animView: View? = null
    private var startX = 0
    private var width = 0
    private lateinit var translationX: ObjectAnimator

    private fun getAnimViewWithMultiple(luckyGiftBarrageBean: LuckyGiftBarrageBean, line: Int) {
        var multipleValue = 0
        try {
            // Drop the trailing unit character to read the multiple
            multipleValue =
                luckyGiftBarrageBean.content.substring(startIndex = 0, endIndex = luckyGiftBarrageBean.content.length - 1)
                    .toInt()
        } catch (e: Exception) {
        }
        val newLine = line % 5
        val animView: View
        // At 100 or more the large layout is used and at 10 to 99 the medium one. Anything lower
        // uses the small one, including content that failed to parse and so stayed 0.
        if (multipleValue >= 100) {
            animView = LayoutInflater.from(MyApplication.sInstance)
                    .inflate(R.layout.item_lucky_win_l, parent, false)
        } else if (multipleValue >= 10) {
            animView = LayoutInflater.from(MyApplication.sInstance)
                    .inflate(R.layout.item_lucky_win_m, parent, false)
        } else {
            animView = LayoutInflater.from(MyApplication.sInstance)
                    .inflate(R.layout.item_lucky_win_s, parent, false)
        }
        avatar = animView.findViewById(R.id.iv_avatar)
        content = animView.findViewById(R.id.tv_content)
        multiple = animView.findViewById(R.id.tv_multiple)

        startX = animView.width
        parent.addView(animView)
        // Measured with unspecified specs so the width reflects the content before any layout
        // pass.
        animView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED)
        this.width = animView.measuredWidth
        // Slides from one screen width right of the laid-out position to one screen width left of
        // it, so the banner enters and leaves off-screen.
        translationX = ObjectAnimator.ofFloat(
            animView,
            "translationX",
            DisplayUtil.getScreenWidth(activity).toFloat(),
            -DisplayUtil.getScreenWidth(activity).toFloat()
        )
        translationX.duration = 5000L
        translationX.repeatMode = ValueAnimator.REVERSE
        translationX.addListener(object : AnimatorListenerAdapter() {
            // Removes the banner when the slide ends, so finished banners do not pile up in
            // parent.
            override fun onAnimationEnd(animation: Animator) {
                super.onAnimationEnd(animation)
                animView.visibility = View.GONE
                parent.removeView(animView)
                animation.cancel()
            }
        })
        Glide.with(activity).load(luckyGiftBarrageBean.avatar).apply(RequestOptions.circleCropTransform())
            .into(avatar)
        content.text = luckyGiftBarrageBean.luckyAward
        multiple.text = luckyGiftBarrageBean.content
        // Row 2 sits at 2 * SPACE pixels from the top of parent.
        animView.y = (SPACE * newLine).toFloat()
    }

    private fun playAnim2() {
        mediaPlayer.start()
        translationX.start()
    }


}
