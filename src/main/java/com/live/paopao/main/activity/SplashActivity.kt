/*
 * Shows a splash image with a three-second skip countdown, then opens the main screen or login
 * depending on the stored isLogin flag. initView stores the screen size and starts a phone-number
 * pre-fetch whose result is only logged, and initData wires the clicks and requests the splash
 * image and link. The countdown is a Handler message with what equal to 1 that reschedules itself
 * each second. Tapping the counter cancels the countdown and leaves at once, while tapping the
 * image opens the received link. onDestroy clears the Handler so no tick fires after the screen is
 * gone.
 */
package com.live.paopao.main.activity

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Handler
import android.os.Message
import android.text.TextUtils
import android.util.DisplayMetrics
import android.util.Log
import android.view.View

import com.bumptech.glide.Glide
import com.chuanglan.shanyan_sdk.OneKeyLoginManager
import com.chuanglan.shanyan_sdk.listener.GetPhoneInfoListener
import com.live.paopao.R
import com.live.paopao.login.activity.LoginActivity
import com.live.paopao.retrofit.RetrofitHelper
import com.live.paopao.util.Constant
import com.live.paopao.util.SPUtils
import com.live.paopao.web.WebViewActivity
import com.norrarel.paopao.framework.architecture.BaseActivity

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import kotlinx.android.synthetic.main.activity_splash.*

class SplashActivity : BaseActivity(), View.OnClickListener {
    override fun getLayoutId(): Int {
        return R.layout.activity_splash
    }

    override fun initView() {
        val dm = DisplayMetrics()
        // The screen size in pixels is kept in Constant for other screens to read.
        windowManager.defaultDisplay.getMetrics(dm)
        val width = dm.widthPixels
        val height = dm.heightPixels
        Constant.Display_Width = width
        Constant.Display_Height = height
        initShanYan()
    }

    override fun initBar() {
    }

    // Seconds left on the countdown; each handler tick takes one off.
    private var time = 3
    // Link for the splash image; it stays empty until a response with code "1", and while empty an
    // image tap does nothing.
    private var url: String = ""

    override fun initData() {
        tv_time.setOnClickListener(this)
        iv_splash.setOnClickListener(this)
        requestData()
    }

    @SuppressLint("HandlerLeak")
    private val handler: Handler = object : Handler() {
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            if (msg.what == 1) {
                time--
                if (time > 0) {
                    tv_time.text = "跳过 $time"
                    sendEmptyMessageDelayed(1, 1000)
                } else {
                    goNext()
                }
            }
        }
    }

    private fun goNext() {
        // Only the exact string "1" counts as logged in; a missing key reads as "0" and goes to
        // login.
        val log = SPUtils.get(this@SplashActivity, "isLogin", "0") as String
        if (log == "1")
            startActivity(Intent(this@SplashActivity, MainActivity::class.java))
        else
            LoginActivity.luach(this@SplashActivity)
        // Finishing keeps the splash screen out of the back stack.
        finish()
    }


    private fun initShanYan() {
        // 预取号
        OneKeyLoginManager.getInstance().getPhoneInfo(object : GetPhoneInfoListener {
            override fun getPhoneInfoStatus(code: Int, result: String?) {
                // The pre-fetch result is only logged here; nothing on this screen waits for it.
                Log.e("oneKeyLogin", "预取号： code==$code   result==$result")
            }
        })
    }

    private fun requestData() {
        // The request runs on the io scheduler and its result is handled on the main thread, where
        // the views are touched.
        RetrofitHelper.getInstance().startIndex("").subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({bean->
                    if (bean.code=="1"){
                        // The image and link are set only for code "1"; otherwise iv_splash keeps
                        // what the layout gives it and url stays empty.
                        Glide.with(this@SplashActivity).load(bean.indeximg)
                                .into(iv_splash)
                        url = bean.linkurl
                        // The countdown starts once the response arrives, whatever its code or
                        // outcome, so the screen always leaves on its own.
                        handler.sendEmptyMessageDelayed(1,1000)
                    } else {
                        handler.sendEmptyMessageDelayed(1,1000)
                    }
                },{error->
                    error.printStackTrace()
                    handler.sendEmptyMessageDelayed(1,1000)
                })
    }


    override fun onClick(v: View) {
        when (v.id) {
            R.id.tv_time -> {
                // The pending tick is removed first so the countdown can't call goNext a second
                // time.
                handler.removeMessages(1)
                goNext()
            }
            R.id.iv_splash->{
                // With a link, the web page opens and replaces the splash; without one the tap is
                // ignored and the countdown goes on.
                if (!TextUtils.isEmpty(url)){
                    WebViewActivity.navigation(this,"",url,"main")
                    finish()
                }
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Clearing all messages stops a pending tick from calling goNext after the activity is
        // destroyed.
        handler.removeCallbacksAndMessages(null)
    }



}
