/*
 * Binds backpack gifts to rows with the gift image, name and count, and shows the end-time view
 * only for gifts whose `endtime` equals one fixed string.
 */
package com.live.paopao.mine.adapter

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.live.paopao.R
import com.live.paopao.mine.bean.MyBackpackBean

class MyBackpackAdapter(layoutId: Int, data: MutableList<MyBackpackBean>):
    BaseQuickAdapter<MyBackpackBean, BaseViewHolder>(layoutId, data){

    override fun convert(helper: BaseViewHolder, item: MyBackpackBean) {
        val ivGift = helper.getView<ImageView>(R.id.iv_gift)
        val tvEndTime = helper.getView<TextView>(R.id.tv_end_time)

        Glide.with(context).load(item.giftimg).into(ivGift)
        // Only an exact match on this string shows the end-time view. Any other `endtime`,
        // including null, hides it, and its text is never set here.
        if(item.endtime=="今日有效"){
            tvEndTime.visibility = View.VISIBLE
        }else{
            tvEndTime.visibility = View.GONE
        }

        helper.setText(R.id.tv_gift_name,item.giftname)
            .setText(R.id.tv_gift_count,"x${item.giftnum}")
    }

}
