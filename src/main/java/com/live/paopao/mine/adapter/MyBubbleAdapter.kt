/*
 * Binds each PretendListItem to a row: Glide loads the item's image, and the title and remark are
 * copied in as they are. The state label shows usestatetxt, while usestate picks its text color
 * and background. No state is kept between calls, and every bind sets all of these views, so a
 * recycled row carries nothing over.
 */
package com.live.paopao.mine.adapter

import android.widget.ImageView
import android.widget.TextView

import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.live.paopao.R
import com.live.paopao.mine.bean.PretendListItem

class MyBubbleAdapter(layoutId: Int, data: MutableList<PretendListItem>) :
    BaseQuickAdapter<PretendListItem, BaseViewHolder>(layoutId, data) {
    override fun convert(helper: BaseViewHolder, item: PretendListItem) {
        val ivPhoto = helper.getView<ImageView>(R.id.iv_photo)
        val tvState = helper.getView<TextView>(R.id.tv_state)
        Glide.with(context).load(item.pretendimg)
            .into(ivPhoto)
        helper.setText(R.id.tv_title, item.pretendName)
            .setText(R.id.tv_content, item.remark)
        tvState.text = item.usestatetxt
        // Only the exact strings "-1" and "0" get their own look; any other usestate, null
        // included, falls to the last branch.
        if (item.usestate=="-1") {
            helper.setTextColorRes(R.id.tv_state, R.color.gray_bfbbbc)
                .setBackgroundResource(R.id.tv_state, R.drawable.shape_gray_f5_corner_16)
        } else if (item.usestate=="0"){
                helper.setTextColorRes(R.id.tv_state, R.color.white)
                .setBackgroundResource(R.id.tv_state, R.drawable.shape_confirm_bg_16)
        }else{
            helper.setTextColorRes(R.id.tv_state, R.color.white)
                .setBackgroundResource(R.id.tv_state, R.drawable.shape_using_bg_16)
        }
    }
}
