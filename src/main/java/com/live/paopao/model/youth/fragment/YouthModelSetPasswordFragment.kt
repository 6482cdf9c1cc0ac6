package com.live.paopao.model.youth.fragment

import android.content.Context
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.TextView

import androidx.navigation.Navigation

import com.live.paopao.MyApplication
import com.live.paopao.R
import com.live.paopao.util.ToastUtil
import com.norrarel.paopao.framework.architecture.BaseFragment
import com.wynsbin.vciv.VerificationCodeInputView

/**
 * 设置密码: the first entry of a new youth mode password. It is kept in MyApplication.youthPwd,
 * which YouthModelConfirmPasswordFragment compares with the second entry before sending it.
 */
class YouthModelSetPasswordFragment : BaseFragment(), View.OnClickListener {
    private var passWord = ""

    override fun getLayoutId(): Int {
        return R.layout.fragment_youth_model_set_pwd
    }

    override fun initView() {
        requireView().findViewById<TextView>(R.id.tv_confirm).setOnClickListener(this)
    }

    override fun initData() {
        val vfCode = requireView().findViewById<VerificationCodeInputView>(R.id.vf_code)
        vfCode.requestFocus()
        val inputManager = vfCode.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        inputManager.showSoftInput(vfCode, 0)
        vfCode.setOnInputListener(object : VerificationCodeInputView.OnInputListener {
            override fun onInput() {
                // The code is incomplete again, so the earlier complete one no longer counts.
                passWord = ""
            }

            override fun onComplete(code: String?) {
                if (code != null) {
                    passWord = code
                }
            }
        })
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.tv_confirm -> {
                if (passWord.isEmpty()) {
                    ToastUtil.show("请输入4位数字密码")
                } else {
                    MyApplication.youthPwd = passWord
                    Navigation.findNavController(v).navigate(R.id.fragment_pass_to_confirm)
                }
            }
        }
    }
}
