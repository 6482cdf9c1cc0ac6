package com.live.paopao.live.adapter

import android.text.TextUtils
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.live.paopao.R
import com.live.paopao.glide.GlideRoundTransformWithCenterCrop
import com.live.paopao.live.bean.LiveListItem

/**
 * Home page voice rooms in a horizontal row: cover, room title, anchor nickname and listener count.
 * The caller picks the row layout (a wide card when there is a single room). A tapped card opens its room.
 */
class HomeLiveVoiceAdapter(layoutResId: Int, data: MutableList<LiveListItem>) :
    BaseQuickAdapter<LiveListItem, BaseViewHolder>(layoutResId, data) {

    init {
        setOnItemClickListener { _, _, position -> HomeLiveListAdapter.openRoom(context, getItem(position)) }
    }

    override fun convert(holder: BaseViewHolder, item: LiveListItem) {
        Glide.with(context)
            .load(if (TextUtils.isEmpty(item.livecover)) item.avatar else item.livecover)
            .placeholder(R.mipmap.icon_head_launcher)
            .error(R.mipmap.icon_head_launcher)
            .transform(GlideRoundTransformWithCenterCrop(8))
            .into(holder.getView(R.id.iv_voice_cover))
        holder.setText(R.id.tv_voice_title, item.livetitle)
            .setText(R.id.tv_voice_nickname, item.nickname)
            .setText(R.id.tv_voice_usercount, item.usercount)
    }
}
