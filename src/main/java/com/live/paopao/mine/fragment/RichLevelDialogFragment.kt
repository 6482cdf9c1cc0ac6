/*
 * Shows a dialog for a level reward. The text and image come from constructor values, which
 * initView binds once the layout exists. The only interaction is closing it.
 */
package com.live.paopao.mine.fragment

import android.view.View

import com.bumptech.glide.Glide
import com.live.paopao.R
import com.norrarel.paopao.framework.architecture.BaseDialogFragment

import kotlinx.android.synthetic.main.fragment_dialog_rich_level.*

class RichLevelDialogFragment(
    private val levelname: String,
    private val giftname: String,
    private val giftcount: String,
    private val msg: String,
    private val imginfo: String
) : BaseDialogFragment(), View.OnClickListener {

    override fun getLayoutId(): Int {
        return R.layout.fragment_dialog_rich_level
    }

    override fun initView() {

        iv_close.setOnClickListener(this)
        // A count of "1" shows the gift name alone. Otherwise the count is appended, as in
        // "gift*3".
        if (giftcount == "1") {
            tv_title.text = giftname
        } else {
            tv_title.text = giftname + "*" + giftcount
        }
        // For example, levelname "5" gives "LV5领取".
        tv_level.text = "LV" + levelname + "领取"
        tv_msg.text = msg
        // The image loads only while a context is available; otherwise it is skipped.
        context?.let {
            Glide.with(it)
                .load(imginfo)
                .into(iv_img)
        }
    }

    override fun initData() {
    }

    override fun onClick(v: View?) {
        // Only the close button is registered, so other ids fall through without action.
        when (v?.id) {
            R.id.iv_close -> dismiss()
        }
    }
}
