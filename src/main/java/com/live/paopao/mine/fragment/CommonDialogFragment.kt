/*
 * Confirmation dialog that shows a title set by the caller. Cancel dismisses; sure invokes the
 * optional listener and does not dismiss.
 */
package com.live.paopao.mine.fragment

import android.view.View
import com.live.paopao.R
import com.norrarel.paopao.framework.architecture.BaseDialogFragment
import kotlinx.android.synthetic.main.fragment_dialog_common.*

class CommonDialogFragment : BaseDialogFragment(), View.OnClickListener {

    private var title : String = ""
    // Must be called before initView runs, since the title is copied into tv_content only there.
    fun setTitle(title: String) { this.title = title }
    private var sureListener : (() -> Unit)? = null

    fun setSureListener(sure: () -> Unit) {
        sureListener = sure
    }

    override fun getLayoutId(): Int = R.layout.fragment_dialog_common

    override fun initView() {

        tv_content.text = title

        tv_cancel.setOnClickListener(this)
        tv_sure.setOnClickListener(this)
    }

    override fun initData() {
    }

    override fun onClick(v: View?) {
        when(v?.id){
            R.id.tv_cancel -> dismiss()

            R.id.tv_sure -> {
                 // Does nothing when no listener was set.
                 sureListener?.invoke()
            }
        }
    }


}
