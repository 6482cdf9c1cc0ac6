/*
 * Binds each Wallet.OtherRedBean to a row by copying its state, date and amount strings into three
 * text views as they are, with no formatting or sign added.
 */
package com.live.paopao.mine.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.live.paopao.R
import com.live.paopao.bean.Wallet

class MyWalletAdapter(layoutId: Int, data: MutableList<Wallet.OtherRedBean>) :
    BaseQuickAdapter<Wallet.OtherRedBean, BaseViewHolder>(layoutId, data) {
    override fun convert(helper: BaseViewHolder, item: Wallet.OtherRedBean) {
        helper.setText(R.id.tv_source, item.state)
            .setText(R.id.tv_subtitle, item.date)
            .setText(R.id.tv_coin, item.amount)
    }
}
