/*
 * Binds each entry of the server-wide gift pack list: the gift image, loaded by Glide with no
 * placeholder, error image or crop, and the gift name and cost set as text.
 */
package com.live.paopao.live.adapter

import android.widget.ImageView
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.live.paopao.R
import com.live.paopao.live.bean.first.GiftItem

/**
 * Desc: 全服礼包
 */
class LuckyPackageListAdapter(layoutId: Int, data: MutableList<GiftItem>) :
    BaseQuickAdapter<GiftItem, BaseViewHolder>(layoutId, data) {


    override fun convert(holder: BaseViewHolder, item: GiftItem) {
        val imageView = holder.getView<ImageView>(R.id.iv_gift)
        Glide.with(context)
            .load(item.giftimg)
            .into(imageView)
        holder.setText(R.id.tv_name, item.giftname)
            .setText(R.id.tv_price, item.giftcost)
    }

}
