/*
 * Renders one gift cell: Glide loads giftimg, and giftname and giftcost fill the name and price
 * views.
 */
package com.live.paopao.live.adapter

import android.widget.ImageView
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.live.paopao.R
import com.live.paopao.live.bean.special.GiftlistItem

/**
 * IndulgenceGiftAdapter creates this with item_indulgence_real_gift and shows it in a three-column
 * GridLayoutManager.
 */
class IndulgenceGiftShowAdapter(layout: Int, datas: List<GiftlistItem>) :
    BaseQuickAdapter<GiftlistItem, BaseViewHolder>(layout, datas.toMutableList()) {

    override fun convert(holder: BaseViewHolder, item: GiftlistItem) {
        val mGiftImg = holder.getView<ImageView>(R.id.iv_gift)

        Glide.with(context).load(item.giftimg).into(mGiftImg)

        holder.setText(R.id.tv_gift_show_name, item.giftname.toString())
            .setText(R.id.tv_gift_show_price, item.giftcost)
    }
}
