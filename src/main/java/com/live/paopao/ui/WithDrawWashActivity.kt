/*
 * Screen for cashing out a typed amount. The confirm button trims the input and rejects empty or
 * below-100 values. It then either sends the request or, when the stored u_auth value is not "2",
 * opens AttestationAuthenticationActivity instead. requestData encrypts the amount with DESUtrl
 * and posts it through HttpUtil. A response with code "1" shows its message and closes the screen.
 * The money field carries the validated amount from onClick into requestData, and imm is obtained
 * in initData for use when the request fails.
 */
package com.live.paopao.ui

import android.content.Context
import android.content.Intent
import android.text.TextUtils
import android.view.View
import android.view.inputmethod.InputMethodManager

import com.gyf.immersionbar.ImmersionBar
import com.live.paopao.R
import com.live.paopao.bean.General
import com.live.paopao.http.HttpUtil
import com.live.paopao.mine.activity.AttestationAuthenticationActivity
import com.live.paopao.util.DESUtrl
import com.live.paopao.util.SPUtils
import com.live.paopao.util.ToastUtil
import com.norrarel.paopao.framework.architecture.BaseActivity

import kotlinx.android.synthetic.main.activity_withdrawash.*

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class WithDrawWashActivity : BaseActivity(), View.OnClickListener {

    private var imm: InputMethodManager? = null

    private var money = ""

    override fun initBar() {
        ImmersionBar.with(this)
            .statusBarDarkFont(true)
            .init()
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_withdrawash
    }

    override fun initView() {
        tv_title.text = "一键转出"
        iv_back.setOnClickListener(this)
        tv_confirm.setOnClickListener(this)
    }

    override fun initData() {
        imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
    }

    override fun onClick(view: View) {
        when (view.id) {
            R.id.iv_back -> finish()
            R.id.tv_confirm -> {
                money = et_money.text.toString().trim()
                if (TextUtils.isEmpty(money)) {
                    ToastUtil.show("请输入提现金额")
                    return
                }
                // Unparseable text counts as 0 and is rejected, and the bound is inclusive: "100"
                // passes while "99.9" and "abc" are refused.
                if ((money.toFloatOrNull() ?: 0f) < 100) {
                    ToastUtil.show("请输入大于100元的金额")
                    return
                }
                // With the default "0", a missing flag behaves as unverified, and only the exact
                // string "2" lets the request go out.
                if (SPUtils.get(this, "u_auth", "0") as String == "2") {
                    requestData()
                } else {
                    startActivity(Intent(context, AttestationAuthenticationActivity::class.java))
                    ToastUtil.show("请完善身份认证")
                }
            }
        }
    }

    fun requestData() {
        var params: String? = null
        try {
            // If encryption throws, the trace is printed and params stays null, which is still
            // handed to postOutCash.
            params = DESUtrl.encryptDESWithId("money=$money")
        } catch (e: Exception) {
            e.printStackTrace()
        }
        HttpUtil.postOutCash(params, object : Callback<General> {
            override fun onResponse(call: Call<General>, response: Response<General>) {
                val general = response.body()
                // A null body, as Retrofit gives for non-2xx statuses, ends the callback without
                // any message.
                if (general != null) {
                    if (general.code == "1") {
                        ToastUtil.show(general.msg)
                        finish()
                    } else {
                        ToastUtil.show(general.msg)
                    }
                }
            }

            override fun onFailure(call: Call<General>, t: Throwable) {
                ToastUtil.show("提现失败,请检查网络状态")
                imm!!.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS)
            }
        })
    }
}
