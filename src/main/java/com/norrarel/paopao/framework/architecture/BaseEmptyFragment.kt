/*
 * Supplies the empty layout to the base fragment; view and data setup do nothing.
 */
package com.norrarel.paopao.framework.architecture

import com.norrarel.paopao.framework.R

class BaseEmptyFragment : BaseFragment() {
    override fun getLayoutId(): Int {
        return R.layout.fragment_empty
    }

    override fun initView() {
    }

    override fun initData() {
    }

}
