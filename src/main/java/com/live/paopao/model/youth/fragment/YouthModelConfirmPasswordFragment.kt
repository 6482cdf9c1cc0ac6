/*
 * Takes the new youth-mode password a second time and saves it when it matches. onComplete stores
 * the finished code in passWord. Confirm compares it with MyApplication.youthPwd and, on a match,
 * sends the encrypted value to setYouthPwd. A reply code of "1" navigates on to the close screen,
 * and any other code shows the server message. A mismatch shows a toast and sends no request.
 */
package com.live.paopao.model.youth.fragment

import android.content.Context
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.TextView

import androidx.navigation.Navigation

import com.live.paopao.MyApplication
import com.live.paopao.R
import com.live.paopao.retrofit.RetrofitHelper
import com.live.paopao.util.DESUtrl
import com.live.paopao.util.ToastUtil
import com.norrarel.paopao.framework.architecture.BaseFragment
import com.wynsbin.vciv.VerificationCodeInputView

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/**
 * 二次确认密码
 */
class YouthModelConfirmPasswordFragment : BaseFragment(), View.OnClickListener {
    /**
     * Last complete code; empty until onComplete first delivers a non-null value.
     */
    private var passWord = ""
    override fun initView() {
        requireView().findViewById<TextView>(R.id.tv_confirm).setOnClickListener(this)
    }

    override fun initData() {
        requireView().findViewById<VerificationCodeInputView>(R.id.vf_code).requestFocus()
        val inputManager: InputMethodManager = requireView().findViewById<VerificationCodeInputView>(R.id.vf_code)
            .context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager;
        inputManager.showSoftInput(requireView().findViewById<VerificationCodeInputView>(R.id.vf_code), 0)

        requireView().findViewById<VerificationCodeInputView>(R.id.vf_code)
            .setOnInputListener(object : VerificationCodeInputView.OnInputListener {
                override fun onInput() {

                }

                override fun onComplete(code: String?) {
                    if (code != null) {
                        passWord = code
                    }
                }

            })
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_youth_model_confirm_pwd
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.tv_confirm -> {
                // Plain string equality. For example, entries 1234 and 1243 differ and show the
                // mismatch toast, while an unfinished entry is compared using the last complete
                // value.
                if (passWord == MyApplication.youthPwd) {
                    // Reaching this branch means v?.id matched, so v is non-null here and is
                    // passed along for the navigation lookup after the reply.
                    setPassWorld(v)
                } else {
                    ToastUtil.show("两次输入密码不同")
                }
            }


        }
    }

    /**
     * 设置密码
     */
    private fun setPassWorld(v: View) {
        var param: String = ""
        try {
            // Encrypts the form "pwd=<code>". On an exception the request is still sent with param
            // at its initial value.
            param = DESUtrl.encryptDESWithId("pwd=${passWord}")
        } catch (e: Exception) {
            e.printStackTrace()
        }
        RetrofitHelper.getInstance()
            .setYouthPwd(param)
            .subscribeOn(Schedulers.io())
            .unsubscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread()).subscribe({ t ->
                if (t.code == "1") {
                    // The lookup walks up from the clicked view, so v must still be inside the nav
                    // host when the reply arrives.
                    Navigation.findNavController(v)
                        .navigate(R.id.fragment_setting_to_close)
                } else {
                    ToastUtil.show(t.msg)
                }
            }, { e ->
                e.printStackTrace()
                ToastUtil.show("网络异常")
            })
    }
}
