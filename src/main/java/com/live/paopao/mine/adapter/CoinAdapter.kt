/*
 * Binds each wallet cash record to one row of the given layout, copying its state, date and amount
 * strings into the source, time and value text views.
 */
package com.live.paopao.mine.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.live.paopao.R
import com.live.paopao.bean.Wallet

class CoinAdapter(layoutId: Int, data: MutableList<Wallet.PopcashlistBean>)
    : BaseQuickAdapter<Wallet.PopcashlistBean, BaseViewHolder>(layoutId, data){
    override fun convert(helper: BaseViewHolder, item: Wallet.PopcashlistBean) {
        helper.setText(R.id.tv_source, item.state)
            .setText(R.id.tv_time, item.date)
            .setText(R.id.tv_value, item.amount)
    }
}
