/*
 * Confirmation dialog with two buttons. Cancel only dismisses. Close first runs the callback
 * passed to setCloseListener and then dismisses. The callback is optional: without it, close just
 * dismisses. Both listeners are attached in initView on the inflated fragment_close_live layout.
 */
package com.live.paopao.live.fragment

import android.view.View
import android.widget.TextView
import com.live.paopao.R
import com.norrarel.paopao.framework.architecture.BaseDialogFragment

class CloseLiveDialogFragment : BaseDialogFragment(), View.OnClickListener {


    private var closeListener: (() -> Unit)? = null

    override fun initView() {
        requireView().findViewById<TextView>(R.id.tv_cancel).setOnClickListener(this)
        requireView().findViewById<TextView>(R.id.tv_close).setOnClickListener(this)
    }

    override fun initData() {
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_close_live
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            //取消
            R.id.tv_cancel -> {
                dismiss()
            }
            //关闭
            R.id.tv_close -> {
                // Runs before dismiss, so the caller acts while the dialog is still shown.
                closeListener?.invoke()
                dismiss()
            }
        }
    }

    /**
     * A later call replaces the earlier callback; only one is kept.
     */
    fun setCloseListener(close: (() -> Unit)) {
        closeListener = close
    }

}
