/*
 * Shows each NumberSelectBean as a row, with selectNumber converted to text in the number view and
 * selectDes in the des view.
 */
package com.live.paopao.lives.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.live.paopao.R
import com.live.paopao.lives.bean.NumberSelectBean

class SelectNumberAdapter(
    layoutId: Int,
    data: MutableList<NumberSelectBean>
) : BaseQuickAdapter<NumberSelectBean, BaseViewHolder>(layoutId, data) {
    override fun convert(holder: BaseViewHolder, item: NumberSelectBean) {
        holder?.setText(R.id.number,item.selectNumber.toString())
            ?.setText(R.id.des,item.selectDes)
    }
}
