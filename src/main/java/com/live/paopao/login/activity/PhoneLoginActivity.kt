/*
 * Runs a sign-in screen that uses a phone number and an SMS code. Each edit in either field checks
 * whether the login button should be enabled. The code button checks the number, posts an
 * encrypted SMS request and starts a countdown. The login button builds a query-string payload,
 * encrypts it with DESUtrl and sends it through HttpUtil. On success, goMain stores the returned
 * user fields in SPUtils and opens MainActivity or RegisterActivity. model is lateinit and must be
 * set by initData before loginMobileCode reads it.
 */
package com.live.paopao.login.activity

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Build
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View

import com.gyf.immersionbar.ImmersionBar
import com.live.paopao.MyApplication
import com.live.paopao.R
import com.live.paopao.bean.LoginMobileCodeBean
import com.live.paopao.bean.ResultBean
import com.live.paopao.http.HttpUtil
import com.live.paopao.main.activity.MainActivity
import com.live.paopao.mine.bean.BaseBean
import com.live.paopao.util.ActivityStackManager
import com.live.paopao.util.Constant
import com.live.paopao.util.DESUtrl
import com.live.paopao.util.DoubleClickUtils
import com.live.paopao.util.IMEIUtil
import com.live.paopao.util.SPUtils
import com.live.paopao.util.ToastUtil
import com.live.paopao.web.WebViewActivity
import com.norrarel.paopao.framework.architecture.BaseActivity
import com.umeng.analytics.MobclickAgent

import io.reactivex.Flowable
import io.reactivex.android.schedulers.AndroidSchedulers

import java.util.concurrent.TimeUnit

import kotlinx.android.synthetic.main.activity_phone_login.*

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class PhoneLoginActivity : BaseActivity(), View.OnClickListener {
    /**
     * initView replaces these empty defaults with stored or fallback addresses before the contract
     * links can open them.
     */
    private var registerUrl = ""
    private var privacyUrl = ""
    /**
     * Set from Build.MODEL in initData and sent as phonetype; reading it before then throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var model: String
    /**
     * Only checkPhoneNumber writes this; both request methods read the input field again instead.
     */
    private lateinit var mobile: String

    override fun getLayoutId(): Int = R.layout.activity_phone_login

    /**
     * Registers this activity with ActivityStackManager and sends analytics event "4" each time
     * the bar is set up.
     */
    override fun initBar() {
        ImmersionBar.with(this).statusBarDarkFont(true).init()
        ActivityStackManager.getInstance().pushOneActivity(this)

        MobclickAgent.onEvent(this, "4")
    }

    override fun initView() {
        // A stored value takes priority; an empty one falls back to a default page with
        // MyApplication.pid appended as the pid parameter.
        registerUrl = SPUtils[this, Constant.registerUrl, ""] as String
        if (registerUrl.isEmpty()) {
            registerUrl = "http://portal.example/registerxieyi?pid=" + MyApplication.pid
        }
        privacyUrl = SPUtils[this, Constant.privacyUrl, ""] as String
        if (privacyUrl.isEmpty()) {
            privacyUrl = "http://portal.example/userxieyi?pid=" + MyApplication.pid
        }
        // Starts disabled and half transparent; TextChange is the only code that enables it.
        tv_login.isEnabled = false
        tv_login.alpha = 0.5f
        // One watcher serves both fields, so any edit checks both lengths together.
        val c = TextChange()
        et_phone_number.addTextChangedListener(c) // 监听输入框中的文字改变
        et_sms_code.addTextChangedListener(c)

        tv_get_sms_code.setOnClickListener(this)
        tv_login.setOnClickListener(this)
        iv_back.setOnClickListener(this)
        tv_contract1.setOnClickListener(this)
        tv_contract2.setOnClickListener(this)
    }

    override fun initData() {
        model = Build.MODEL
    }

    inner class TextChange : TextWatcher {
        override fun beforeTextChanged(charSequence: CharSequence, i: Int, i1: Int, i2: Int) {

        }

        override fun onTextChanged(charSequence: CharSequence, i: Int, i1: Int, i2: Int) {

        }

        override fun afterTextChanged(editable: Editable) {
            // Lengths are raw, untrimmed character counts. For example, an 11-character number
            // with a 6-character code enables login, while a 10-character number keeps it disabled
            // whatever the code is.
            if (et_phone_number.length() == 11 && et_sms_code.length() == 6) {
                tv_login.alpha = 1f
                tv_login.isEnabled = true
            } else {
                tv_login.alpha = 0.5f
                tv_login.isEnabled = false
            }
        }
    }

    private fun checkPhoneNumber(): Boolean {
        // Only emptiness is checked, so a number shorter than 11 characters can still request an
        // SMS even though it cannot log in.
        mobile = et_phone_number.text.toString().trim()
        if (TextUtils.isEmpty(mobile)) {
            ToastUtil.show("请正确填写手机号")
            return false
        }
        return true
    }

    private fun loginMobileCode() {
        val imei: String = IMEIUtil.getIMEI3(getContext())
        val smsCode = et_sms_code.text.toString().trim()
        val phoneNumber = et_phone_number.text.toString().trim()

        // goMain sets is_parent to true after a registration that carried a parent id.
        val parentid: String = SPUtils[this, "parent_id", ""] as String
        val parent: Boolean = SPUtils[this, "is_parent", false] as Boolean

        // parentid is appended only when is_parent is false and a parent id is stored. For
        // example, is_parent=false with parent_id "7" adds &parentid=7.
        var message: String = if (!parent && !TextUtils.isEmpty(parentid)) {
            "mobile=$phoneNumber&phonetype=$model&verifycode=$smsCode&imsi=$imei&oaid=${MyApplication.getOaid()}&parentid=$parentid"
        } else {
            "mobile=$phoneNumber&phonetype=$model&verifycode=$smsCode&imsi=$imei&oaid=${MyApplication.getOaid()}"
        }
        var param = ""
        try {
            param = DESUtrl.encryptDES(message)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        //发送请求
        HttpUtil.loginMobileCode(param, object : Callback<LoginMobileCodeBean> {
            override fun onResponse(call: Call<LoginMobileCodeBean>, response: Response<LoginMobileCodeBean>) {
                try {
                    val result = response.body()
                    // code is compared as a string; a null body or any code other than "1" takes
                    // the toast branch.
                    if (result?.code == "1") {
                        goMain(result.userinfo, result.isreg, parentid)
                    } else {
                        ToastUtil.show(result?.msg)
                    }
                } catch (e: Exception) {
                    return
                }

            }

            override fun onFailure(call: Call<LoginMobileCodeBean>, t: Throwable) {
                ToastUtil.show("登陆失败，请重试")

            }
        })

    }

    private fun requestSMS() {
        val phoneNumber = et_phone_number.text.toString().trim()
        // The number is sent with a fixed type=3 and encrypted the same way as the login payload.
        val message = "mobile=$phoneNumber&type=3"
        var entity = ""
        try {
            entity = DESUtrl.encryptDES(message)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        //发送请求
        HttpUtil.postSendSMS(entity, object : Callback<BaseBean> {
            override fun onFailure(call: Call<BaseBean>, t: Throwable) {
                ToastUtil.show("网络异常")
            }

            override fun onResponse(call: Call<BaseBean>, response: Response<BaseBean>) {
                val result = response.body()
                // Shows the success text for code "1", otherwise the server msg, and the
                // network-error text when the body or msg is null.
                ToastUtil.show(if (result?.code == "1") "发送成功" else result?.msg ?: "网络异常")
            }
        })

    }

    @SuppressLint("CheckResult")
    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.iv_back -> finish()
            R.id.tv_get_sms_code -> {
                if (!checkPhoneNumber()) {
                    return
                }
                var time = 0L
                // The button is disabled before the request, so repeated taps cannot start a
                // second countdown while one is running.
                tv_get_sms_code.setBackgroundResource(R.drawable.shape_get_sms_code_background_wait)
                tv_get_sms_code.isEnabled = false
                requestSMS()

                // Emits 0 to 31, one value per second, starting immediately. time = 30 - it shows
                // 30s down to 0s, and at it=31 time becomes -1, which restores the button after
                // about 31 seconds.
                Flowable.intervalRange(0, 32, 0, 1, TimeUnit.SECONDS)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe {
                        time = 30 - it
                        if (time < 0) {
                            tv_get_sms_code.text = "发送验证码"
                            tv_get_sms_code.isEnabled = true
                            tv_get_sms_code.setBackgroundResource(R.drawable.shape_btn_bg)
                        } else {
                            tv_get_sms_code.text = "重新发送${time}s"
                        }
                    }
            }
            R.id.tv_login -> {
                // isFastClick drops rapid repeat taps so one press sends one login request.
                if (DoubleClickUtils.isFastClick()) {
                    return
                }
                MobclickAgent.onEvent(this, "5")
                loginMobileCode()
            }
            R.id.tv_contract1 -> {
                if (DoubleClickUtils.isFastClick()) {
                    return
                }
                WebViewActivity.navigation(this, "用户注册协议", registerUrl, "")
            }
            R.id.tv_contract2 -> {
                if (DoubleClickUtils.isFastClick()) {
                    return
                }
                WebViewActivity.navigation(this, "用户隐私声明", privacyUrl, "")
            }
        }
    }


    /**
     * Receives the userinfo and isreg fields from a code "1" login response, plus the parent id
     * that was read before the request.
     */
    private fun goMain(result: ResultBean, isreg: String, parentId: String) {
        // These profile fields are saved in both outcomes, before the isreg branch.
        SPUtils.put(this, "token", result.token)
        SPUtils.put(this, "u_id", result.userid)
        SPUtils.put(this, "u_avatar", result.avatar)
        SPUtils.put(this, "u_gender", result.gender)
        SPUtils.put(this, "u_nickname", result.nickname)
        SPUtils.put(this, "is_vip", result.is_vip)
        SPUtils.put(this, "u_live", result.islive)
        SPUtils.put(this, "u_level", result.userlevel)
        SPUtils.put(this, "live_level", result.livelevel)

        // When isreg is "0", the timid and timsig values and isLogin are stored and MainActivity
        // opens. Any other value skips them and opens RegisterActivity.
        if (isreg == "0") {
            SPUtils.put(this, "u_timid", result.timid)
            SPUtils.put(this, "u_timsig", result.timsig)
            SPUtils.put(this, "isLogin", "1")
            startActivity(Intent(this, MainActivity::class.java))
        } else {
            // is_parent is set only here, so later logins on this device stop sending parentid.
            if (parentId.isNotEmpty()) {
                SPUtils.put(this, "is_parent", true)
            }
            startActivity(Intent(this, RegisterActivity::class.java))
        }
    }
}
