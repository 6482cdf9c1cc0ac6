/*
 * Confirmation dialog asking whether to go to the named anchor's live room: confirm runs the
 * listener and then dismisses, and cancel only dismisses.
 */
package com.live.paopao.live.fragment

import android.os.Bundle
import android.view.View
import android.widget.TextView
import com.live.paopao.R
import com.norrarel.paopao.framework.architecture.BaseDialogFragment

class JumpAnchorRoomDialogFragment(var title: String = "") : BaseDialogFragment(), View.OnClickListener {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Falls back to an empty title when the key is missing.
        savedInstanceState?.let { title = it.getString("title", "") }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putString("title", title)
    }

    /**
     * Not saved with the title, so after the dialog is recreated, confirm only dismisses.
     */
    private var closeListener: (()->Unit)? = null

    override fun getLayoutId(): Int {
        return R.layout.fragment_jump_anchor_room
    }

    override fun initView() {
        requireView().findViewById<TextView>(R.id.tv_cancel).setOnClickListener(this)
        requireView().findViewById<TextView>(R.id.tv_confirm).setOnClickListener(this)
        requireView().findViewById<TextView>(R.id.tv_title).text = "是否前往${title}的直播间"
    }

    override fun initData() {
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.tv_cancel -> {
                dismiss()
            }
            R.id.tv_confirm -> {
                // Runs before dismiss, so the listener acts while the dialog is still attached.
                closeListener?.let {
                    it()
                }
                dismiss()
            }
        }
    }

    fun setCloseListener(close:()->Unit) {
        closeListener = close
    }
}
