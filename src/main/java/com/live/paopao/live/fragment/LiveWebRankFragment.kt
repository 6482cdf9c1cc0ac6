/*
 * Shows the web page at url in a dialog, gives that page the stored login token, and lets the page
 * trigger native actions through a JavaScript bridge named "xnNative". initView reads the user id
 * and calls initWeb. initWeb sets up the WebView with a client that saves each page address in
 * pageUrl and calls setData when a page from the same host as url finishes loading. goTo runs page
 * requests only while pageUrl is on that host. These requests open a nested recharge dialog,
 * switch main tabs, broadcast task progress or start a payment, and payment results come back
 * through handler. A successful payment reloads the page, runs the callback given to setCallBack
 * and closes the dialog.
 */
package com.live.paopao.live.fragment

import android.annotation.SuppressLint
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Handler
import android.os.Message
import android.text.TextUtils
import android.view.View
import android.webkit.JavascriptInterface
import android.webkit.WebChromeClient
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient

import com.google.gson.JsonParser
import com.live.paopao.MyApplication
import com.live.paopao.R
import com.live.paopao.alipay.PayResult
import com.live.paopao.lives.activity.UserLiveActivity
import com.live.paopao.lives.fragment.DuangDialog
import com.live.paopao.main.activity.MainActivity
import com.live.paopao.util.PayUtils
import com.live.paopao.util.SPUtils
import com.live.paopao.util.ToastUtil
import com.norrarel.paopao.framework.architecture.BaseDialogFragment

import kotlinx.android.synthetic.main.fragment_live_bottom_web_rank.*

/**
 * 网页弹窗
 *
 * @property url 网页地址
 */
class LiveWebRankFragment(val url: String = "") : BaseDialogFragment(), View.OnClickListener {
    // Read from the "u_id" preference in initView and passed as the user to both the Alipay and
    // WeChat payment calls.
    private var userId: String = ""
    // Limits the pre-19 reload in setData to once per fragment, because each reload finishes
    // another page load and calls setData again.
    private var tokenReloaded = false
    // Set through setCallBack and run by handler after a successful payment, so it must be
    // assigned before any payment succeeds, or lateinit access throws.
    private lateinit var callBack: () -> Unit
    // Written by the WebView callbacks and read in goTo, which the JavaScript bridge calls on a
    // different thread, so Volatile makes the latest address visible there.
    @Volatile
    private var pageUrl: String? = null

    private fun isPageOrigin(target: String?): Boolean {
        if (target == null) return false
        val host = Uri.parse(url).host ?: return false
        return host.equals(Uri.parse(target).host, ignoreCase = true)
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_live_bottom_web_rank
    }

    override fun initData() {

    }

    fun setCallBack(callBack: () -> Unit) {
        this.callBack = callBack
    }

    @SuppressLint("SetJavaScriptEnabled", "JavascriptInterface")
    override fun initView() {
        // The cast assumes the stored value is a String, and an empty default means no user id was
        // saved.
        userId = SPUtils.get(activity, "u_id", "") as String

        initWeb()
        view_empty.setOnClickListener(this)
    }

    @SuppressLint("SetJavaScriptEnabled", "JavascriptInterface")
    private fun initWeb() {
        val setting = web.settings
        // JavaScript must be on for the token script in setData and for page calls into goTo.
        setting.javaScriptEnabled = true
        setting.setRenderPriority(WebSettings.RenderPriority.HIGH)
        setting.useWideViewPort = true
        setting.loadWithOverviewMode = true
        // Limits the app cache to 1024 * 1024 * 20 = 20,971,520 bytes.
        setting.setAppCacheMaxSize(1024 * 1024 * 20.toLong())
        setting.setAppCacheEnabled(true)
        setting.domStorageEnabled = true
        setting.databaseEnabled = true
        setting.setAppCachePath(requireActivity().applicationContext.cacheDir.absolutePath)
        setting.allowFileAccess = true
        setting.setAppCacheEnabled(true)
        web!!.webViewClient = object : WebViewClient() {
            override fun onPageStarted(view: WebView, url: String, favicon: android.graphics.Bitmap?) {
                // The address is saved when loading starts, so goTo checks the host of the page
                // now loading and not the previous one.
                pageUrl = url
                super.onPageStarted(view, url, favicon)
            }

            override fun onPageFinished(view: WebView, url: String) {
                super.onPageFinished(view, url)
                pageUrl = url
                // Only pages on the same host as url receive the token.
                if (web != null && isPageOrigin(url)) {
                    setData()
                }
            }

        }
        web!!.webChromeClient = WebChromeClient()
        web!!.loadUrl(url)
        // Registers this fragment under "xnNative", and only methods marked @JavascriptInterface,
        // here goTo, can be called from the page.
        web!!.addJavascriptInterface(this, "xnNative") // 作用 使JS调用java方法
    }

    // Returns without doing anything when no token is stored, and ignores any exception. It runs
    // after each same-host page load.
    fun setData() {
        try {
            val token = SPUtils.get(context, "token", "") as String
            if (TextUtils.isEmpty(token)) {
                return
            }
            // API 19 and up can run the script in place. Older versions run it through a
            // javascript: url and then reload once so the page reads the new value.
            if (Build.VERSION.SDK_INT >= 19) {
                // The token is placed inside a single-quoted JavaScript string literal and stored
                // in the page's localStorage under "token".
                web!!.evaluateJavascript("window.localStorage.setItem('token','$token');", null)
            } else {
                web!!.loadUrl("javascript:localStorage.setItem('token','$token');")
                if (!tokenReloaded) {
                    tokenReloaded = true
                    web!!.reload()
                }
            }
        } catch (e: Exception) {
        }

    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.view_empty -> {
                dismiss()
            }
        }
    }

    @JavascriptInterface
    fun goTo(data: String) {
        // Ignores calls until a page has started (pageUrl is null) and whenever the current page
        // is on a different host from url.
        if (!isPageOrigin(pageUrl)) {
            return
        }
        // Expects a JSON object with a string "type". Most branches also read string fields from a
        // "params" object.
        val jsonObject = JsonParser.parseString(data).asJsonObject
        when (jsonObject["type"].asString) {
            "userinfo" ->                 //用户详情页面
            {
                val params = jsonObject.getAsJsonObject("params")
                val userid = params["userid"].asString
                if (userid == null || TextUtils.isEmpty(userid)) {
                    return
                }
            }
            "recharge" ->                 //充值
            {
                // Opens a second copy of this dialog on MyApplication.rechargetwo. If a payment
                // succeeds there, its callback shows the "recharge" DuangDialog and closes this
                // dialog as well.
                val fragment = LiveWebRankFragment(MyApplication.rechargetwo)
                fragment.setCallBack {
                    val duangDialog = DuangDialog("recharge")
                    duangDialog.show(requireActivity().supportFragmentManager, "duang")
                    dismiss()
                }
                fragment.show(requireActivity().supportFragmentManager, "liveWebRankFragment")
            }
            "sendgift" ->                 //赠送礼物
                dismiss()
            "information" ->                 //消息tab
                MainActivity.jumpIndexPage(requireContext(), 2)
            "dynamic" ->                 //发布页
                MainActivity.jumpIndexPage(requireContext(), 3)
            "guardSuccess" -> {
                val duangDialog = DuangDialog("guard")
                duangDialog.show(requireActivity().supportFragmentManager, "duang")
                dismiss()
            }
            "sharelive" -> {
                // Sharing only happens in UserLiveActivity, but the dialog closes in either case.
                when (activity) {
                    is UserLiveActivity -> {
                        (activity as UserLiveActivity).showShareDialog()
                    }
                }
                dismiss()
            }

            "pay" -> {
                val params = jsonObject.getAsJsonObject("params")
                val payid = params["payid"].asString
                val money = params["money"].asString
                // The amount is saved in the application-wide field before the payment starts.
                MyApplication.money = money

                // The payment helper gets handler, so the Alipay result comes back as a message to
                // it.
                val payUtils = PayUtils(handler, requireActivity())
                payUtils.AliPay("",
                        userId,
                        payid,
                        money,
                        "",
                        "0")
            }
            "wxpay" -> {
                val params = jsonObject.getAsJsonObject("params")
                val payid = params["payid"].asString
                val money = params["money"].asString
                MyApplication.money = money

                val payUtils = PayUtils(handler, requireActivity())
                payUtils.WxPay(userId,
                        payid,
                        money,
                        "",
                        "",
                        "0")
            }
            "looklive" ->                 //去看直播
            {
                // The three string params are sent as-is, under the companion keys, in a
                // TASK_ACTION broadcast.
                val map = jsonObject.getAsJsonObject("params")
                val nextmustcount = map["nextmustcount"].asString
                val hasfinish = map["hasfinish"].asString
                val taskid = map["taskid"].asString
                //通知剩余时间和任务状态
                val intent = Intent(TASK_ACTION)
                intent.putExtra(KEY_TIME, nextmustcount)
                intent.putExtra(KEY_FINISH, hasfinish)
                intent.putExtra(KEY_TASK_ID, taskid)
                requireActivity().sendBroadcast(intent)
            }
        }
    }

    private val handler: Handler = object : Handler() {
        override fun handleMessage(msg: Message) {
            when (msg.what) {
                1 -> {
                    // Only what == 1 is handled, and obj is taken as a string map wrapped in
                    // PayResult.
                    val result = msg.obj as Map<String?, String?>
                    val payResult = PayResult(result)
                    val payStatus = payResult.resultStatus
                    // Status "9000" counts as success and reloads the page, runs callBack and
                    // closes the dialog. "8000" only shows a pending message. Any other status
                    // shows failure and clears "buy_style".
                    if (TextUtils.equals(payStatus, "9000")) {
                        ToastUtil.show("支付成功")
                        // The reload is posted to the WebView's queue and checked for null again
                        // when it runs.
                        web.post {
                            if (web != null) {
                                web.reload()
                            }
                        }
                        callBack.invoke()
                        dismiss()
                    } else if (TextUtils.equals(payStatus, "8000")) {
                        ToastUtil.show("支付结果确认中")
                    } else {
                        ToastUtil.show("支付失败")
                        //初始值，防止可能出现的存储设置失败导致当值无法删除，而导致之前的支付状态还存在，而导致后续逻辑异常。
                        SPUtils.put(context, "buy_style", "")
                    }
                }
                else -> {
                }
            }
        }
    }

    // Receivers of TASK_ACTION read the three extras with these keys, and every value is a string.
    companion object {
        //通过广播通知剩余时间和任务状态
        const val TASK_ACTION = "com.live.task"
        const val KEY_TIME = "key_time"
        const val KEY_FINISH = "key_finish"
        const val KEY_TASK_ID = "key_task_id"
    }
}
