/*
 * Binds each first-charge GiftItem to a row: Glide loads giftimg into the image, and giftname and
 * giftcost fill the two text views.
 */
package com.live.paopao.live.adapter

import android.widget.ImageView
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.live.paopao.R
import com.live.paopao.live.bean.first.GiftItem

/**
 * The given list is copied with toMutableList, so the adapter and the caller hold separate lists.
 */
class FirstChargeAdapter(layout: Int, datas: List<GiftItem>) :
    BaseQuickAdapter<GiftItem, BaseViewHolder>(layout, datas.toMutableList()) {

    override fun convert(holder: BaseViewHolder, item: GiftItem) {
        val mGiftImg = holder.getView<ImageView>(R.id.iv_gift)

        Glide.with(context).load(item.giftimg).into(mGiftImg)

        holder.setText(R.id.tv_gift_show_name, item.giftname)
            .setText(R.id.tv_gift_show_price, item.giftcost)
    }
}
