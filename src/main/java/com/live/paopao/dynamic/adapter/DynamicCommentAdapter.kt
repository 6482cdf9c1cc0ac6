/*
 * Binds one comment row per DynamicCommentListItem. The avatar is loaded through Glide with a
 * circle crop, and the nickname, content and time strings go straight into their text views.
 * LoadMoreModule adds paging of further comments to the list.
 */
package com.live.paopao.dynamic.adapter

import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.live.paopao.R
import com.live.paopao.dynamic.bean.DynamicCommentListItem

class DynamicCommentAdapter(layoutId: Int, data: MutableList<DynamicCommentListItem>) : BaseQuickAdapter<DynamicCommentListItem, BaseViewHolder>(layoutId, data), LoadMoreModule {
    override fun convert(holder: BaseViewHolder, item: DynamicCommentListItem) {
        val iv_head = holder.getView<ImageView>(R.id.iv_head)
        // Glide loads the avatar asynchronously into iv_head, and the circle crop makes it round.
        Glide.with(context)
                .load(item.avatar)
                .apply(RequestOptions.circleCropTransform())
                .into(iv_head)

        holder.setText(R.id.tv_user_name, item.nickname)
                .setText(R.id.tv_content, item.content)
                .setText(R.id.tv_time, item.time)
    }
}
