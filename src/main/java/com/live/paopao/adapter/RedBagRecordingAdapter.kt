/*
 * Fills each row of a list of PrizeRed.ListBean records with a round avatar, the nickname and a
 * line giving the amount the user received.
 */
package com.live.paopao.adapter

import android.widget.ImageView

import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.live.paopao.R
import com.live.paopao.glide.CircleImageTransformation
import com.live.paopao.live.bean.PrizeRed

class RedBagRecordingAdapter(layoutId: Int, data: MutableList<PrizeRed.ListBean>) : BaseQuickAdapter<PrizeRed.ListBean, BaseViewHolder>(layoutId, data) {
    override fun convert(helper: BaseViewHolder, item: PrizeRed.ListBean) {
        val icon = helper.getView<ImageView>(R.id.roon_icon)
        // The launcher head icon shows while loading and also when loading fails, and the circle
        // transform crops the loaded image into a round avatar.
        Glide.with(context).load(item.avatar)
                .placeholder(R.mipmap.icon_head_launcher)
                .error(R.mipmap.icon_head_launcher)
                .apply(RequestOptions.bitmapTransform(CircleImageTransformation(context)))
                .into(icon)
        helper.setText(R.id.nick, item.nickname)
        helper.setText(R.id.data, "获得" + item.redmoney + "泡币")
    }
}
