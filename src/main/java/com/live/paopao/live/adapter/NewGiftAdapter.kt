/*
 * Binds each gift into a list row by loading its image with Glide and labelling it with its name,
 * a space, its count and the unit 个, for example "Rose 3个".
 */
package com.live.paopao.live.adapter

import android.widget.ImageView
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.live.paopao.R
import com.live.paopao.live.bean.GiftInfoItem

class NewGiftAdapter(layoutResId: Int, data: MutableList<GiftInfoItem>) :
    BaseQuickAdapter<GiftInfoItem, BaseViewHolder>(layoutResId, data) {

    override fun convert(helper: BaseViewHolder, item: GiftInfoItem) {
        val iv = helper.getView<ImageView>(R.id.iv_gift)
        Glide.with(context).load(item.giftimg).into(iv)
        helper.setText(R.id.tv_gift_name, item.giftname + " " + item.giftcount + "个")
    }
}
