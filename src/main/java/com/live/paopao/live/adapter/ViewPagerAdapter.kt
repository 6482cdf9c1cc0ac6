/*
 * Shows banner images in a carousel whose count is Int.MAX_VALUE, mapping each position to a
 * banner with position modulo list size. Each page is inflated per position, rounded with the same
 * Glide transform, added to the container and returned as its own key. destroyItem removes it
 * again. Tapping a banner opens WebViewActivity with the banner's name and its link plus added
 * parameters.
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
import com.live.paopao.glide.GlideRoundTransformWithCenterCrop
import com.live.paopao.live.bean.BannerlistItem
import com.live.paopao.util.UrlUtils
import com.live.paopao.web.WebViewActivity

/**
 *
 * @Description:     Banner轮播
 */
class ViewPagerAdapter(var context: Activity,var list:MutableList<BannerlistItem>) : PagerAdapter() {
    override fun isViewFromObject(view: View, obj: Any): Boolean {
        return view == obj
    }

    override fun getCount(): Int {
        return Int.MAX_VALUE
    }

    @SuppressLint("CheckResult")
    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val view = LayoutInflater.from(context).inflate(R.layout.item_live_banner, null, false)
        val iv_bg = view.findViewById<ImageView>(R.id.iv_bg)
        Glide.with(context)
            .load(list[position % list.size].imgurl)
            .apply(RequestOptions.bitmapTransform(GlideRoundTransformWithCenterCrop(8)))
            .into(iv_bg)
        // The list index is worked out again at click time from the captured position, so the tap
        // reads whichever item sits at that index when it happens.
        iv_bg.setOnClickListener {
            val url = list[position % list.size].link
            // Links containing "invite" get their parameters from addParaWithUrl4 and pass 邀请明细 as
            // the last argument. All other links use addParaWithUrl and an empty string.
            if (url.contains("invite")){//分享页特殊处理
                WebViewActivity.navigation(context, list[position % list.size].name,
                    UrlUtils.addParaWithUrl4(url), "邀请明细")
            }else{
                WebViewActivity.navigation(context, list[position % list.size].name, UrlUtils.addParaWithUrl(url), "")
            }
        }
        container.addView(view)
        return view
    }

    override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
        container.removeView(obj as View)
    }
}
