/*
 * Shows GiftlistItem rows with image, name and price. It binds the same view ids and fields as
 * IndulgenceGiftShowAdapter but converts giftcost with toString.
 */
package com.live.paopao.live.adapter

import android.widget.ImageView
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.live.paopao.R
import com.live.paopao.live.bean.special.GiftlistItem

/**
 * The given list is copied into a mutable list for BaseQuickAdapter, so edits inside the adapter
 * leave the caller's list untouched.
 */
class IndulgenceResultShowAdapter(layout: Int, mdatas: List<GiftlistItem>) :
    BaseQuickAdapter<GiftlistItem, BaseViewHolder>(layout, mdatas.toMutableList()) {
    override fun convert(holder: BaseViewHolder, item: GiftlistItem) {
        val mGiftImg = holder.getView<ImageView>(R.id.iv_gift)
        Glide.with(context).load(item.giftimg).into(mGiftImg)
        holder.setText(R.id.tv_gift_show_name, item.giftname.toString())
            .setText(R.id.tv_gift_show_price, item.giftcost.toString())
    }
}
