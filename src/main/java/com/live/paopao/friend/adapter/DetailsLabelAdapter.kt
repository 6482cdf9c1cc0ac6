/*
 * Quick adapter that writes each label string into tv_ht. The layout passed in must contain a view
 * with that id.
 */
package com.live.paopao.friend.adapter

import androidx.annotation.LayoutRes
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.live.paopao.R

class DetailsLabelAdapter(@LayoutRes layoutId:Int,data:MutableList<String>):BaseQuickAdapter<String,BaseViewHolder>(layoutId,data) {
    override fun convert(holder: BaseViewHolder, item: String) {
        holder.setText(R.id.tv_ht,item)
    }
}
