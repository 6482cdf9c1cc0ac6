/*
 * Lets the user type a youth mode password and, on confirm, turns youth mode on. The code view
 * stores the finished code in passWord. The confirm button sends that code to checkYouthPwd, and
 * only when the reply has code "1" does it send the code again to openYouthModel. A "1" reply from
 * that request navigates along fragment_enter_to_close. Any other reply shows its msg as a toast,
 * and a failed request shows a network error toast. Both requests are built the same way and run
 * on the IO scheduler, with results handled on the main thread.
 */
package com.live.paopao.model.youth.fragment

import android.content.Context
import android.view.View
import android.view.inputmethod.InputMethodManager

import androidx.navigation.Navigation

import com.live.paopao.R
import com.live.paopao.retrofit.RetrofitHelper
import com.live.paopao.util.DESUtrl
import com.live.paopao.util.ToastUtil
import com.norrarel.paopao.framework.architecture.BaseFragment
import com.wynsbin.vciv.VerificationCodeInputView

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import kotlinx.android.synthetic.main.fragment_youth_model_enter_pwd.*

class YouthModelEnterPasswordFragment() : BaseFragment(), View.OnClickListener {
    // Holds the last completed code and stays empty until onComplete fires, so confirming early
    // sends an empty pwd value; a null code leaves the previous value in place.
    private var passWord = ""

    override fun initView() {
        tv_confirm.setOnClickListener(this)
    }

    override fun initData() {
        // Focuses the code view and asks for the soft keyboard so typing can start at once.
        vf_code.requestFocus()
        val imm =
            vf_code.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.showSoftInput(vf_code, 0)
        vf_code.setOnInputListener(object : VerificationCodeInputView.OnInputListener {
            override fun onInput() {
            }

            override fun onComplete(code: String?) {
                if (code != null){
                    passWord = code
                }

            }

        })

    }

    override fun onClick(view: View?) {
        if (view == null) {
            return
        }
        when (view.id) {
            R.id.tv_confirm -> {
                checkPassWord(view)

            }
            else -> {
            }
        }
    }

    private fun checkPassWord(view: View) {
        var enData=""
        try {
            // If encryption throws, enData stays empty and the request is still sent with it.
            enData = DESUtrl.encryptDESWithId("pwd=$passWord")
        } catch (e: Exception) {
            e.printStackTrace()
        }

        RetrofitHelper.getInstance()
            .checkYouthPwd(enData)
            .subscribeOn(Schedulers.io())
            .unsubscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                if (it.code == "1") {
                    openYouthModel(view)
                }else{
                    ToastUtil.show(it.msg)
                }

            }, {
                it.printStackTrace()
                ToastUtil.show("网络异常")
            })
    }

    private fun openYouthModel(view: View) {
        // Rebuilds the same encrypted pwd payload from passWord instead of reusing the one sent by
        // the check.
        var enData=""
        try {
            enData = DESUtrl.encryptDESWithId("pwd=$passWord")
        } catch (e: Exception) {
            e.printStackTrace()
        }
        RetrofitHelper.getInstance()
            .openYouthModel(enData)
            .subscribeOn(Schedulers.io())
            .unsubscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                if (it.code == "1") {
                    // The nav controller is found from the confirm button view passed down from
                    // onClick.
                    Navigation.findNavController(view).navigate(R.id.fragment_enter_to_close)
                }else{
                    ToastUtil.show(it.msg)
                }
            }, {
                it.printStackTrace()
                ToastUtil.show("网络异常")
            })
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_youth_model_enter_pwd
    }
}
