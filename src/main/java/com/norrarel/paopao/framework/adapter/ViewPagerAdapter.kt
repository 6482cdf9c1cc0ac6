/*
 * Serves a fixed list of fragments to a view pager by position; the page count is the list size,
 * so each position indexes the list directly.
 */
package com.norrarel.paopao.framework.adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter

class ViewPagerAdapter(data: List<Fragment>, fragmentManager: FragmentManager) :
    FragmentStatePagerAdapter(fragmentManager) {

    private var mArrayList=data


    override fun getItem(position: Int): Fragment {

        return mArrayList[position]
    }

    override fun getCount(): Int {
        return mArrayList.size
    }
}
