/*
 * Shows an about screen with the app name and a fixed version label. Four rows each open a web
 * page, and the back icon finishes the activity. For each row, a URL is read from SPUtils under a
 * Constant key, with an empty string as the default, and passed with a fixed title to
 * WebViewActivity.navigation.
 */
package com.live.paopao.mine.activity

import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import com.gyf.immersionbar.ImmersionBar
import com.live.paopao.R
import com.live.paopao.util.Constant
import com.live.paopao.util.DoubleClickUtils
import com.live.paopao.util.SPUtils
import com.live.paopao.web.WebViewActivity
import com.norrarel.paopao.framework.architecture.BaseActivity

class AboutUsActivity : BaseActivity(), View.OnClickListener {

    override fun getLayoutId(): Int {
        return R.layout.activity_about_us
    }

    override fun initBar() {
        ImmersionBar.with(this).statusBarDarkFont(true).init()
        var tvTitle = findViewById<TextView>(R.id.tv_title)
        tvTitle.text = "关于我们"
        findViewById<ImageView>(R.id.iv_back).setOnClickListener(this)
    }

    override fun initView() {
        findViewById<RelativeLayout>(R.id.rl_contract).setOnClickListener(this)
        findViewById<RelativeLayout>(R.id.rl_time).setOnClickListener(this)
        findViewById<RelativeLayout>(R.id.rl_group).setOnClickListener(this)
        findViewById<RelativeLayout>(R.id.rl_register).setOnClickListener(this)
    }

    override fun initData() {
        findViewById<TextView>(R.id.tv_name).text = resources.getString(R.string.app_name)
        // This label is a literal, so it does not follow the installed build's version and has to
        // be edited by hand.
        findViewById<TextView>(R.id.tv_version).text = "V 1.4.0"
    }

    override fun onClick(v: View?) {
        if (v == null) return
        // Any exception from the preference reads, the String casts or navigation is caught and
        // ignored below, so a failed row tap shows nothing to the user.
        try {
            when (v.id) {
                R.id.iv_back->finish()
                R.id.rl_contract -> {
                    // The cast throws ClassCastException if the stored value is not a String; the
                    // empty catch absorbs it.
                    var privacyUrl = SPUtils.get(this, Constant.privacyUrl, "") as String
                    // Only the privacy row and the register row go through isFastClick. The check
                    // runs after the preference read, so a tap it rejects still reads the value
                    // but does not navigate.
                    if (DoubleClickUtils.isFastClick()) return
                    WebViewActivity.navigation(getContext(),"用户隐私声明",privacyUrl,"")
                }
                R.id.rl_group -> {
                    val url = SPUtils.get(this, Constant.userStandard, "") as String
                    WebViewActivity.navigation(getContext(),"用户社区管理规范",url,"")
                }
                R.id.rl_register -> {
                    var registerUrl = SPUtils.get(this, Constant.registerUrl, "") as String
                    if (DoubleClickUtils.isFastClick()) return
                    WebViewActivity.navigation(getContext(),"用户注册协议",registerUrl,"")
                }
                R.id.rl_time -> {
                    val liveClassifyUrl = SPUtils.get(this, Constant.liveStandard, "") as String
                    WebViewActivity.navigation(getContext(),"直播间管理规范",liveClassifyUrl,"")
                }
            }
        } catch (e: Exception) {
        }
    }
}
