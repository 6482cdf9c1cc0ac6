/*
 * Binds a seat row: image, name and a price string with its last two characters removed.
 */
package com.live.paopao.mine.adapter

import android.widget.ImageView

import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.live.paopao.R
import com.live.paopao.bean.MySeatBean

class SeatListAdapter(layoutId: Int, data: MutableList<MySeatBean.ListBean>) :
    BaseQuickAdapter<MySeatBean.ListBean, BaseViewHolder>(layoutId, data) {
    override fun convert(holder: BaseViewHolder, item: MySeatBean.ListBean) {
        val imageView = holder.getView<ImageView>(R.id.seat_img)
        Glide.with(context).load(item.seatimgurl).into(imageView)
        holder.setText(R.id.tv_video_title, item.seatname)
        // For example, "12345" is shown as "123". A price shorter than two characters makes
        // substring throw StringIndexOutOfBoundsException.
        holder.setText(
            R.id.tv_price,
            item.seatprice.substring(0, item.seatprice.length - 2)
        )
    }
}
