/*
 * Shows a detail screen with a back arrow and two swipeable tabs, each backed by a fragment.
 * initBar sets dark status-bar text, sets the title and wires the back arrow. initView fills
 * fragmentList in the same order as titleList and binds both lists to the ViewPager through
 * SlidingTabLayout.
 */
package com.live.paopao.lives.activity

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager

import com.flyco.tablayout.SlidingTabLayout
import com.gyf.immersionbar.ImmersionBar
import com.live.paopao.R
import com.live.paopao.lives.fragment.IncomeDetailFragment
import com.live.paopao.lives.fragment.InviteFriendFragment
import com.norrarel.paopao.framework.architecture.BaseActivity

class InviteDetailActivity : BaseActivity(), View.OnClickListener {
    /**
     * Must stay an ArrayList, because initView casts it to java.util.ArrayList and any other
     * MutableList would fail that cast.
     */
    private val fragmentList: MutableList<Fragment> = ArrayList()
    /**
     * The tab titles are paired with fragmentList by index.
     */
    private val titleList = arrayOf("收益明细", "好友邀请")

    override fun initBar() {
        ImmersionBar.with(this).statusBarDarkFont(true).init()
        findViewById<TextView>(R.id.tv_title).text = "邀请明细"
        findViewById<ImageView>(R.id.iv_back).setOnClickListener(this)
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_invite_detail
    }

    override fun initView() {
        // The add order must match titleList: index 0 takes the first title and index 1 takes the
        // second.
        fragmentList.add(IncomeDetailFragment())
        fragmentList.add(InviteFriendFragment())

        findViewById<SlidingTabLayout>(R.id.sliding_tab).setViewPager(
            findViewById(R.id.view_pager),
            titleList,
            this,
            fragmentList as java.util.ArrayList<Fragment>
        )
        findViewById<ViewPager>(R.id.view_pager).addOnPageChangeListener(object :
            ViewPager.OnPageChangeListener {
            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {
            }

            override fun onPageSelected(position: Int) {
                findViewById<SlidingTabLayout>(R.id.sliding_tab).setTextBold(1)
            }

            override fun onPageScrollStateChanged(state: Int) {
            }
        })
        // Applies the selected-tab state for page 0 at the start, because the listener above only
        // runs on later page selections.
        findViewById<SlidingTabLayout>(R.id.sliding_tab).onPageSelected(0)
    }

    override fun initData() {

    }


    /**
     * Only the back arrow registers this listener, so any other id falls through and does nothing.
     */
    override fun onClick(v: View) {
        when (v.id) {
            R.id.iv_back -> finish()
        }
    }
}
