/*
 * Shows received and sent packets as two tabs, each an instance of the same list fragment marked
 * with type 0 or 1. The fragments are attached to the pager through the sliding tab strip, and
 * each page change sets bold text on the strip.
 */
package com.live.paopao.mine.activity

import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager

import com.live.paopao.R
import com.live.paopao.mine.fragment.PacketRecyclerviewFragment
import com.norrarel.paopao.framework.architecture.BaseActivity

import kotlinx.android.synthetic.main.activity_my_packet.*

class MyPacketActivity : BaseActivity() {

    private val fragmentList = mutableListOf<Fragment>()

    private val titleList = arrayOf("我收到的","我发出的")

    override fun getLayoutId() = R.layout.activity_my_packet


    override fun initBar() {
    }

    override fun initView() {
        iv_back.setOnClickListener {
            finish()
        }
    }

    override fun initData() {
        // Type 0 is the first tab and type 1 the second, in the same order as titleList.
        fragmentList.add(PacketRecyclerviewFragment().also { it.setFragmentType(0) })
        fragmentList.add(PacketRecyclerviewFragment().also { it.setFragmentType(1) })
        slid_tab.setViewPager(vp_packet,titleList,this,fragmentList as java.util.ArrayList<Fragment>?)

        vp_packet.addOnPageChangeListener(object :ViewPager.OnPageChangeListener{
            override fun onPageScrollStateChanged(p0: Int) {
            }

            override fun onPageScrolled(p0: Int, p1: Float, p2: Int) {
            }

            override fun onPageSelected(p0: Int) {
                // The argument is always 1, whatever index p0 holds.
                slid_tab.setTextBold(1)
            }

        })
        // Runs once after the pager is wired, so the strip shows the first page as selected before
        // any swipe.
        slid_tab.onPageSelected(0)
    }
}
