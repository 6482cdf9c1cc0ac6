/*
 * Renders GiftItem rows with the same view ids as FirstChargeAdapter: the image comes through
 * Glide, with name and price below.
 */
package com.live.paopao.live.adapter

import android.widget.ImageView
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.live.paopao.R
import com.live.paopao.live.bean.first.GiftItem

class FirstChargeResultShowAdapter(layout: Int, mdatas: List<GiftItem>) :
    BaseQuickAdapter<GiftItem, BaseViewHolder>(layout, mdatas.toMutableList()) {


    override fun convert(holder: BaseViewHolder, item: GiftItem) {
        val mGiftImg = holder.getView<ImageView>(R.id.iv_gift)
        Glide.with(context).load(item.giftimg).into(mGiftImg)
        holder.setText(R.id.tv_gift_show_name, item.giftname)
            .setText(R.id.tv_gift_show_price, item.giftcost.toString())
    }
}
