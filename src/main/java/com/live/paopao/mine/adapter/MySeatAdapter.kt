/*
 * Binds seat entries: the image, name, end time, and a state button whose text and background
 * follow usestate.
 */
package com.live.paopao.mine.adapter

import android.widget.ImageView

import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.live.paopao.R
import com.live.paopao.bean.MySeatBean

class MySeatAdapter(layoutId: Int, data: MutableList<MySeatBean.ListBean>) :
    BaseQuickAdapter<MySeatBean.ListBean, BaseViewHolder>(layoutId, data) {
    override fun convert(holder: BaseViewHolder, item: MySeatBean.ListBean) {
        val ivPhoto = holder.getView<ImageView>(R.id.iv_photo)
        Glide.with(context).load(item.seatimgurl).into(ivPhoto)
        holder.setText(R.id.tv_title, item.seatname)
            .setText(R.id.tv_content, item.endtime)
            // Only "1" counts as in use and shows 装备中 (equipped) on the using background; any
            // other value, null included, shows 装备 (equip) on the confirm background. Neither
            // branch sets the text color.
            if (item.usestate == "1") {
            holder.setText(R.id.tv_state,"装备中")
            holder.setBackgroundResource(R.id.tv_state,R.drawable.shape_using_bg_16)

        }else{
            holder.setText(R.id.tv_state,"装备")
            holder.setBackgroundResource(R.id.tv_state,R.drawable.shape_confirm_bg_16)

        }
    }
}
