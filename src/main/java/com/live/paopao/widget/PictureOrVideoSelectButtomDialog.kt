/*
 * Overrides the layout-id, view-setup and data-setup hooks of BaseDialogFragment.
 */
package com.live.paopao.widget

import com.norrarel.paopao.framework.architecture.BaseDialogFragment

class PictureOrVideoSelectButtomDialog:BaseDialogFragment() {
    override fun getLayoutId(): Int {
        return 0
    }

    override fun initView() {
    }

    override fun initData() {
    }

}
