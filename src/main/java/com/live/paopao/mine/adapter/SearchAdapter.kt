/*
 * Binds one user row in the search results: a round avatar, nickname, an ID shown one of two ways
 * by level, and a live badge. The adapter is declared with the load-more module.
 */
package com.live.paopao.mine.adapter

import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.live.paopao.R
import com.live.paopao.bean.SearchListBean
import com.live.paopao.glide.CircleImageTransformation

class SearchAdapter(layoutId: Int, data: MutableList<SearchListBean.UserlistBean>) :
    BaseQuickAdapter<SearchListBean.UserlistBean, BaseViewHolder>(layoutId, data),
    LoadMoreModule {
    /**
     * Every view in the row is set in each branch, so a recycled row never keeps the previous
     * user's visibility.
     */
    override fun convert(baseViewHolder: BaseViewHolder, item: SearchListBean.UserlistBean) {
        val iv_head = baseViewHolder.getView<ImageView>(R.id.iv_head)
        val live_tag = baseViewHolder.getView<ImageView>(R.id.live_tag)
        val constellation_layout = baseViewHolder.getView<RelativeLayout>(R.id.constellation_layout)
        val paopao_id = baseViewHolder.getView<TextView>(R.id.paopao_id)
        val user_id = baseViewHolder.getView<TextView>(R.id.tv_u_id)

        // The same launcher icon is used while loading and on failure. The image is cropped to a
        // circle by the custom transformation.
        Glide.with(context).load(item.avatar)
            .placeholder(R.mipmap.icon_head_launcher).error(R.mipmap.icon_head_launcher)
            .apply(RequestOptions.bitmapTransform(CircleImageTransformation(context))).into(iv_head)
        baseViewHolder.setText(R.id.tv_nickname, item.nickname)

        //等级
        val userlevel = item.userlevel
        // The threshold is strict. Level 24 shows the constellation layout with the bare uid and
        // hides paopao_id. Level 23 hides the layout and shows the uid with its label prefix.
        if (userlevel.toInt() > 23) {
            constellation_layout.visibility = View.VISIBLE
            user_id.text = item.uid
            paopao_id.visibility = View.GONE
        } else {
            constellation_layout.visibility = View.GONE
            paopao_id.visibility = View.VISIBLE
            paopao_id.text = "泡泡ID: " + item.uid
        }
        // TextUtils.isEmpty treats both null and "" as empty, so the live tag appears only when
        // the user has a room id.
        if (TextUtils.isEmpty(item.roomid)) {
            live_tag.visibility = View.GONE
        } else {
            live_tag.visibility = View.VISIBLE
        }
    }
}
