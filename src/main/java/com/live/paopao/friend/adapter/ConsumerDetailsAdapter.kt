/*
 * Pager adapter for a fixed list of titled fragments, where a position picks both the page and its
 * tab title. Only the visible page is resumed.
 */
package com.live.paopao.friend.adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter

class ConsumerDetailsAdapter(fm: FragmentManager, private val fragments: List<ItemInfo>) :
    FragmentPagerAdapter(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {

    data class ItemInfo(
        val title: String,
        val fragment: Fragment
    )

    override fun getItem(position: Int): Fragment {
        return fragments[position].fragment
    }

    override fun getPageTitle(position: Int): String {
        return fragments[position].title
    }

    override fun getCount(): Int {
        return fragments.size
    }
}
