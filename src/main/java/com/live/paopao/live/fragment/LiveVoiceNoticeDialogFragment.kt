/*
 * A dialog that shows a text passed to its constructor and closes when tv_cancel is tapped. The
 * text is stored in the instance-state bundle under "text", so a recreated dialog still shows it.
 * On recreation the constructor default of an empty string applies, and onCreate then overwrites
 * it.
 */
package com.live.paopao.live.fragment

import android.os.Bundle
import android.view.View
import com.live.paopao.R
import com.norrarel.paopao.framework.architecture.BaseDialogFragment
import kotlinx.android.synthetic.main.fragment_voice_notice_dialog.*

class LiveVoiceNoticeDialogFragment(private var text: String = "") : BaseDialogFragment(), View.OnClickListener {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Runs before initData reads text; a missing key falls back to an empty string.
        savedInstanceState?.let { text = it.getString("text", "") }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putString("text", text)
    }
    override fun getLayoutId(): Int = R.layout.fragment_voice_notice_dialog

    override fun initView() {
        tv_cancel.setOnClickListener(this)
    }

    override fun initData() {
        tv_content.text = text
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.tv_cancel -> {
                dismiss()
            }
        }
    }
}
