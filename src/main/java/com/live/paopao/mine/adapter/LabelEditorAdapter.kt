/*
 * Shows label items with each label's name and a checked or normal background taken from its
 * `checked` flag.
 */
package com.live.paopao.mine.adapter

import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.live.paopao.R
import com.live.paopao.mine.bean.LabelItem

class LabelEditorAdapter(layoutId: Int, data: MutableList<LabelItem>):
    BaseQuickAdapter<LabelItem, BaseViewHolder>(layoutId, data) {
    override fun convert(helper: BaseViewHolder, item: LabelItem) {
        val tv_label = helper.getView<TextView>(R.id.tv_content)
        tv_label.text = item.labelname
        // The background is set in both branches, so a recycled view never keeps the previous
        // label's style.
        if(item.checked){
            tv_label.setBackgroundResource(R.drawable.shape_editor_label_checked)
        }else{
            tv_label.setBackgroundResource(R.drawable.shape_editor_label_normal)
        }
    }
}
