/*
 * Dialog with two tabs that switch between the our-side and other-side PK ranking child fragments
 * in one container. Both children are built in initView from pkid and liveuid. initData then
 * simulates a click on the tab chosen by type, "1" for ours and anything else for the other side,
 * so the first display runs through the same styling and showFragment path as a user tap.
 * showFragment hides the current child, shows or adds the chosen one, and records it as current.
 */
package com.live.paopao.live.fragment

import android.graphics.Color
import android.view.View
import com.live.paopao.R
import com.norrarel.paopao.framework.architecture.BaseDialogFragment
import com.norrarel.paopao.framework.architecture.BaseFragment
import kotlinx.android.synthetic.main.fragment_dialog_pk_rank.*

/**
 * PK排行榜
 */
class PKRankDialogFragment(val type : String, val pkid: String, val liveuid: String) : BaseDialogFragment(), View.OnClickListener {

    private lateinit var pkRankOurFragment: PkRankOurFragment
    private lateinit var pkRankOtherFragment: PkRankOtherFragment
    // Null until the first showFragment call, so that call hides nothing.
    private var currentFragment: BaseFragment? = null

    override fun getLayoutId() = R.layout.fragment_dialog_pk_rank

    override fun initView() {
        pkRankOurFragment = PkRankOurFragment(pkid, liveuid)
        pkRankOtherFragment = PkRankOtherFragment(pkid, liveuid)
        tv_our.setOnClickListener(this)
        tv_other.setOnClickListener(this)
        view_empty.setOnClickListener(this)
    }

    override fun initData() {
        if (type == "1") {
            tv_our.performClick()
        } else {
            tv_other.performClick()
        }

    }

    override fun onClick(v: View?) {
        when (v?.id) {
            // Tapping the empty area closes the dialog.
            R.id.view_empty -> {
                dismiss()
            }

            R.id.tv_our -> {
                tv_our.setBackgroundResource(R.drawable.bg_pk_rank_our)
                tv_our.setTextColor(-1)
                tv_other.setBackgroundResource(0)
                tv_other.setTextColor(Color.parseColor("#221B1C"))
                showFragment(pkRankOurFragment)
            }

            R.id.tv_other -> {
                tv_our.setBackgroundResource(0)
                tv_our.setTextColor(Color.parseColor("#221B1C"))
                tv_other.setBackgroundResource(R.drawable.bg_pk_rank_other)
                tv_other.setTextColor(-1)
                showFragment(pkRankOtherFragment)
            }
        }
    }

    private fun showFragment(showFrgment: BaseFragment) {
        val fragmentTransaction = childFragmentManager.beginTransaction()
        currentFragment?.let {
            it.onPause()
            fragmentTransaction.hide(it)
        }
        // Each child is added on its first selection only and is afterwards shown and hidden,
        // keeping its state.
        if (showFrgment.isAdded) {
            fragmentTransaction.show(showFrgment)
        } else {
            fragmentTransaction.add(R.id.fragment_container, showFrgment)
        }
        // Commits even when the state has already been saved, instead of throwing
        // IllegalStateException.
        fragmentTransaction.commitAllowingStateLoss()
        // 最后将展示的碎片变为当前碎片
        currentFragment = showFrgment
    }
}
