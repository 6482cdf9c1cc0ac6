/*
 * Shows the user's saved avatar and a ripple animation, then fetches a list of items and drops one
 * item's avatar at a random spot around the ripple centre every 300 ms. The network success
 * callback starts a Timer whose task posts message 1 to a main-thread Handler, which calls
 * addView. Once every item has been placed, addView cancels the timer and posts message 2 with a
 * 1.5 s delay, which opens SelectAnchorActivity. The fields items, position, timer and handler
 * carry this state between calls, and onDestroy disposes the request, cancels the timer and clears
 * queued messages.
 */
package com.live.paopao.login.activity

import android.content.Intent
import android.os.Handler
import android.os.Message
import android.widget.ImageView
import android.widget.RelativeLayout
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.live.paopao.R
import com.live.paopao.login.bean.MostSendItem
import com.live.paopao.retrofit.RetrofitHelper
import com.live.paopao.util.ActivityStackManager
import com.live.paopao.util.Constant
import com.live.paopao.util.DESUtrl
import com.live.paopao.util.DpUtil
import com.live.paopao.util.SPUtils
import com.live.paopao.widget.RippleAnimationView
import com.norrarel.paopao.framework.architecture.BaseActivity
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import java.util.Timer
import java.util.TimerTask

class AttentionAnchorActivity : BaseActivity() {
    override fun initBar() {
        ActivityStackManager.getInstance().pushOneActivity(this)
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_attention_anchor
    }

    override fun initView() {
        val avatar = SPUtils.get(this, "u_avatar", "")
        Glide.with(this).load(avatar).apply(RequestOptions.circleCropTransform())
            .into(findViewById<ImageView>(R.id.iv_avatar));
    }

    override fun initData() {
        val rippleView = findViewById<RippleAnimationView>(R.id.ripple_view)
        rippleView.startRippleAnimation()
        requestData()
    }
    var items = mutableListOf<MostSendItem>()
    val timer = Timer()
    private var disposable: Disposable? = null

    private fun requestData() {
        var data = ""
        try {
            // If encryption throws, the error is only printed and the request is still sent.
            data = DESUtrl.encryptDESWithId("week=1")
        } catch (e: Exception) {
            e.printStackTrace()
        }
        disposable = RetrofitHelper.getInstance().getMostSend(data)
            .subscribeOn(Schedulers.io())
            .unsubscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                // Replaces the list wholesale through an unchecked cast, and only then starts the
                // timer, so addView never reads the list before the response arrives.
                items = it.list as MutableList<MostSendItem>
                // The first run is immediate and later runs come every 300 ms on the Timer's own
                // thread, so the task only posts a message and the views are added on the main
                // thread.
                timer.schedule(object : TimerTask() {
                    override fun run() {
                        handler.sendEmptyMessage(1)
                    }
                }, 0, 300)
            }, {
                it.printStackTrace()
                // A single message is sent with items still empty, so addView sees position 1 > 0,
                // cancels the timer and schedules the next screen.
                handler.sendEmptyMessage(1)
            })
    }

    private var position = 0

    // Adds the next avatar at a random spot left or right of, and above or below, the ripple centre
    fun addView() {
        // position counts calls, starting from 1. With 3 items, calls 1 to 3 place items[0] to
        // items[2], and call 4 ends the sequence.
        position += 1
        if (position > items.size) {
            timer.cancel()
            handler.sendEmptyMessageDelayed(2, 1500)


            return
        }
        val ivMain = ImageView(this);
        // The side length w is between 50 and 70 dp, so its integer value is 50 to 69.
        var w = (50 + 20 * Math.random()).toInt()


        val layoutParams =
            RelativeLayout.LayoutParams(DpUtil.dp2px(w), DpUtil.dp2px(w));
        val mathRandom = Math.random();
        var leftMargin = 0.0
        // On the left branch the margin lies in [0, W/2 - 45dp - w), so the icon ends at least 45
        // dp left of the horizontal centre.
        if (mathRandom > 0.5) {
            var maxLeftMargin =
                Constant.Display_Width / 2 - DpUtil.dp2px(45) - DpUtil.dp2px(w);
            leftMargin = (maxLeftMargin * Math.random());
            layoutParams.leftMargin = leftMargin.toInt();
        } else {
            // On the right branch the margin lies in [W/2 + 45dp, W - w), so the icon starts 45 dp
            // right of the centre and stays on screen.
            var minLeftMargin =
                Constant.Display_Width / 2 + DpUtil.dp2px(45);
            var maxLeftMargin =
                Constant.Display_Width - DpUtil.dp2px(w);
            leftMargin = (Math.random() * (maxLeftMargin - minLeftMargin) + minLeftMargin);
            layoutParams.leftMargin = leftMargin.toInt();
        }

        var minTopMargin = 0;
        var maxTopMargin = 0;
        var topMargin = 0.0
        if (Math.random() > 0.5) {
            minTopMargin = DpUtil.dp2px(120);
            maxTopMargin =
                Constant.Display_Height / 2 - DpUtil.dp2px(45) - DpUtil.dp2px(120) - DpUtil.dp2px(w);
            // Equals 120dp + (H/2 - 165dp - w) * r, so the top margin ranges over [120dp, H/2 - 45dp - w).
            topMargin = (minTopMargin + maxTopMargin * Math.random());
        } else {
            // The lower band runs from 45 dp below the vertical centre to H - w.
            minTopMargin =
                Constant.Display_Height / 2 + DpUtil.dp2px(45);
            maxTopMargin =
                Constant.Display_Height - DpUtil.dp2px(w);
            topMargin = (Math.random() * (maxTopMargin - minTopMargin) + minTopMargin);
        }

        layoutParams.topMargin = topMargin.toInt();
        ivMain.layoutParams = layoutParams
        findViewById<RippleAnimationView>(R.id.ripple_view).addView(ivMain);

        Glide.with(this).load(items[position - 1].avatar)
            .apply(RequestOptions.circleCropTransform())
            .into(ivMain);
    }

    val handler = object : Handler() {
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            when (msg.what) {
                1 -> addView();
                // Only the new screen is started here; this activity is not finished.
                2 -> startActivity(Intent(getContext(), SelectAnchorActivity::class.java))
            }
        }
    };

    override fun onDestroy() {
        super.onDestroy()
        val rippleView = findViewById<RippleAnimationView>(R.id.ripple_view)
        if (rippleView.isAnimationRunning) {
            findViewById<RippleAnimationView>(R.id.ripple_view).stopRippleAnimation()
        }
        disposable?.dispose()
        timer.cancel()
        // Drops a pending delayed message 2, so the next screen is not opened after this activity
        // is destroyed.
        handler.removeCallbacksAndMessages(null);
    }
}
