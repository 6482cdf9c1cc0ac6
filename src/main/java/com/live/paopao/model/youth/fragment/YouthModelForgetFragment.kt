/*
 * A screen that only inflates fragment_forget_youth_model; it sets no listeners and loads no data.
 */
package com.live.paopao.model.youth.fragment

import com.live.paopao.R
import com.norrarel.paopao.framework.architecture.BaseFragment

class YouthModelForgetFragment : BaseFragment() {
    override fun initView() {
    }

    override fun initData() {
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_forget_youth_model
    }


}
