/*
 * Shows two tabbed lists of guard relationships in a SlidingTabLayout bound to a ViewPager.
 * initData creates both fragments and attaches them to the tabs in one call, and initBar only
 * wires the back button.
 */
package com.live.paopao.mine.activity

import android.view.View
import android.widget.ImageView

import androidx.fragment.app.Fragment

import com.flyco.tablayout.SlidingTabLayout
import com.live.paopao.R
import com.live.paopao.mine.fragment.GuardFragment
import com.live.paopao.mine.fragment.MyGuardFragment
import com.norrarel.paopao.framework.architecture.BaseActivity

import java.util.ArrayList

class GuardActivity :BaseActivity(),View.OnClickListener {
    override fun getLayoutId(): Int {
        return R.layout.activity_guard
    }

    private val fragmentList = mutableListOf<Fragment>()
    /**
     * Titles match fragmentList by position: the first tab holds MyGuardFragment and the second
     * holds GuardFragment.
     */
    private val titleList = arrayOf("我守护的", "守护我的")

    override fun initView() {
    }

    override fun initBar() {
        findViewById<ImageView>(R.id.iv_back).setOnClickListener(this)
    }

    override fun initData() {
        fragmentList.add(MyGuardFragment())
        fragmentList.add(GuardFragment())
        // The cast succeeds because mutableListOf creates an ArrayList.
        findViewById<SlidingTabLayout>(R.id.slid_tab).setViewPager(findViewById(R.id.vp_packet), titleList, this, fragmentList as ArrayList<Fragment>?)
    }

    override fun onClick(v: View?) {
        when(v?.id){
            R.id.iv_back->{finish()}

        }

    }
}
