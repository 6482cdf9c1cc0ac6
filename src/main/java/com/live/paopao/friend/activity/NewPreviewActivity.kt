/*
 * Shows a swipeable image preview: initData reads the path list and starting index from the
 * launching Intent, builds a ViewPagerAdapter over those paths and moves the pager to that index,
 * while the back icon set up in initBar finishes the activity.
 */
package com.live.paopao.friend.activity

import android.view.View
import com.gyf.immersionbar.ImmersionBar
import com.live.paopao.R
import com.live.paopao.friend.adapter.ViewPagerAdapter
import com.norrarel.paopao.framework.architecture.BaseActivity
import kotlinx.android.synthetic.main.activity_new_pre_img.*

class NewPreviewActivity : BaseActivity(), View.OnClickListener {

    private var position = 0
    private lateinit var paths: List<String>
    lateinit var adapter: ViewPagerAdapter

    override fun initView() {

    }

    override fun initBar() {
        ImmersionBar.with(this).statusBarDarkFont(true).init()
        tv_title.text="图片预览"
        iv_back.setOnClickListener(this)
    }

    override fun initData() {

        paths = intent.getStringArrayListExtra("path")
        position = intent.getIntExtra("position", 0)
        // The isInitialized check makes a repeated initData call keep the existing adapter and
        // current page instead of rebuilding them.
        if(!::adapter.isInitialized){
            adapter = ViewPagerAdapter(this, paths)
            vp_photo.setAdapter(adapter)
            vp_photo.setCurrentItem(position)
        }

    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.iv_back -> {
                finish()
            }
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_new_pre_img
    }
}
