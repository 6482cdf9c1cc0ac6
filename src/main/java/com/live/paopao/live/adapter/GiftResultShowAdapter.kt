/*
 * Lists ResultItem entries with image, name and a count label built as "x " plus count plus a unit
 * suffix, so a count of 5 reads "x 5个". The price text comes from giftstar when giftType is 1 and
 * from cost for any other value.
 */
package com.live.paopao.live.adapter

import android.widget.ImageView
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.live.paopao.R
import com.live.paopao.live.bean.ResultItem

/**
 * giftType is fixed for the adapter's whole life, so every row shows the same price field.
 */
class GiftResultShowAdapter(layout: Int, mDatas: List<ResultItem>, private val giftType: Int) :
    BaseQuickAdapter<ResultItem, BaseViewHolder>(layout, mDatas.toMutableList()) {

    override fun convert(holder: BaseViewHolder, item: ResultItem) {
        val mGiftImg = holder.getView<ImageView>(R.id.iv_gift)

        Glide.with(context).load(item.img).into(mGiftImg)

        holder.setText(R.id.tv_gift_name, item.giftname)
            .setText(R.id.tv_gift_count, "x " + item.count + "个")

        if (giftType == 1) {
            holder.setText(R.id.tv_gift_price, item.giftstar.toString())
        } else {
            holder.setText(R.id.tv_gift_price, item.cost.toString())
        }
    }
}
