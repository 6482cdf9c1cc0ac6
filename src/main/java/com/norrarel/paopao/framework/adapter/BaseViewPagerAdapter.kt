package com.norrarel.paopao.framework.adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter

/**
 * Pages over prebuilt fragments, with a title per page for the tab strip. The two lists pair by
 * index.
 */
class BaseViewPagerAdapter(
    titles: List<String>,
    fragments: List<Fragment>,
    fragmentManager: FragmentManager
) : FragmentStatePagerAdapter(fragmentManager) {

    private val mTitles = titles
    private val mFragments = fragments

    override fun getItem(position: Int): Fragment {
        return mFragments[position]
    }

    override fun getCount(): Int {
        return mFragments.size
    }

    override fun getPageTitle(position: Int): CharSequence? {
        return mTitles.getOrNull(position)
    }
}
