/*
 * An activity whose setup hooks are empty and whose getLayoutId returns 0.
 */
package com.live.paopao.dynamic.activity

import com.norrarel.paopao.framework.architecture.BaseActivity

class PicturePreviewActivity : BaseActivity() {

    override fun getLayoutId(): Int {
        return 0
    }

    override fun initData() {
    }

    override fun initView() {

    }

    override fun initBar() {
    }
}
