/*
 * Lists red packets in two layouts, chosen by view type 0 or 1 as registered in init. convert
 * first builds a title and a condition text from redtype, awardtype and redmoney. It then fills
 * the views of the row's layout.
 */
package com.live.paopao.lives.adapter

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.live.paopao.R
import com.live.paopao.lives.bean.RedBagBean

class RedBagListAdapter(data: MutableList<RedBagBean>) :
    BaseMultiItemQuickAdapter<RedBagBean, BaseViewHolder>(data) {
    override fun convert(holder: BaseViewHolder, item: RedBagBean) {
        val redtype = item.redtype
        val redmoney = item.redmoney
        val joincount = item.joincount
        val awardtype = item.awardtype
        var condition = ""


        var title = ""
        // Example: redtype "0", awardtype "0" and redmoney "100" give "100泡币关注红包". Any awardtype
        // other than "0" gives the 拼手气 title instead.
        if (redtype == "0") {//关注
            if (awardtype == "0") {
                title = "${redmoney}泡币关注红包"
            } else {
                title = "${redmoney}泡币拼手气关注红包"
            }
            condition = "关注主播抢红包"
        } else if (redtype == "1") {//分享
            if (awardtype == "0") {
                title = "${redmoney}泡币分享红包"
            } else {
                title = "${redmoney}泡币拼手气分享红包"
            }
            condition = "在本次直播分享抢红包"
        } else { //礼物
            if (awardtype == "0") {
                title = "${redmoney}泡币送礼红包"
            } else {
                title = "${redmoney}泡币拼手气送礼红包"
            }
            condition = "赠送主播任意礼物抢红包"
        }

        // The view type comes from the item's type. A type other than 0 or 1 leaves the row's text
        // unset.
        when (holder?.getItemViewType()) {
            0 -> {//未开启
                holder.setText(R.id.title, title)
                    .setText(R.id.title1, title)
                    .setText(R.id.message, condition)
                    .setText(R.id.condition, condition)
                    .setText(R.id.message1, "已有${joincount}人参与")
                    .setText(R.id.nick,item.nickname)
            }
            // Opened rows show only the title and the participant count. The condition and
            // nickname are not used here.
            1 -> {//已开启
                holder.setText(R.id.title, title)
                    .setText(R.id.message, "已有${joincount}人参与")
            }
        }
    }

    /**
     * Both types must be registered before rows are created, so that each type has a layout to
     * inflate.
     */
    init {
        addItemType(0, R.layout.item_list_unfinish_red)
        addItemType(1, R.layout.item_list_finish_red)
    }

}
