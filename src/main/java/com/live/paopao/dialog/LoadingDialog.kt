/*
 * Wraps a separate inner Dialog instead of drawing itself: the constructor builds that inner
 * dialog with the MyDialog style, a transparent background and the loading layout, and makes it
 * non-cancelable. show and dismiss forward to the inner dialog.
 */
package com.live.paopao.dialog

import android.app.Dialog
import android.content.Context
import android.view.LayoutInflater
import com.live.paopao.R

class LoadingDialog : Dialog {
    private var dialog: Dialog? = null
    @JvmOverloads
    constructor(context: Context, themeResId: Int = 0) : super(context) {
        initView()
    }

    private fun initView() {
        dialog = Dialog(context, R.style.MyDialog)
        dialog!!.window!!.setBackgroundDrawableResource(R.color.transparent)
        dialog!!.setCanceledOnTouchOutside(false)
        dialog!!.setCancelable(false)
        val view = LayoutInflater.from(context).inflate(R.layout.layout_dialog_loading, null)
        dialog!!.setContentView(view)
    }

    override fun show() {
        if (dialog != null) {
            dialog!!.show()
        }
    }

    /**
     * The inner dialog is always set by the constructor. The isShowing check makes a second
     * dismiss call do nothing.
     */
    override fun dismiss() {
        if (dialog!!.isShowing) {
            dialog!!.dismiss()
        }
    }
}
