/*
 * Shows a login screen that first opens the OneKeyLoginManager authorization page and shows the
 * activity's own layout only when that page fails to open. initView shows a loading dialog,
 * resolves the two agreement URLs, sets the theme from getCJSConfig and only then calls
 * openLoginActivity. A one-tap token goes to login, while WeChat or QQ authorization goes through
 * mPlatformActionListener to requestLogin. Both build a query string, encrypt it and post it. On
 * code "1" they store the returned user fields in SPUtils and open MainActivity or
 * RegisterActivity depending on isreg. The parent_id stored by initData from install data is sent
 * as parentid until a registering login sets is_parent to true.
 */
package com.live.paopao.login.activity

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Build
import android.text.TextUtils
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import cn.sharesdk.framework.Platform
import cn.sharesdk.framework.PlatformActionListener
import cn.sharesdk.framework.ShareSDK
import cn.sharesdk.tencent.qq.QQ
import cn.sharesdk.wechat.friends.Wechat

import com.chuanglan.shanyan_sdk.OneKeyLoginManager
import com.chuanglan.shanyan_sdk.listener.OneKeyLoginListener
import com.chuanglan.shanyan_sdk.listener.OpenLoginAuthListener
import com.chuanglan.shanyan_sdk.tool.ShanYanUIConfig
import com.fm.openinstall.OpenInstall
import com.fm.openinstall.listener.AppInstallAdapter
import com.fm.openinstall.model.AppData
import com.google.gson.JsonParser
import com.live.paopao.MyApplication
import com.live.paopao.R
import com.live.paopao.bean.LoginBean
import com.live.paopao.bean.LoginMobileCodeBean
import com.live.paopao.dialog.LoadingDialog
import com.live.paopao.http.HttpUtil
import com.live.paopao.main.activity.MainActivity
import com.live.paopao.util.ActivityStackManager
import com.live.paopao.util.Constant
import com.live.paopao.util.DESUtrl
import com.live.paopao.util.DoubleClickUtils
import com.live.paopao.util.DpUtil
import com.live.paopao.util.IMEIUtil
import com.live.paopao.util.SPUtils
import com.live.paopao.util.ToastUtil
import com.live.paopao.web.WebViewActivity
import com.norrarel.paopao.framework.architecture.BaseActivity
import com.umeng.analytics.MobclickAgent

import kotlinx.android.synthetic.main.activity_login.*

import org.json.JSONException
import org.json.JSONObject

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

import java.net.URLEncoder
import java.util.HashMap

/**
 * The activity is the click listener for the fallback layout's phone, QQ, WeChat and agreement
 * views. otherLogin wires the same three login actions again on the custom views placed inside the
 * authorization page.
 */
class LoginActivity : BaseActivity(), View.OnClickListener {

    /**
     * Created and shown in initView. It is dismissed only from the openLoginAuth open callback, so
     * it covers the wait until the authorization page reports whether it opened.
     */
    private lateinit var dialog: LoadingDialog
    /**
     * Used both by the fallback agreement links and by the authorization page's privacy text. Both
     * URLs must be resolved before getCJSConfig runs, because the builder receives the strings at
     * that moment.
     */
    private var registerUrl = ""
    private var privacyUrl = ""

    override fun getLayoutId(): Int {
        return R.layout.activity_login
    }

    companion object {
        const val TAG = "shanyan"
        /**
         * Plain launch with no extras; the screen reads everything it needs from SPUtils.
         */
        fun luach(context: Context) {
            val intent = Intent(context, LoginActivity::class.java)
            context.startActivity(intent)
        }
    }

    override fun initBar() {
        // Pushes this activity onto ActivityStackManager's stack and records analytics event "1"
        // each time the bar is set up.
        ActivityStackManager.getInstance().pushOneActivity(this)
        MobclickAgent.onEvent(this, "1");
    }

    override fun initView() {

        dialog = LoadingDialog(this)
        dialog.show()

        // A URL stored in SPUtils wins. When none is stored, the URL is built from a fixed base
        // plus MyApplication.pid; the same rule applies to privacyUrl below.
        registerUrl = SPUtils.get(this, Constant.registerUrl, "") as String
        if (registerUrl.isEmpty()){
            registerUrl = "http://agreements.example/registerxieyi?pid=" + MyApplication.pid
        }
        privacyUrl = SPUtils.get(this, Constant.privacyUrl, "") as String
        if (privacyUrl.isEmpty()){
            privacyUrl = "http://agreements.example/userxieyi?pid=" + MyApplication.pid
        }

        // The theme must be set before openLoginActivity, since openLoginAuth builds the page with
        // whatever config is current.
        OneKeyLoginManager.getInstance().setAuthThemeConfig(getCJSConfig())
        openLoginActivity()

        // These views are in the fallback layout, which becomes visible only when openLoginAuth
        // reports a failure code.
        tv_login_phone.setOnClickListener(this)
        ll_login_qq.setOnClickListener(this)
        ll_login_we_chat.setOnClickListener(this)
        tv_contract1.setOnClickListener(this)
        tv_contract2.setOnClickListener(this)

    }

    override fun initData() {
        // Reads install parameters. When custom data is present it must be a JSON object with a
        // parent_id field. That value is stored under "parent_id", and login and requestLogin
        // later send it as parentid.
        OpenInstall.getInstall(object : AppInstallAdapter() {
            override fun onInstall(appData: AppData) {
                //您可以通过`AppData`获取渠道编号、自定义数据等参数

                //获取自定义数据
                val data = appData.data
                Log.i("openInstall", "bindData = $data")
                if (!TextUtils.isEmpty(data)) {
                    val json = JsonParser.parseString(data).asJsonObject
                    val uid = json["parent_id"].asString
                    SPUtils.put(this@LoginActivity, "parent_id", uid)
                }
            }
        })
    }

    override fun onClick(v: View?) {
        // Each branch returns early on a tap that DoubleClickUtils reports as too fast, so a
        // double tap opens one page or starts one authorization.
        when(v?.id) {
            R.id.tv_contract1 -> {
                if (DoubleClickUtils.isFastClick()) {
                    return
                }
                WebViewActivity.navigation(this, "用户注册协议", registerUrl, "");
            }
            R.id.tv_contract2 -> {
                if (DoubleClickUtils.isFastClick()) {
                    return
                }
                WebViewActivity.navigation(this, "用户隐私声明", privacyUrl, "");
            }
            R.id.tv_login_phone -> {
                if (DoubleClickUtils.isFastClick()) {
                    return
                }
                MobclickAgent.onEvent(this, "3");
                startActivity(Intent(this, PhoneLoginActivity::class.java))
            }
            R.id.ll_login_we_chat -> {
                if (DoubleClickUtils.isFastClick()) {
                    return
                }
                MobclickAgent.onEvent(this, "6");
                // Nothing happens unless isClientValid reports the WeChat client as usable. Any
                // existing authorization is removed first, so showUser authorizes again and fresh
                // user data reaches mPlatformActionListener.
                val wechat = ShareSDK.getPlatform(Wechat.NAME)
                if(wechat.isClientValid){
                    if(wechat.isAuthValid){
                        wechat.removeAccount(true)
                    }
                    wechat.platformActionListener = mPlatformActionListener
                    wechat.SSOSetting(false)
                    wechat.showUser(null)
                }
            }
            R.id.ll_login_qq -> {
                if (DoubleClickUtils.isFastClick()) {
                    return
                }
                MobclickAgent.onEvent(this, "7");
                // Same flow as the WeChat branch, using the QQ platform and analytics event "7".
                val qq = ShareSDK.getPlatform(QQ.NAME)
                if(qq.isClientValid){
                    if(qq.isAuthValid){
                        qq.removeAccount(true)
                    }
                    qq.platformActionListener = mPlatformActionListener
                    qq.SSOSetting(false)
                    qq.showUser(null)
                }
            }
        }
    }

    /**
     * Shared by the fallback buttons and the authorization-page buttons for both WeChat and QQ.
     * Each callback wraps its work in runOnUiThread, so toasts and the login request run on the
     * main thread whatever thread the platform calls back on.
     */
    private val mPlatformActionListener = object : PlatformActionListener {
        override fun onComplete(platform: Platform, i: Int, hashMap: HashMap<String, Any>) {
            runOnUiThread {
                try {
                    ToastUtil.show("授权成功!")
                    // User data is read from the platform's db after authorization; hashMap is not
                    // used.
                    val openId = platform.db.userId
                    val openPhoto = platform.db.userIcon
                    val openNick = platform.db.userName
                    val openGender = platform.db.userGender
                    val unionid = platform.db.get("unionid")

                    //获取openid，昵称，头像
                    //执行服务器登录操作
                    val gender = if(openGender == null){
                        "1"
                    }else if(openGender == "m"){
                        "1"
                    }else{
                        "2"
                    }

                    // openNick and unionid fall back to empty strings, while openId and openPhoto
                    // are passed as read. An exception here is only printed, so the user sees the
                    // success toast with no further message.
                    requestLogin(openNick ?: "", gender, openId, unionid ?: "", openPhoto)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }

        override fun onError(platform: Platform, i: Int, throwable: Throwable) {
            runOnUiThread {
                ToastUtil.show("授权失败!")
            }
        }

        override fun onCancel(platform: Platform, i: Int) {
            runOnUiThread {
                ToastUtil.show("取消授权!")
            }
        }
    }

    /**
     * Builds the authorization-page theme: background, logo, number field, one-tap button, privacy
     * line, checkbox hidden, and three inflated custom views plus a loading view. Offsets given to
     * the builder are plain numbers, while the custom views' top margins go through DpUtil.dp2px.
     */
    private fun getCJSConfig(): ShanYanUIConfig {
        //授权页面的背景图。
        val authBackground = resources.getDrawable(R.mipmap.icon_login_background);
//授权页面的logo图。
            val logo_drawable = resources.getDrawable(R.mipmap.logo_round);
//授权页面一键登录按钮和代码登录按钮上的背景图
            val logBtn_drawable = resources.getDrawable(R.drawable.bg_btn);


        // Loading overlay handed to the page with setLoadingView. It starts as GONE. Every
        // response and failure path in login calls setLoadingVisibility(false) to hide it again.
        val loadingView = LayoutInflater.from(context).inflate(R.layout.layout_dialog_loading, null) as RelativeLayout
        val loadingParams = RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        loadingView.layoutParams = loadingParams
        loadingView.visibility = View.GONE

        //页面快速连接下部
        val numberOLogin = LayoutInflater.from(context).inflate(R.layout.layout_login_name, null) as LinearLayout
        val nlParams: LinearLayout.LayoutParams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT)
        // The three custom views are placed by top margin alone: 200, 277 and 420 dp for the
        // number block, the slogan and the other-login row.
        nlParams.setMargins(0, DpUtil.dp2px(200), 0, 0)
        numberOLogin.layoutParams = nlParams

        val slogan = LayoutInflater.from(context).inflate(R.layout.layout_login_slogan, null) as LinearLayout
        val sloganParams: LinearLayout.LayoutParams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT)
        sloganParams.setMargins(0, DpUtil.dp2px(277), 0, 0)
        slogan.layoutParams = sloganParams

        val otherLogin = LayoutInflater.from(context).inflate(R.layout.layout_other_login, null) as RelativeLayout
        val otherParams: RelativeLayout.LayoutParams = RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT)
        otherParams.setMargins(0, DpUtil.dp2px(420), 0, 0)
        otherLogin.layoutParams = otherParams
        // Click handlers are attached before the view is given to addCustomView, so they are
        // active as soon as the page shows it.
        otherLogin(otherLogin)


        // The agreement names and URLs come from the fields resolved in initView. Tapping them on
        // this page therefore leads to the same URLs as tv_contract1 and tv_contract2 in the
        // fallback layout.
        return ShanYanUIConfig.Builder()
            //状态栏
            .setStatusBarHidden(true) //白色状态栏
            .setLightColor(true) //授权页面全屏
            .setAuthNavHidden(true) // 图片类   (详细见  ShanYanUIConfig描述)
            .setAuthBGImgPath(authBackground)
            .setLogoImgPath(logo_drawable)

                //logo类  (详细见  ShanYanUIConfig描述)
            .setLogoWidth(90)
            .setLogoHeight(90)
            .setLogoOffsetY(100)


            //号码栏
            .setNumberColor(Color.parseColor("#ffffff"))
            .setNumFieldOffsetY(310)
            .setNumberSize(27)
            .setNumberBold(true)


            //登录按钮栏
            .setLogBtnText("本机号码一键登录")
            .setLogBtnTextColor(Color.parseColor("#ffffff"))
            .setLogBtnImgPath(logBtn_drawable)
            .setLogBtnTextSize(16)
            .setLogBtnWidth(327)
            .setLogBtnHeight(50)
            .setLogBtnOffsetY(360)

            //登录标语栏
            .setSloganTextColor(Color.parseColor("#ffffff"))
            .setSloganOffsetY(280)
            .setSloganTextSize(14)//设置字体大小
            .setShanYanSloganHidden(true)

            //隐私条款栏
            .setAppPrivacyOne("用户注册协议", registerUrl)
            .setAppPrivacyTwo("用户隐私声明", privacyUrl)
            .setAppPrivacyColor(Color.parseColor("#ffffff"), Color.parseColor("#ff2a66"))
            .setPrivacyText("登陆即同意", "和泡泡直播", "", "", "")
            .setPrivacyOffsetBottomY(10)
            .setPrivacyTextSize(11)
            .setPrivacyOffsetX(64)//设置隐私条款X轴偏移

            //隐藏选择框
            .setCheckBoxHidden(true)

            //授权页添加自定义控件
            .addCustomView(numberOLogin, false, false, null)
            .addCustomView(slogan, false, false, null)
            .addCustomView(otherLogin, false, false, null)

            //添加Loading窗口
            .setLoadingView(loadingView)
            .setActivityTranslateAnim("anim_fade_in","anim_fade_out")
            .build()
    }

    /**
     * Looks up three views of the other-login row by numeric ID. They get the same behaviour as
     * tv_login_phone, ll_login_we_chat and ll_login_qq in onClick, including the fast-click guard
     * and analytics events "3", "6" and "7".
     */
    private fun otherLogin(relativeLayout: RelativeLayout) {
        val tvCodeLogin: TextView = relativeLayout.findViewById(2131298230)
        val viewWwConnect: LinearLayout = relativeLayout.findViewById(2131297312)
        val tvQqConnect: LinearLayout = relativeLayout.findViewById(2131297297)


        //设置监听
        tvCodeLogin.setOnClickListener {
            if (DoubleClickUtils.isFastClick()) {
                return@setOnClickListener
            }
            MobclickAgent.onEvent(this, "3");
            // this@LoginActivity is needed because the Intent takes a Context and the lambda is
            // not a receiver of the activity's type name.
            startActivity(Intent(this@LoginActivity, PhoneLoginActivity::class.java))
        }

        viewWwConnect.setOnClickListener {
            if (DoubleClickUtils.isFastClick()) {
                return@setOnClickListener
            }
            MobclickAgent.onEvent(this, "6");
            val wechat = ShareSDK.getPlatform(Wechat.NAME)
            if(wechat.isClientValid){
                if(wechat.isAuthValid){
                    wechat.removeAccount(true)
                }
                wechat.platformActionListener = mPlatformActionListener
                wechat.SSOSetting(false)
                // Authorization results arrive at the shared mPlatformActionListener, which calls
                // requestLogin on success.
                wechat.showUser(null)
            }

        }

        tvQqConnect.setOnClickListener {
            if (DoubleClickUtils.isFastClick()) {
                return@setOnClickListener
            }
            MobclickAgent.onEvent(this, "7");
            val qq = ShareSDK.getPlatform(QQ.NAME)
            if(qq.isClientValid){
                if(qq.isAuthValid){
                    qq.removeAccount(true)
                }
                qq.platformActionListener = mPlatformActionListener
                qq.SSOSetting(false)
                qq.showUser(null)
            }
        }

    }

    /**
     * 拉起授权页，APP调用此方法初始化授权页
     */
    private fun openLoginActivity() {
        // The first listener reports whether the page opened; the second reports what happened
        // after the user acted on it.
        OneKeyLoginManager.getInstance()
            .openLoginAuth(false, OpenLoginAuthListener { code, result ->
            //拉起授权页后，根据Code值判断拉起是否成功，如果成功code返回值是1000
            if (1000 == code) {
                Log.e(TAG, "拉起授权页成功： _code==$code" + "   _result==" + result)

                // On success the loading dialog closes and the fallback layout stays hidden under
                // the authorization page.
                dialog.dismiss()


            } else {
                //拉起授权页失败，显示其他登录方式
                Log.e(TAG, "拉起授权页失败： _code==$code" + "   _result==" + result)

                dialog.dismiss()
                // Any code other than 1000 dismisses the dialog and reveals rl_view, so the phone,
                // QQ and WeChat buttons in this activity take over.
                val rlView = findViewById<RelativeLayout>(R.id.rl_view)
                rlView.visibility = View.VISIBLE
            }
        }, OneKeyLoginListener { code, result ->
            if (1011 == code) {
                Log.e(TAG, "用户返回")
                // On code 1011 this activity is also finished, so backing out of the authorization
                // page leaves the login screen entirely.
                this@LoginActivity.finish()
            } else if (1000 == code) {
                //Code返回值是1000，点击登录按钮成功，获取token成功。
                MobclickAgent.onEvent(this, "2");
                Log.e(TAG, "用户点击登录获取token成功： _code==$code")
                val jsonObject: JSONObject
                try {
                    // result is a JSON string whose token field is passed to login. A result that
                    // is not JSON, or lacks token, is only printed.
                    jsonObject = JSONObject(result)
                    val token = jsonObject.getString("token")
                    //登录
                    login(token)
                } catch (e1: JSONException) {
                    e1.printStackTrace()
                }
            } else {
                // Any other code is only logged and the page stays open.
                Log.e(TAG, "用户点击登录获取token失败： _code==$code" + "   _result==" + result)
            }
        })
    }

    /**
     * 登录
     */
    private fun login(token: String) {
        // Builds an unencoded query string. parentid is added only while is_parent is false and a
        // parent_id is stored. For example, is_parent=false and parent_id="42" append
        // "&parentid=42". Once a registering login stores is_parent=true, later logins leave it
        // out.
        val imsi = IMEIUtil.getIMEI3(context)
        val phoneType = Build.MODEL
        val parentId: String = SPUtils.get(this, "parent_id", "") as String
        val isParent: Boolean = SPUtils.get(this, "is_parent", false) as Boolean
        var params = ""
        params = if (!isParent && !TextUtils.isEmpty(parentId)) {
            "mobiletoken=" + token + "&phonetype=" + phoneType + "&imsi=" + imsi + "&oaid=" + MyApplication.getOaid() + "&parentid=" + parentId
        } else {
            "mobiletoken=" + token + "&phonetype=" + phoneType + "&imsi=" + imsi + "&oaid=" + MyApplication.getOaid()
        }

        // If encryption throws, realData stays null and is still handed to loginOneKey.
        var realData: String? = null
        try {
            realData = DESUtrl.encryptDESWithId(params)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        HttpUtil.loginOneKey(realData, object : Callback<LoginMobileCodeBean> {

            override fun onResponse(call: Call<LoginMobileCodeBean>, response: Response<LoginMobileCodeBean>) {
                val bean = response.body()
                if (bean == null) {
                    OneKeyLoginManager.getInstance().setLoadingVisibility(false)
                    ToastUtil.show("登陆失败，请重试")
                    return
                }
                // Only code "1" counts as success; any other code shows the server's msg. A
                // success with null userinfo hides the loading view and does nothing else.
                if (bean.code == "1") {
                    OneKeyLoginManager.getInstance().setLoadingVisibility(false)
                    val userinfo = bean.userinfo
                    if (userinfo != null) {
                        SPUtils.put(this@LoginActivity, "token", userinfo.token)
                        SPUtils.put(this@LoginActivity, "u_id", userinfo.userid)
                        SPUtils.put(this@LoginActivity, "u_avatar", userinfo.avatar)
                        SPUtils.put(this@LoginActivity, "u_gender", userinfo.gender)
                        SPUtils.put(this@LoginActivity, "u_nickname", userinfo.nickname)
                        SPUtils.put(this@LoginActivity, "is_vip", userinfo.is_vip)
                        SPUtils.put(this@LoginActivity, "u_live", userinfo.islive)
                        SPUtils.put(this@LoginActivity, "u_level", userinfo.userlevel)
                        SPUtils.put(this@LoginActivity, "live_level", userinfo.livelevel)
                        // isreg "0" saves the IM identifiers, sets isLogin to "1" and opens
                        // MainActivity. Any other value opens RegisterActivity instead. A stored
                        // parent_id sets is_parent, so parentid is no longer sent.
                        if (bean.isreg == "0") {
                            SPUtils.put(this@LoginActivity, "u_timid", userinfo.timid)
                            SPUtils.put(this@LoginActivity, "u_timsig", userinfo.timsig)
                            SPUtils.put(this@LoginActivity, "isLogin", "1")
                            startActivity(Intent(this@LoginActivity, MainActivity::class.java))
                        } else {
                            if (!TextUtils.isEmpty(parentId)) {
                                SPUtils.put(this@LoginActivity, "is_parent", true)
                            }
                            // This activity is not finished here, so it stays on the stack beneath
                            // the next screen.
                            startActivity(Intent(this@LoginActivity, RegisterActivity::class.java))
                        }
                    }
                } else {
                    OneKeyLoginManager.getInstance().setLoadingVisibility(false)
                    ToastUtil.show(bean.msg)
                }
            }

            // A network failure hides the page's loading view and shows a retry toast; the
            // authorization page stays open.
            override fun onFailure(call: Call<LoginMobileCodeBean>, t: Throwable) {
                OneKeyLoginManager.getInstance().setLoadingVisibility(false)
                ToastUtil.show("登陆失败，请重试")
            }
        })
    }


    /**
     * 登录
     */
    fun requestLogin(openNick: String, openGender: String, openId: String, unionid: String, openAvatar: String) {
        val imsi = IMEIUtil.getIMEI3(context)
        val parentId: String = SPUtils.get(this, "parent_id", "") as String
        val isParent: Boolean = SPUtils.get(this, "is_parent", false) as Boolean
        var params = ""
        // Same parentid rule as login; the two branches differ only in the parentid suffix. age is
        // always "20" and jingweidu is always empty. Only the nickname is URL-encoded; openId,
        // unionid and the avatar URL are appended as they are.
        params = if (!isParent && !TextUtils.isEmpty(parentId)) {
            val age = "20"
            val phoneType = Build.MODEL
            val jingweidu = ""
            "nickname=" + URLEncoder.encode(openNick, "UTF-8") + "&gender=" + openGender + "&age=" + age + "&imsi=" + imsi + "&phonetype=" + phoneType + "&jingweidu=" + jingweidu + "&openid=" + openId + "&unionid=" + unionid + "&avatarurl=" + openAvatar + "&oaid=" + MyApplication.getOaid() + "&parentid=" + parentId
        } else {
            val age = "20"
            val phoneType = Build.MODEL
            val jingweidu = ""
            "nickname=" + URLEncoder.encode(openNick, "UTF-8") + "&gender=" + openGender + "&age=" + age + "&imsi=" + imsi + "&phonetype=" + phoneType + "&jingweidu=" + jingweidu + "&openid=" + openId + "&unionid=" + unionid + "&avatarurl=" + openAvatar + "&oaid=" + MyApplication.getOaid()
        }
        // This path uses encryptDES rather than encryptDESWithId and posts through postMOBLogin.
        // The response carries the user in result, with isreg read from that user object instead
        // of the bean.
        val realData = DESUtrl.encryptDES(params)
        HttpUtil.postMOBLogin(realData, object : Callback<LoginBean> {

            override fun onResponse(call: Call<LoginBean>, response: Response<LoginBean>) {
                try {
                    val bean = response.body()
                    if (bean != null) {
                        if (bean.code == "1") {
                            val userinfo = bean.result
                            SPUtils.put(this@LoginActivity, "token", userinfo.token)
                            SPUtils.put(this@LoginActivity, "u_id", userinfo.userid)
                            SPUtils.put(this@LoginActivity, "u_avatar", userinfo.avatar)
                            SPUtils.put(this@LoginActivity, "u_gender", userinfo.gender)
                            SPUtils.put(this@LoginActivity, "u_nickname", userinfo.nickname)
                            SPUtils.put(this@LoginActivity, "is_vip", userinfo.is_vip)
                            SPUtils.put(this@LoginActivity, "u_live", userinfo.islive)
                            SPUtils.put(this@LoginActivity, "u_level", userinfo.userlevel)
                            SPUtils.put(this@LoginActivity, "live_level", userinfo.livelevel)

                            // Same branching as login: "0" saves the IM identifiers and isLogin
                            // and opens MainActivity. Otherwise RegisterActivity opens, and
                            // is_parent is set when a parent_id is stored.
                            if (userinfo.isreg == "0") {
                                SPUtils.put(this@LoginActivity, "u_timid", userinfo.timid)
                                SPUtils.put(this@LoginActivity, "u_timsig", userinfo.timsig)
                                SPUtils.put(this@LoginActivity, "isLogin", "1")
                                startActivity(Intent(this@LoginActivity, MainActivity::class.java))
                            } else {
                                if (!TextUtils.isEmpty(parentId)) {
                                    SPUtils.put(this@LoginActivity, "is_parent", true)
                                }
                                startActivity(Intent(this@LoginActivity, RegisterActivity::class.java))
                            }

                        }else {
                            ToastUtil.show(bean.msg)
                        }
                    } else {
                        ToastUtil.show("登录失败!")
                    }
                } catch (e:Exception) {

                }


            }

            // Unlike login, this path has no loading view to hide and only shows a toast.
            override fun onFailure(call: Call<LoginBean>, t: Throwable) {
                ToastUtil.show("登录失败!")
            }
        })
    }

    override fun onDestroy() {
        super.onDestroy()
        // Closes the authorization page together with this activity, for example after the 1011
        // branch calls finish.
        OneKeyLoginManager.getInstance().finishAuthActivity()
    }

}
