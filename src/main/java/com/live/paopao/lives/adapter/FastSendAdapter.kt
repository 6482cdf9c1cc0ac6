/*
 * Lists the quick-reply words for the live room, with each row showing one QuickwordsBean's word.
 * LoadMoreModule lets the base adapter page in more entries at the end of the list.
 */
package com.live.paopao.lives.adapter

import android.widget.TextView
import androidx.annotation.LayoutRes
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.live.paopao.R
import com.live.paopao.lives.bean.QuickwordsBean

class FastSendAdapter(@LayoutRes layoutResId: Int, data: MutableList<QuickwordsBean>) : BaseQuickAdapter<QuickwordsBean, BaseViewHolder>(layoutResId, data), LoadMoreModule {
  override fun convert(helper: BaseViewHolder, item: QuickwordsBean) {
    val sendMsg: TextView = helper.getView(R.id.tv_fast_send)
    sendMsg.text = item.word
  }
}
