/*
 * A bottom PK menu for a room. Choosing connect or not connect opens LivePkDialogSecondFragment
 * with type "1" or "0" and the same room id, then dismisses itself; the close view only dismisses.
 */
package com.live.paopao.live.fragment

import android.view.View
import android.widget.LinearLayout
import com.live.paopao.R
import com.norrarel.paopao.framework.architecture.BaseDialogFragment

/**
 * The room id is not used here; it is only passed on to the next dialog.
 */
class LivePkDialogFragment(private val roomId: String) : BaseDialogFragment(), View.OnClickListener {
    override fun getLayoutId(): Int {
        return R.layout.fragment_live_bottom_pk_dialog
    }

    override fun initView() {
        view?.findViewById<LinearLayout>(R.id.ll_connect)?.setOnClickListener(this)
        view?.findViewById<LinearLayout>(R.id.ll_not_connect)?.setOnClickListener(this)
        view?.findViewById<View>(R.id.view_close)?.setOnClickListener(this)
    }

    override fun initData() {
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.ll_connect -> {
                // The string "1" here and "0" for ll_not_connect become the `type` that the second
                // dialog forwards to the PK screens.
                LivePkDialogSecondFragment("1", roomId).show(requireActivity().supportFragmentManager, "")
                dismissAllowingStateLoss()
            }
            R.id.ll_not_connect -> {
                LivePkDialogSecondFragment("0", roomId).show(requireActivity().supportFragmentManager, "")
                dismissAllowingStateLoss()
            }
            R.id.view_close -> dismissAllowingStateLoss()
        }
    }
}
