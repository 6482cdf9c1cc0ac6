/*
 * Asks for the current youth-mode password and checks it with the server before letting the user
 * set a new one. The code view reports a finished code through onComplete, which stores it in
 * passWord. The confirm button encrypts that value and calls checkYouthPwd, and a reply code of
 * "1" moves on to the set screen. The forgot link goes to the reset screen without any request.
 */
package com.live.paopao.model.youth.fragment

import android.content.Context
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.TextView

import androidx.navigation.Navigation

import com.live.paopao.R
import com.live.paopao.retrofit.RetrofitHelper
import com.live.paopao.util.DESUtrl
import com.live.paopao.util.ToastUtil
import com.norrarel.paopao.framework.architecture.BaseFragment
import com.wynsbin.vciv.VerificationCodeInputView

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/**
 * 修改密码
 */
class YouthModelChangePasswordFragment : BaseFragment(), View.OnClickListener {
    /**
     * Holds the last complete code. onInput does nothing, so editing after completion keeps the
     * old value until the next onComplete.
     */
    private var passWord = ""
    override fun initView() {
        requireView().findViewById<TextView>(R.id.tv_confirm).setOnClickListener(this)
        requireView().findViewById<TextView>(R.id.tv_forget_pass_word).setOnClickListener(this)
    }

    override fun initData() {
        // Focusing the code view and showing the soft keyboard lets the user type at once without
        // tapping the field.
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
        return R.layout.fragment_youth_model_change_pass_world
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.tv_confirm -> {
                checkPassWorld(v)
            }
            R.id.tv_forget_pass_word -> {
                Navigation.findNavController(v)
                    .navigate(R.id.fragment_change_to_forget)
            }
        }
    }

    /**
     * 检验密码
     */
    private fun checkPassWorld(v: View) {
        var param: String = ""
        try {
            // For code 1234 the plain text is "pwd=1234". If encryption throws, the trace is
            // printed and the request still goes out with param at its initial value.
            param = DESUtrl.encryptDESWithId("pwd=${passWord}")
        } catch (e: Exception) {
            e.printStackTrace()
        }
        // Runs the call on the io scheduler and delivers the reply on the main thread, where
        // navigation and toasts must run.
        RetrofitHelper.getInstance()
            .checkYouthPwd(param)
            .subscribeOn(Schedulers.io())
            .unsubscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread()).subscribe({ t ->
                if (t.code == "1") {
                    Navigation.findNavController(v)
                        .navigate(R.id.fragment_change_to_set)
                } else {
                    ToastUtil.show(t.msg)
                }
            }, { e ->
                e.printStackTrace()
                ToastUtil.show("网络异常")
            })
    }
}
