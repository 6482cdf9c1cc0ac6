/*
 * Confirmation dialog where confirm runs the optional callBack and then dismisses, and cancel only
 * dismisses; both close with state loss allowed.
 */
package com.live.paopao.mail.fragment

import android.view.View

import com.live.paopao.R
import com.norrarel.paopao.framework.architecture.BaseDialogFragment
import kotlinx.android.synthetic.main.fragment_message_delete.*

class DeleteDialogFragment : BaseDialogFragment(), View.OnClickListener {

    override fun initData() {

    }

    override fun initView() {

        tv_confirm.setOnClickListener(this)
        tv_cancel.setOnClickListener(this)
    }

    override fun onClick(view: View?) {
        when (view?.id) {
            R.id.tv_confirm -> {
                // The isInitialized check skips the call when no caller assigned callBack,
                // avoiding an uninitialized-property exception.
                if (::callBack.isInitialized) {
                    callBack.invoke()
                }
                dismissAllowingStateLoss()
            }
            R.id.tv_cancel -> {
                dismissAllowingStateLoss()
            }

        }
    }

    // Must be assigned before confirm is tapped for the action to run; if it is left unset,
    // confirm just closes.
    lateinit var callBack:(() -> Unit)

    override fun getLayoutId(): Int {
        return R.layout.fragment_message_delete
    }


}
