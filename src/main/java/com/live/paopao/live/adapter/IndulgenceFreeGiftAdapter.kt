/*
 * Shows free gifts as rows with image and name, plus a claim button whose background and label
 * follow the item's state.
 */
package com.live.paopao.live.adapter

import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.live.paopao.R
import com.live.paopao.live.bean.special.FreegiftItem

class IndulgenceFreeGiftAdapter(layout: Int, datas: List<FreegiftItem>) :
    BaseQuickAdapter<FreegiftItem, BaseViewHolder>(layout, datas.toMutableList()) {

    /**
     * Drawable ids for the two button looks: GET_GIFT for items still to claim, GOT_GIFT for
     * claimed ones.
     */
    companion object {
        const val GET_GIFT = R.drawable.shape_gift_show_get_bg
        const val GOT_GIFT = R.drawable.shape_gift_show_got_bg
    }

    override fun convert(holder: BaseViewHolder, item: FreegiftItem) {
        val mGiftImg = holder.getView<ImageView>(R.id.iv_gift_show)
        val mConfirm = holder.getView<TextView>(R.id.tv_free_confirm)

        Glide.with(context)
            .load(item.giftimg)
            .into(mGiftImg)

        holder.setText(R.id.tv_gift_free_name, item.giftname)

        // Only state "2" counts as claimed. Every other value gets the GET_GIFT background and the
        // free-claim label.
        if (item.state == "2") {
            mConfirm.setBackgroundResource(GOT_GIFT)
            mConfirm.text = "已领取"
        } else {
            mConfirm.setBackgroundResource(GET_GIFT)
            mConfirm.text = "免费领取"
        }
    }
}
