/*
 * Shows two verification statuses, each with a row that opens its own verification screen. Each
 * onResume asks RetrofitHelper.getUserAuthType for the statuses, using an id string encrypted by
 * DESUtrl. The call runs on the IO scheduler and its result is applied on the main thread. The one
 * Disposable field holds the latest request; it is disposed before each new request and in
 * onDestroy. In the reply, userauth sets the first row's text, colour and clickability, while
 * singlemore sets only the second row's text and colour.
 */
package com.live.paopao.mine.activity

import android.content.Intent
import android.graphics.Typeface
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.gyf.immersionbar.ImmersionBar
import com.live.paopao.R
import com.live.paopao.retrofit.RetrofitHelper
import com.live.paopao.util.DESUtrl
import com.norrarel.paopao.framework.architecture.BaseActivity

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

class AttestationActivity : BaseActivity(), View.OnClickListener {

    /**
     * Stays null until the first onResume and is then replaced on every request.
     */
    private var disposable: Disposable? = null

    override fun getLayoutId(): Int {
        return R.layout.activity_attestation
    }

    override fun initBar() {
        ImmersionBar.with(this).statusBarDarkFont(true).init()
    }

    override fun initView() {
        findViewById<TextView>(R.id.tv_title).text = "我的认证"
        findViewById<TextView>(R.id.tv_title).typeface = Typeface.defaultFromStyle(Typeface.BOLD)

        findViewById<ImageView>(R.id.iv_back).setOnClickListener(this@AttestationActivity)
        findViewById<RelativeLayout>(R.id.rl_attestation).setOnClickListener(this@AttestationActivity)
        findViewById<RelativeLayout>(R.id.rl_attestation_anchor).setOnClickListener(this@AttestationActivity)
    }

    override fun initData() {

    }

    /**
     * A row that the status reply made non-clickable no longer receives touch taps, so its screen
     * does not open.
     */
    override fun onClick(v: View) {
        when (v.id) {
            R.id.iv_back -> finish()
            R.id.rl_attestation -> {
                startActivity(Intent(getContext(), AttestationAuthenticationActivity::class.java))
            }
            R.id.rl_attestation_anchor -> {
                startActivity(Intent(getContext(), AttestationAnchorActivity::class.java))
            }
        }
    }

    /**
     * Requesting here instead of in initData refreshes both statuses when the user returns from
     * either verification screen.
     */
    override fun onResume() {
        super.onResume()
        requestData()
    }

    override fun onDestroy() {
        // Disposing before super.onDestroy keeps a pending reply from writing into the views of a
        // destroyed activity.
        disposable?.dispose()
        super.onDestroy()
    }

    private fun requestData() {

        // If encryption throws, the stack trace is printed and the request still goes out with
        // this empty string.
        var encrypt = ""
        try {
            encrypt = DESUtrl.encryptDESWithId()
        } catch (e: Exception) {
            e.printStackTrace()
        }
        // Disposing the previous request first keeps repeated resumes from stacking subscriptions
        // whose replies would race to set the same views.
        disposable?.dispose()
        disposable = RetrofitHelper.getInstance().getUserAuthType(encrypt)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    // For "-1" and "0", the row shows the go-now label in gray and stays
                    // clickable. For "1", it shows the under-review label in gray and is disabled.
                    // For "2", it shows the completed label in black and is disabled. Any other
                    // value, including null, leaves the views unchanged.
                    when (it.userauth) {
                        "-1" -> {
                            findViewById<TextView>(R.id.tv_real_status).text = "立即前往"
                            findViewById<RelativeLayout>(R.id.rl_attestation).isClickable = true
                            findViewById<TextView>(R.id.tv_real_status).setTextColor(ContextCompat.getColor(this, R.color.gray_a0))
                        }
                        "0" -> {
                            findViewById<TextView>(R.id.tv_real_status).text = "立即前往"
                            findViewById<RelativeLayout>(R.id.rl_attestation).isClickable = true
                            findViewById<TextView>(R.id.tv_real_status).setTextColor(ContextCompat.getColor(this, R.color.gray_a0))
                        }
                        "1" -> {
                            findViewById<TextView>(R.id.tv_real_status).text = "审核中"
                            findViewById<RelativeLayout>(R.id.rl_attestation).isClickable = false
                            findViewById<TextView>(R.id.tv_real_status).setTextColor(ContextCompat.getColor(this, R.color.gray_a0))
                        }
                        "2" -> {
                            findViewById<TextView>(R.id.tv_real_status).text = "已完成"
                            findViewById<RelativeLayout>(R.id.rl_attestation).isClickable = false
                            findViewById<TextView>(R.id.tv_real_status).setTextColor(ContextCompat.getColor(this, R.color.black_221b1c))
                        }
                    }
                    // The labels and colours are the same as for userauth, but this row's
                    // clickability is never touched, so it stays tappable in every state.
                    when (it.singlemore) {
                        "-1" -> {
                            findViewById<TextView>(R.id.tv_more_status).text = "立即前往"
                            findViewById<TextView>(R.id.tv_more_status).setTextColor(ContextCompat.getColor(this, R.color.gray_a0))
                        }
                        "0" -> {
                            findViewById<TextView>(R.id.tv_more_status).text = "立即前往"
                            findViewById<TextView>(R.id.tv_more_status).setTextColor(ContextCompat.getColor(this, R.color.gray_a0))
                        }
                        "1" -> {
                            findViewById<TextView>(R.id.tv_more_status).text = "审核中"
                            findViewById<TextView>(R.id.tv_more_status).setTextColor(ContextCompat.getColor(this, R.color.gray_a0))
                        }
                        "2" -> {
                            findViewById<TextView>(R.id.tv_more_status).text = "已完成"
                            findViewById<TextView>(R.id.tv_more_status).setTextColor(ContextCompat.getColor(this, R.color.black_221b1c))
                        }
                    }
                }, {
                    // Network and parse errors are only printed, and the status views keep
                    // whatever they showed before.
                    it.printStackTrace() })
    }
}
