/*
 * Shows a carousel of activity images, mapping each page position to a list item with position
 * modulo list size so that a count of Int.MAX_VALUE keeps reusing the same few items. Each page is
 * inflated fresh in instantiateItem, added to the container and returned as its own key.
 * destroyItem removes that view again. Tapping an image sends the item's activityurl to the
 * callback stored by setOnClickListener. Two indicator views swap their highlighted and faded
 * backgrounds on even and odd positions.
 */
package com.live.paopao.live.adapter

import android.annotation.SuppressLint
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

/**
 *
 * @Description:     Lucky轮播图
 */
class LuckyViewPagerAdapter(var context: Activity,var list:MutableList<LiveroomactBean.ResultBean.Relationactivity>) : PagerAdapter() {
    /**
     * The page view is also the key object, so a view matches only the key that instantiateItem
     * returned for it.
     */
    override fun isViewFromObject(view: View, obj: Any): Boolean {
        return view == obj
    }

    override fun getCount(): Int {
        // With more than one item the count is Int.MAX_VALUE so paging seems endless; a single
        // item gives exactly one page that cannot be swiped, and no item no page.
        return if (list.size > 1) Int.MAX_VALUE else list.size
    }

    @SuppressLint("CheckResult")
    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        // Position can be far larger than the list; with 3 items, position 7 gives index 1.
        val info = list[position % list.size]
        val view = LayoutInflater.from(context).inflate(R.layout.item_live_lucky, null, false)
        val ivImg = view.findViewById<ImageView>(R.id.iv_lucky)
        val viewPage1 = view.findViewById<View>(R.id.view_page1)
        val viewPage2 = view.findViewById<View>(R.id.view_page2)
        Glide.with(context)
            .load(info.imgurl)
            .apply(RequestOptions.bitmapTransform(GlideRoundTransformWithCenterCrop(8)))
            .into(ivImg)
        // The parity of the raw position, not of the list index, decides the highlight: position 4
        // highlights viewPage1 and position 5 highlights viewPage2.
        if (position%2==0) {
            viewPage1.setBackgroundResource(R.drawable.shape_white_corner_6)
            viewPage2.setBackgroundResource(R.drawable.shape_white_tran4d_corner_14)
        } else {
            viewPage2.setBackgroundResource(R.drawable.shape_white_corner_6)
            viewPage1.setBackgroundResource(R.drawable.shape_white_tran4d_corner_14)
        }
        ivImg.setOnClickListener {
            listener.invoke(info.activityurl)
        }
        container.addView(view)
        return view
    }
    /**
     * Declared lateinit, so it must be assigned through setOnClickListener before any image is
     * tapped.
     */
    private lateinit var listener: (url:String)->Unit
    fun setOnClickListener(listener:(url:String)->Unit) {
        this@LuckyViewPagerAdapter.listener = listener
    }

    override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
        container.removeView(obj as View)
    }
}
