/*
 * Two-button dialog that closes on either button; the callback given to setCallBack runs only on
 * cancel, just before the dismiss, and nothing extra runs if no callback was set.
 */
package com.live.paopao.live.fragment

import android.view.View

import com.live.paopao.R
import com.norrarel.paopao.framework.architecture.BaseDialogFragment

import kotlinx.android.synthetic.main.fragment_deep_stay.*

class DeepStayDialogFragment : BaseDialogFragment(), View.OnClickListener {

    private var callBack: (() -> Unit)? = null

    override fun getLayoutId(): Int {
        return R.layout.fragment_deep_stay
    }

    override fun initView() {
        btn_cancel.setOnClickListener(this)
        btn_confirm.setOnClickListener(this)
    }

    override fun initData() {
    }

    override fun onClick(v: View?) {

        when (v?.id) {
            // Confirm only closes the dialog and does not run the callback.
            R.id.btn_confirm -> {

                dismiss()
            }

            R.id.btn_cancel -> {
                callBack?.invoke()
                dismiss()
            }
        }
    }

    fun setCallBack(callBack: () -> Unit) {
        this.callBack = callBack
    }
}
