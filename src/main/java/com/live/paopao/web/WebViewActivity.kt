/*
 * Hosts a web page and bridges it to native features. The launch intent supplies the title, URL
 * and menu label, and initData loads the URL. After each page finishes, the stored login token is
 * written into the page's localStorage. The page calls goTo through the xnNative object to pay,
 * share, copy links or open native screens. Token writes and bridge calls act only while the
 * page's host matches the launch URL's host. Payment results arrive in the handler, which reloads
 * the page on success.
 */
package com.live.paopao.web

import android.annotation.SuppressLint
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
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
import android.widget.TextView
import android.widget.Toast

import cn.sharesdk.framework.Platform
import cn.sharesdk.framework.PlatformActionListener
import cn.sharesdk.onekeyshare.OnekeyShare
import cn.sharesdk.tencent.qq.QQ
import cn.sharesdk.tencent.qzone.QZone
import cn.sharesdk.wechat.friends.Wechat
import cn.sharesdk.wechat.moments.WechatMoments

import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.gyf.immersionbar.ImmersionBar
import com.live.paopao.MyApplication
import com.live.paopao.R
import com.live.paopao.alipay.PayResult
import com.live.paopao.friend.activity.ConsumerDetailsActivity
import com.live.paopao.lives.activity.InviteDetailActivity
import com.live.paopao.lives.fragment.DuangDialog
import com.live.paopao.login.activity.LoginActivity
import com.live.paopao.main.activity.MainActivity
import com.live.paopao.util.PayUtils
import com.live.paopao.util.SPUtils
import com.live.paopao.util.ToastUtil
import com.live.paopao.util.UrlUtils
import com.norrarel.paopao.framework.architecture.BaseActivity
import kotlinx.android.synthetic.main.activity_webview.*

class WebViewActivity : BaseActivity(), View.OnClickListener {

    // Launch URL from the intent; isOnHomeHost uses its host as the reference for every check.
    private var url: String = ""
    private var userId: String = ""
    private var menu: String = ""
    private var title: String = ""
    // Written on the UI thread in onPageStarted and read by goTo, which the WebView calls on its
    // own background thread, so volatile keeps the latest value visible there.
    @Volatile
    private var pageUrl: String? = null

    private val handler = @SuppressLint("HandlerLeak")
    object : Handler() {
        override fun handleMessage(msg: Message) {
            // Only what 1 is handled, and its obj must be a result map that PayResult wraps.
            when (msg.what) {
                1 -> {
                    val payResult = PayResult(msg.obj as Map<String?, String?>)
                    // 获得支付码
                    val resultStatus = payResult.resultStatus
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        ToastUtil.show("支付成功")
                        web.reload()
                        // Only pages opened with this exact title, as the recharge bridge action
                        // does, show the dialog after a successful payment.
                        if (title == "泡币充值")
                            DuangDialog("recharge").show(supportFragmentManager, "duang")
                    } else if (TextUtils.equals(resultStatus, "8000")) {
                        Toast.makeText(getContext(), "支付结果确认中", Toast.LENGTH_SHORT).show()
                    } else {
                        Toast.makeText(getContext(), "支付失败", Toast.LENGTH_SHORT).show()
                        // Only the failure branch clears the stored buy_style.
                        SPUtils.put(getContext(), "buy_style", "")
                    }
                }
            }
        }
    }


    companion object {
        const val WEB_TITLE = "webTitle"
        const val WEB_URL = "webUrl"
        const val WEB_MENU = "webMenu"
        /**
         * Starts this activity with the three extras that initBar and initData read back. An empty
         * url is stored as an empty string, which has no host, so token writes and bridge calls
         * stay inactive.
         */
        fun navigation(context: Context, title: String, url: String, menu: String) {
            val intent = Intent(context, WebViewActivity::class.java)
            intent.putExtra(WEB_TITLE, title)
            if (TextUtils.isEmpty(url))
                intent.putExtra(WEB_URL, "")
            else
                intent.putExtra(WEB_URL, url)
            intent.putExtra(WEB_MENU, menu)
            context.startActivity(intent)
        }
    }

    override fun initBar() {
        ImmersionBar.with(this).statusBarDarkFont(true).init()
        title = intent.getStringExtra(WEB_TITLE)
        findViewById<TextView>(R.id.tv_title).text = title
        menu = intent.getStringExtra(WEB_MENU)
        // A menu value of main hides the label and also changes what the back button does once the
        // page history runs out.
        if (!TextUtils.isEmpty(menu) && menu != "main") {
            tv_menu.visibility = View.VISIBLE
            tv_menu.text = menu
        } else {
            tv_menu.visibility = View.GONE
        }
        iv_back.setOnClickListener(this)
        tv_menu.setOnClickListener(this)
    }

    override fun initView() {
        // Cached for the pay and wxpay bridge actions; it is an empty string when no u_id is
        // stored.
        userId = SPUtils.get(this, "u_id", "") as String
    }

    override fun initData() {
        url = intent.getStringExtra(WEB_URL)
        initWeb()
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_webview
    }

    // Called after every page finishes; it does nothing when no token is stored or when the
    // current page is on another host.
    fun setData() {
        val token = SPUtils.get(getContext(), "token", "") as String
        if (TextUtils.isEmpty(token)) return
        if (!isOnHomeHost(web.url)) return
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            web.evaluateJavascript("window.localStorage.setItem('token','" + token + "');", null)
        } else {
            // Before KitKat there is no evaluateJavascript, so the script runs as a javascript:
            // URL and the page is reloaded so it reads the new token.
            web.loadUrl("javascript:" + "localStorage.setItem" + "('" + "token" + "','" + token + "');")
            web.reload()
        }
    }

    // Compares hosts only, ignoring scheme, port and path. A null address, or a launch URL without
    // a host such as an empty url, always yields false.
    private fun isOnHomeHost(address: String?): Boolean {
        val home = Uri.parse(url).host
        return home != null && address != null && Uri.parse(address).host == home
    }


    @SuppressLint("SetJavaScriptEnabled", "AddJavascriptInterface")
    private fun initWeb() {
        // Leaves the page unloaded when the layout has no view with id web.
        if (findViewById<WebView>(R.id.web) == null) return
        web!!.settings.apply {
            javaScriptEnabled = true  // 启用js交互
            setRenderPriority(WebSettings.RenderPriority.HIGH) //提高渲染优先级
            useWideViewPort = true
            loadWithOverviewMode = true
            // 20 * 1024 * 1024 gives 20971520 bytes, converted to Long for the setter.
            setAppCacheMaxSize((20 * 1024 * 1024).toLong()) //设置缓冲大小
            setAppCacheEnabled(true) //开启缓存功能
            domStorageEnabled = true
            databaseEnabled = true
        }

        web.webViewClient = object : WebViewClient() {
            override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
                // Recorded when the page starts rather than when it finishes, so a bridge call
                // made during loading is checked against the page that is actually loading.
                pageUrl = url
                super.onPageStarted(view, url, favicon)
            }

            override fun onPageFinished(view: WebView?, url: String?) {
                super.onPageFinished(view, url)
                setData()
            }
        }
        web.webChromeClient = WebChromeClient()
        // Seeds pageUrl before the first onPageStarted, so goTo checks against the launch URL from
        // the start.
        pageUrl = url
        web.loadUrl(url)
        web.addJavascriptInterface(this, "xnNative") //交互名必须和 H5中的一致

    }

    @JavascriptInterface
    fun goTo(data: String) {
        if (!isOnHomeHost(pageUrl)) return
        val json = JsonParser.parseString(data)
        val jsondata = json.asJsonObject
        val type = jsondata["type"].asString
        when (type) {
            "recharge" -> {
                // Opens a second instance of this activity. Its title makes the payment handler
                // show the recharge dialog, and its empty menu hides the menu label.
                navigation(getContext(), "泡币充值", UrlUtils.addParaWithUrl(MyApplication.rechargetwo!!), "")
            }

            "Timeline" -> share(jsondata, "Timeline")

            "WeChat" -> share(jsondata, "WeChat")

            "QQZone" -> share(jsondata, "QQZone")

            "QQ" -> share(jsondata, "QQ")
            "CopyLink" -> {
                val params = jsondata.getAsJsonObject("params")
                val shareurl = params["shareurl"].asString
                // A clipboard failure is swallowed without a toast.
                try {
                    val cm: ClipboardManager = getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                    cm.primaryClip = ClipData.newPlainText("Share", shareurl)
                    ToastUtil.show("链接已复制，快去分享给你的好友吧")
                } catch (e: Exception) {
                    // 复制失败时不提示
                }
            }
            "startlive" -> {

            }
            "pay" -> {
                val params = jsondata.getAsJsonObject("params")
                val orderId = params["payid"].asString
                val money = params["money"].asString
                // 阿里支付宝支付
                val payUtils = PayUtils(handler, this)
                payUtils.AliPay("", userId, orderId, money, "", "0")
            }
            "sharelive", "information" -> {
                MainActivity.jumpIndexPage(getContext(), 2)
            }
            "dynamic" -> {
                MainActivity.jumpIndexPage(getContext(), 3)
            }
            "wxpay" -> {
                val params = jsondata.getAsJsonObject("params")
                val orderId = params["payid"].asString
                val money = params["money"].asString
                // Uses the same payid and money fields as pay, with the userId cached by initView.
                val payUtils = PayUtils(handler, this)
                payUtils.WxPay(userId, orderId, money, "", "", "0")
            }
            "userhome" -> {
                val params = jsondata.getAsJsonObject("params")
                val userid = params["userid"].asString
                // An empty userid opens nothing.
                if (userid != null && !TextUtils.isEmpty(userid)) {
                    startActivity(Intent(this, ConsumerDetailsActivity::class.java)
                            .apply { putExtra("touserid", userid) })
                }
            }
        }
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.iv_back -> {
                // Back walks the page history first; the activity closes only when the history is
                // empty.
                if (web.canGoBack()) web.goBack() else {
                    // For pages opened with menu main, back goes to MainActivity when isLogin is
                    // the string 1 and to the login screen otherwise, then the activity finishes.
                    if (menu == "main") {
                        if (SPUtils.get(this, "isLogin", "0") as String == "1") {
                            startActivity(Intent(this, MainActivity::class.java))
                        } else {
                            LoginActivity.luach(this)
                        }
                    }
                    finish()
                }
            }
            R.id.tv_menu -> {
                // The menu label always opens InviteDetailActivity, whatever page is shown.
                startActivity(Intent(getContext(), InviteDetailActivity::class.java))
            }
        }
    }

    private fun share(json: JsonObject, type: String) {
        // Reads the four share fields from params and passes them on. goTo calls this only with
        // Timeline, WeChat, QQZone or QQ, so showShare always finds a platform.
        val params = json.getAsJsonObject("params")
        val shareurl = params["shareurl"].asString
        val sharetitle = params["sharetitle"].asString
        val sharecontent = params["sharecontent"].asString
        val shareimg = params["shareimg"].asString
        showShare(type, shareurl, sharetitle, sharecontent, shareimg)
    }

    private fun showShare(type: String, shareurl: String, sharetitle: String, sharecontent: String, shareimg: String) {
        val oks = OnekeyShare()
        //关闭sso授权
        oks.disableSSOWhenAuthorize()
        // Each type maps to one platform, and the same shareurl serves as the title link, the
        // share link and the site address.
        when (type) {
            "Timeline" -> oks.setPlatform(WechatMoments.NAME) //朋友圈
            "QQZone" -> oks.setPlatform(QZone.NAME)
            "WeChat" -> oks.setPlatform(Wechat.NAME)
            "QQ" -> oks.setPlatform(QQ.NAME)
        }
        oks.setTitle("$sharetitle") // 分享标题
        oks.setTitleUrl(shareurl) // 标题链接
        oks.setText(sharecontent) // 分享文本
        oks.setImageUrl("$shareimg") // 图片网络路径
        oks.setUrl(shareurl) // 分享链接
        oks.setComment("") // 分享评论
        oks.setSite(getString(R.string.app_name)) // 网站名称
        oks.setSiteUrl(shareurl) // 网站地址
        oks.setCallback(object : PlatformActionListener {
            override fun onComplete(platform: Platform, i: Int, hashMap: HashMap<String, Any>) {
                ToastUtil.show("分享成功!")
                // A successful share also closes this activity; errors and cancellation leave it
                // open with no message.
                finish()
            }

            override fun onError(platform: Platform, i: Int, throwable: Throwable) {
            }

            override fun onCancel(platform: Platform, i: Int) {
            }
        })
        oks.show(this)
    }

}
