/*
 * Binds guard list rows with paging support: the nickname, a sign line built from guardlevel, and
 * a circular avatar.
 */
package com.live.paopao.mine.adapter

import android.widget.ImageView

import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.live.paopao.R
import com.live.paopao.glide.CircleImageTransformation
import com.live.paopao.mine.bean.GuardlistItem

class MyGuardAdapter(layoutId: Int, data: MutableList<GuardlistItem>) :
    BaseQuickAdapter<GuardlistItem, BaseViewHolder>(layoutId, data), LoadMoreModule {
    override fun convert(helper: BaseViewHolder, item: GuardlistItem) {
        val ivPhoto = helper.getView<ImageView>(R.id.iv_icon)
        helper.setText(R.id.tv_nickname, item.nickname)
            .setText(R.id.tv_sign, "守护  " + item.guardlevel)
        // The default head icon shows while loading and stays if the load fails.
        Glide.with(context).load(item.avatar)
            .placeholder(R.mipmap.icon_head_launcher)
            .error(R.mipmap.icon_head_launcher)
            .apply(RequestOptions.bitmapTransform(CircleImageTransformation(context)))
            .into(ivPhoto)
    }
}
