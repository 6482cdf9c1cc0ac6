/*
 * Binds red-packet rows with paging support: the name, status text, time and circular avatar, plus
 * an amount whose sign comes from the adapter-wide type set by setType.
 */
package com.live.paopao.mine.adapter

import android.widget.ImageView

import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.live.paopao.R
import com.live.paopao.glide.CircleImageTransformation
import com.live.paopao.mine.bean.MyPacketBean

class MyPacketAdapter(layoutId: Int, data: MutableList<MyPacketBean>) :
    BaseQuickAdapter<MyPacketBean, BaseViewHolder>(layoutId, data), LoadMoreModule {
    /**
     * 0, the default, marks amounts with "+"; any other value marks them with "-".
     */
    private var type = 0
    override fun convert(helper: BaseViewHolder, item: MyPacketBean) {
        val ivPhoto = helper.getView<ImageView>(R.id.iv_icon)
        helper.setText(R.id.tv_name, item.nickname)
            .setText(R.id.tv_picket_type, item.statemsg)
            .setText(R.id.tv_subtitle, item.redtime)
        Glide.with(context).load(item.avatar)
            .placeholder(R.mipmap.icon_head_launcher)
            .error(R.mipmap.icon_head_launcher)
            .apply(RequestOptions.bitmapTransform(CircleImageTransformation(context)))
            .into(ivPhoto)
        if (type == 0) {
            helper.setText(R.id.tv_coin, "+" + item.redmoney)
        } else {
            helper.setText(R.id.tv_coin, "-" + item.redmoney)
        }
        // Refunded packets are always shown as income
        if (item.statemsg.contains("退还")) {
            // This runs after the sign has been set, so it overrides it: with type 1, redmoney
            // "10" and a statemsg containing 退还, the row shows "+10".
            helper.setText(R.id.tv_coin, "+" + item.redmoney)
        }
    }

    /**
     * Changes only the field; rows already bound keep their sign until they are bound again.
     */
    fun setType(type: Int) {
        this.type = type
    }
}
