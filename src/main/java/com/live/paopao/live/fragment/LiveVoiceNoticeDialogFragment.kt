package com.live.paopao.live.fragment

import android.view.View
import com.live.paopao.R
import com.norrarel.paopao.framework.architecture.BaseDialogFragment
import kotlinx.android.synthetic.main.fragment_voice_notice_dialog.*

class LiveVoiceNoticeDialogFragment(private val text: String) : BaseDialogFragment(), View.OnClickListener {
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
