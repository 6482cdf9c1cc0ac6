/*
 * Shows a web page in a dialog and lets that page trigger native actions through a JavaScript
 * bridge named "xnNative". initView gets the shared LiveMiddleware from the activity's view model,
 * reads the stored user id, sets up the WebView and shows either the back or the rule button. The
 * page calls goTo with a JSON string holding a "type" and, for some types, a "params" object. goTo
 * acts only while the host of the page now shown, which onPageStarted keeps in pageUrl, matches
 * the host of url. A payment result comes back through handler, and a "userinfo" request stores
 * the target id in middleware, fetches that user's data and opens UserCardFragment.
 */
package com.live.paopao.live.fragment

import android.annotation.SuppressLint
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.text.TextUtils
import android.view.View
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.webkit.JavascriptInterface
import android.webkit.WebChromeClient
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.Toast

import androidx.lifecycle.ViewModelProvider

import com.google.gson.JsonParser
import com.live.paopao.MyApplication
import com.live.paopao.R
import com.live.paopao.alipay.PayResult
import com.live.paopao.lives.fragment.UserCardFragment
import com.live.paopao.lives.middleware.LiveMiddleware
import com.live.paopao.lives.viewmodel.MiddleWareViewModel
import com.live.paopao.main.activity.MainActivity
import com.live.paopao.retrofit.RetrofitHelper
import com.live.paopao.util.DESUtrl
import com.live.paopao.util.PayUtils
import com.live.paopao.util.SPUtils
import com.live.paopao.util.ToastUtil
import com.norrarel.paopao.framework.architecture.BaseDialogFragment

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import kotlinx.android.synthetic.main.fragment_live_bottom_web_rank2.*

class LiveWebRankFragment2() : BaseDialogFragment(), View.OnClickListener {

    // Start page for the WebView, and the host that every bridge call is checked against.
    private var url = ""
    // True shows the back button and hides the rule button; false does the reverse.
    private var back = false
    private var ruleUrl = ""
    private var title = ""

    // Values given here are kept only in fields, so an instance made through the no-argument
    // constructor starts with empty strings and back false.
    constructor(url: String, back: Boolean, ruleUrl: String, title: String) : this() {
        this.url = url
        this.back = back
        this.ruleUrl = ruleUrl
        this.title = title
    }

    private var userId = ""
    lateinit var middleware: LiveMiddleware

    // onPageStarted writes this and the JavaScript bridge reads it from another thread; @Volatile
    // makes the latest write visible to that reader.
    @Volatile
    private var pageUrl = ""

    // Receives the Alipay result and reacts to its status code
    private val handler: Handler = object : Handler() {
        // Only messages with what == 1 are handled; obj must be the result map that PayResult
        // reads.
        override fun handleMessage(msg: Message) {
            if (msg.what == 1) {
                val map: Map<String?, String?> = msg.obj as Map<String?, String?>
                val payResult = PayResult(map)
                val resultStatus = payResult.resultStatus
                // "9000" means paid, so the page reloads to show the new state. "8000" means the
                // result is still being confirmed. Any other status clears the saved "buy_style"
                // value.
                if (TextUtils.equals(resultStatus, "9000")) {
                    ToastUtil.show("支付成功")
                    web.reload()
                } else if (TextUtils.equals(resultStatus, "8000")) {
                    Toast.makeText(context, "支付结果确认中", Toast.LENGTH_SHORT).show()
                } else {
                    Toast.makeText(context, "支付失败", Toast.LENGTH_SHORT).show()
                    SPUtils.put(context, "buy_style", "")
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NO_FRAME, R.style.DialogWidthLeft)
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_live_bottom_web_rank2
    }

    override fun initView() {
        // Skips the lookup if middleware was assigned before the view was built; otherwise it
        // throws when the view model holds no value.
        if (!this::middleware.isInitialized) {
            middleware = ViewModelProvider(requireActivity()).get(MiddleWareViewModel::class.java)
                .viewModel.value ?: throw NullPointerException()
        }
        // The stored value is cast to String, and the default is an empty string when nothing is
        // saved.
        userId = SPUtils.get(activity, "u_id", "") as String
        initWeb()
        view_empty.setOnClickListener(this)
        iv_back.setOnClickListener(this)
        iv_rule.setOnClickListener(this)
        iv_rule.text = "规则介绍"
        tv_title.text=title

        if (back) {
            iv_back.visibility = View.VISIBLE
            iv_rule.visibility = View.GONE
        } else {
            iv_back.visibility = View.GONE
            iv_rule.visibility = View.VISIBLE
        }

    }

    @SuppressLint("SetJavaScriptEnabled", "JavascriptInterface", "AddJavascriptInterface")
    private fun initWeb() {
        val webSettings = web.settings
        with(webSettings) {
            //设置可用JS
            javaScriptEnabled = true
            //设置 WebView 的渲染优先级
            setRenderPriority(WebSettings.RenderPriority.HIGH)
            //自适应屏幕
            setUseWideViewPort(true)
            setLoadWithOverviewMode(true)
            // 1024 * 1024 * 20 gives 20,971,520 bytes of app cache.
            setAppCacheMaxSize(1024 * 1024 * 20.toLong())
            setAppCacheEnabled(true)
            setDomStorageEnabled(true)
            //启用或禁用html5 'database storage' api 的支持
            setDatabaseEnabled(true)
        }
        web.webViewClient = object : WebViewClient() {
            override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
                super.onPageStarted(view, url, favicon)
                // Stores every page that starts loading, so the origin check looks at where the
                // page navigated and not only at the first url.
                pageUrl = url.orEmpty()
            }
        }
        web.webChromeClient = WebChromeClient()
        web.loadUrl(url)
        // Only the @JavascriptInterface methods of this fragment, here just goTo, can be called
        // from the page.
        web.addJavascriptInterface(this, "xnNative")

    }

    // Called by the page through the "xnNative" JavaScript bridge
    @JavascriptInterface
    fun goTo(data: String) {
        // Drops the call if no page has started loading yet, or if the page shown is on another
        // host.
        if (!isFromLoadedOrigin()) {
            return
        }

        val element = JsonParser.parseString(data)
        with(element.asJsonObject) {
            // A type that no branch below matches does nothing.
            val type = get("type").asString
            when (type) {
                "recharge" -> {
                    //充值
                    LiveWebRankFragment(MyApplication.rechargetwo).show(
                        requireActivity().supportFragmentManager,
                        "liveWebRankFragment"
                    )
                }
                "pay" -> {
                    // Both values are read as strings from "params", and the Alipay result is
                    // posted back to handler.
                    val params = getAsJsonObject("params")
                    val payid = params.get("payid").asString
                    val money = params.get("money").asString
                    PayUtils(handler, requireActivity()).AliPay(
                        "",
                        userId,
                        payid,
                        money,
                        "",
                        "0"
                    )
                }
                "information" -> {
                    MainActivity.jumpIndexPage(requireContext(), 2)
                }
                "sendgift" -> {
                    // For "sendgift" the dialog simply closes.
                    dismiss()
                }
                "dynamic" -> {
                    MainActivity.jumpIndexPage(requireContext(), 3)
                }
                "looklive" -> {
                    val params = getAsJsonObject("params")
                    val nextmustcount = params.get("nextmustcount").asString
                    val hasfinish = params.get("hasfinish").asString
                    val taskid = params.get("taskid").asString
                    // Passes the three params values on as string extras in a broadcast with the
                    // action "com.live.task".
                    requireActivity().sendBroadcast(Intent("com.live.task").apply {
                        putExtra("key_time", nextmustcount)
                        putExtra("key_finish", hasfinish)
                        putExtra("key_task_id", taskid)
                    })
                }
                "userinfo" -> {
                    val params = getAsJsonObject("params")
                    val touid = params.get("userid").asString
                    // The id must be stored before getUserData, because that method builds its
                    // request from middleware.
                    middleware.params.otherInfo.userId = touid
                    getUserData()
                }
            }
        }
    }

    override fun initData() {

    }

    private fun isFromLoadedOrigin(): Boolean {
        val current = pageUrl
        if (current.isEmpty()) return false
        return Uri.parse(url).host.equals(Uri.parse(current).host, ignoreCase = true)
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.iv_back -> dismiss()
            R.id.iv_rule -> {
                // Opens a new instance of this dialog on ruleUrl with back set to true, so it
                // shows a back button in place of the rule button.
                LiveWebRankFragment2(ruleUrl,true,"","规则介绍")
                    .show(
                    requireActivity().supportFragmentManager,
                    "ruleFragment"
                )
            }
            // Tapping the empty area outside the content closes the dialog, as the back button
            // does.
            R.id.view_empty -> {
                dismiss()
            }
        }
    }

    override fun onCreateAnimation(transit: Int, enter: Boolean, nextAnim: Int): Animation? {
        // Uses the push-in animation when the dialog enters and push-out when it leaves.
        val animResId = if (enter) R.anim.dialog_push_in else R.anim.dialog_push_out
        return AnimationUtils.loadAnimation(activity, animResId)
    }

    private fun getUserData() {
        var encryptDESWithId: String? = null
        try {
            // Builds "touid=…&liveuid=…&roomid=…&livelogid=…" from the middleware values and
            // encrypts it into one string for the request.
            encryptDESWithId = DESUtrl.encryptDESWithId(
                "touid=" + middleware.params.otherInfo.userId +
                        "&liveuid=" + middleware.params.anchorInfo.userId +
                        "&roomid=" + middleware.params.roomId +
                        "&livelogid=" + middleware.params.liveLogId
            )
        } catch (e: Exception) {
            e.printStackTrace()
        }

        // The request runs on the io scheduler, and its result is handled on the main thread.
        RetrofitHelper.instance.getUserSimpleInfo(encryptDESWithId!!)
            .subscribeOn(Schedulers.io()).unsubscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread()).subscribe({
                // Only code "1" leads on; hidestate is stored in middleware before the user card
                // is shown.
                if (it.code == "1") {
                    ((it.result)).let { result ->
                        middleware.params.otherInfo.hideState = result.hidestate
                    }
                    UserCardFragment().show(
                        requireActivity().supportFragmentManager,
                        "userDialog"
                    )
                }
            }, {
                // A failed request is only logged, and no card opens.
                it.printStackTrace()
            })
    }
}
