/*
 * Hosts a two-page pager, following first and fans second, under a tab strip, and opens on the
 * page named by the "index" extra. initData builds the fragments in the same order as the titles
 * and hands both lists, with the pager, to the tab strip. It then selects the starting page on
 * both the strip and the pager.
 */
package com.live.paopao.mine.activity

import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager

import com.gyf.immersionbar.ImmersionBar
import com.live.paopao.R
import com.live.paopao.mail.fragment.FansFragment
import com.live.paopao.mail.fragment.FollowFragment
import com.norrarel.paopao.framework.architecture.BaseActivity

import kotlinx.android.synthetic.main.activity_my_status.*

/**
 *描述 ：我的关注、粉丝界面
 */
class MyStatusActivity : BaseActivity() {

    override fun getLayoutId(): Int = R.layout.activity_my_status

    private val fragmentList = ArrayList<Fragment>()
    private val titleList = arrayOf("关注", "粉丝")

    private var index = 0 // 标识，关注（0）或者粉丝（1），默认为0。

    override fun initBar() {
        ImmersionBar.with(this).statusBarDarkFont(true).init()
    }
    override fun initView() {
        iv_back.setOnClickListener { finish() }
    }

    override fun initData() {

        // Falls back to 0 when the extra is missing. Values match fragmentList positions: 0 for
        // FollowFragment and 1 for FansFragment.
        index = intent.getIntExtra("index", 0)

        fragmentList.add(FollowFragment())
        fragmentList.add(FansFragment())
        slid_tab.setViewPager(vp_mail_box, titleList, this, fragmentList)
        vp_mail_box.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {
            }

            override fun onPageScrolled(
                    position: Int,
                    positionOffset: Float,
                    positionOffsetPixels: Int
            ) {
            }

            override fun onPageSelected(position: Int) {
                slid_tab.setTextBold(1)
            }
        })

        // Runs after setViewPager, so the strip and pager already hold both pages when the
        // starting one is selected.
        slid_tab.onPageSelected(index)  // 切换tab栏到传进来的状态，关注（0）或者粉丝（1）。
        // Passing false jumps straight to the page without a scroll animation.
        vp_mail_box.setCurrentItem(index, false)

    }

}
