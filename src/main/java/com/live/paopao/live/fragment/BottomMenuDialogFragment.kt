/*
 * Dialog fragment that inflates the fragment_bottom_menu layout and adds no view setup or data
 * loading.
 */
package com.live.paopao.live.fragment

import com.live.paopao.R
import com.norrarel.paopao.framework.architecture.BaseDialogFragment

class BottomMenuDialogFragment : BaseDialogFragment() {

    override fun initView() {
    }

    override fun initData() {
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_bottom_menu
    }

}
