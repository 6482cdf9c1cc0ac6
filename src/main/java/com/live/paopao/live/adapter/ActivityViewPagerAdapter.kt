/*
 * Shows live-room activity banners in a ViewPager, one page per item, each with the item's image
 * in rounded corners above two views whose backgrounds swap on alternate pages. Pages map onto the
 * list by modulo, so together with the count from getCount the paging wraps around the list.
 * Tapping an image passes that item's activityurl to the callback from setOnClickListener, which
 * must be set before any tap because the field is lateinit.
 */
package com.live.paopao.live.adapter

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.viewpager.widget.PagerAdapter
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.live.paopao.R
import com.live.paopao.bean.LiveroomactBean
import com.live.paopao.glide.GlideRoundTransformWithCenterCrop

class ActivityViewPagerAdapter(var context: Activity, var list: List<LiveroomactBean.LiveActivity>) : PagerAdapter() {

    private lateinit var listener: (String) -> Unit
    override fun isViewFromObject(view: View, `object`: Any): Boolean {
        // Each page's key object is its own inflated root view, so a view matches only the object
        // that instantiateItem returned for it.
        return view == `object`
    }

    override fun getCount(): Int {
        // An empty list has no page. With two or more items the count is
        // Int.MAX_VALUE, so the pager can keep paging and wraps through the list.
        return if (list.size > 1)
            Int.MAX_VALUE
        else list.size
    }

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        // Example: with 3 items, position 7 shows item 7 % 3 = 1.
        val liveActivity = list[position % list.size]
        val itemView = LayoutInflater.from(context).inflate(
            R.layout.item_live_lucky,
            null,
            false
        )
        val mLucky = itemView.findViewById<ImageView>(R.id.iv_lucky)
        val view1 = itemView.findViewById<View>(R.id.view_page1)
        val view2 = itemView.findViewById<View>(R.id.view_page2)

        Glide.with(context)
            .load(liveActivity.imgurl).apply(
                RequestOptions.bitmapTransform(
                    GlideRoundTransformWithCenterCrop(
                        8
                    )
                )
            )
            .into(mLucky)
        // Parity follows the raw pager position, not the list index: position 4 gives view1 the
        // solid shape and view2 the translucent one, and position 5 swaps them.
        if (position % 2 == 0) {
            view1.setBackgroundResource(R.drawable.shape_white_corner_6)
            view2.setBackgroundResource(R.drawable.shape_white_tran4d_corner_14)
        } else {
            view2.setBackgroundResource(R.drawable.shape_white_corner_6)
            view1.setBackgroundResource(R.drawable.shape_white_tran4d_corner_14)
        }

        mLucky.setOnClickListener {
            listener(liveActivity.activityurl)
        }
        container.addView(itemView)
        return itemView
    }

    fun setOnClickListener(listener: (String) -> Unit) {
        this.listener = listener
    }

    override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
        container.removeView(`object` as View)
    }
}
