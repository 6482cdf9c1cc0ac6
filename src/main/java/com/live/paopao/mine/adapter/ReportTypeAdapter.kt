/*
 * Binds one report reason per row: its name and a radio button.
 */
package com.live.paopao.mine.adapter

import android.widget.RadioButton

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.live.paopao.R
import com.live.paopao.mine.bean.ReportBean

class ReportTypeAdapter(
    layoutId: Int,
    data: MutableList<ReportBean>
) : BaseQuickAdapter<ReportBean, BaseViewHolder>(
    layoutId, data
) {
    override fun convert(holder: BaseViewHolder, item: ReportBean) {
        holder.setText(R.id.tv_type, item.name)
        val rb=holder.getView<RadioButton>(R.id.rb_select)
        // The checked state comes only from item.checked, so changing the selection means updating
        // the beans and rebinding the rows.
        rb.isChecked=item.checked
    }
}
