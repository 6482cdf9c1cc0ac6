/*
 * Dialog with a text field: confirm hands the entered text to the callback registered through
 * sendMessageCallBack, and cancel dismisses. Unlike cancel, confirm does not close the dialog.
 */
package com.live.paopao.mail.fragment

import android.text.TextUtils
import android.view.View

import com.live.paopao.R
import com.norrarel.paopao.framework.architecture.BaseDialogFragment
import kotlinx.android.synthetic.main.fragment_div_say_hello.*

class DivOneKeySayHelloDialogFragment : BaseDialogFragment(), View.OnClickListener {
    override fun initData() {

    }

    override fun initView() {
        tv_confirm.setOnClickListener(this)
        tv_cancel.setOnClickListener(this)
    }

    private var sendMessage: ((String) -> Unit)? = null
    // Replaces any earlier callback, so only the latest one receives text.
    fun sendMessageCallBack(callBack: ((String) -> Unit)) {
        sendMessage = callBack
    }

    override fun onClick(view: View?) {
        when (view?.id) {
            R.id.tv_confirm -> {
                val text = et_content.text.toString()
                // Empty input or no registered callback makes confirm do nothing, and the dialog
                // stays open after a send because no dismiss follows.
                if (sendMessage != null && !TextUtils.isEmpty(text)) {
                    sendMessage?.invoke(text)
                }
            }
            R.id.tv_cancel -> {
                dismiss()
            }

        }
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_div_say_hello
    }


}
