/*
 * Shows the level-detail layout with a dark status bar font and a back button that closes the
 * screen. initData reads a "url" string extra from the launching intent.
 */
package com.live.paopao.mine.activity

import android.view.View
import android.widget.ImageView

import com.gyf.immersionbar.ImmersionBar
import com.live.paopao.R
import com.norrarel.paopao.framework.architecture.BaseActivity

class LevelDetailActivity : BaseActivity() ,View.OnClickListener{
    override fun initBar() {
        ImmersionBar.with(this).statusBarDarkFont(true).init()
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_level_detail
    }

    override fun initView() {
        findViewById<ImageView>(R.id.iv_back).setOnClickListener(this)
    }

    override fun initData() {
        var url=intent.getStringExtra("url")

    }

    override fun onClick(v: View?) {
        when(v?.id){
            R.id.iv_back->{finish()}
        }
    }
}
