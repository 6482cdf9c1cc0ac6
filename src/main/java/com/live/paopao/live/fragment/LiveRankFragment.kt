/*
 * Shows a room ranking dialog whose ViewPager pages through day rank, week rank and online users
 * under a tab strip. The anchor id goes to the two rank pages and survives recreation through the
 * saved state.
 */
package com.live.paopao.live.fragment

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import com.live.paopao.R
import com.norrarel.paopao.framework.adapter.BaseViewPagerAdapter
import com.norrarel.paopao.framework.architecture.BaseDialogFragment
import kotlinx.android.synthetic.main.fragment_live_rank.*

/**
 * 直播间排行榜
 */
class LiveRankFragment(private var anchorId:String = "") : BaseDialogFragment(),View.OnClickListener {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // On recreation the constructor default "" is used, so the saved id is restored before
        // initData passes it on.
        savedInstanceState?.let { anchorId = it.getString("anchorId", "") }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putString("anchorId", anchorId)
    }

    private var fragmentList : MutableList<Fragment> = arrayListOf()
    // Matched by position with fragmentList, so both lists must keep the same order.
    private var titleList : MutableList<String> = mutableListOf("日榜","周榜","在线用户")

    override fun getLayoutId(): Int {
        return R.layout.fragment_live_rank
    }

    override fun initView() {
        view_empty.setOnClickListener(this)
    }

    override fun initData() {

        fragmentList.add(DayRankFragment().apply { anchorId = this@LiveRankFragment.anchorId })
        fragmentList.add(WeekRankFragment().apply { anchorId = this@LiveRankFragment.anchorId })
        fragmentList.add(LiveUserListFragment())

        // childFragmentManager ties the pages to this dialog, and the tabs are bound after the
        // adapter is set.
        vp_rank.adapter = BaseViewPagerAdapter(titleList,fragmentList,childFragmentManager)
        slid_tab.setViewPager(vp_rank)
    }

    override fun onClick(v: View?) {
        when(v?.id){
            R.id.view_empty -> dismiss()
        }
    }
}
