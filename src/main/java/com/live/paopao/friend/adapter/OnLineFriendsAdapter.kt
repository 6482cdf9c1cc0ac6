/*
 * Load-more list adapter for online user cards, one HomeListBean per card. Each card gets the
 * avatar cropped to the center with corners rounded by 8, the nickname, the user tag, the price
 * text and a status badge. The badge is first set to FREE, and the livestate check at the end
 * decides its final state.
 */
package com.live.paopao.friend.adapter

import android.widget.ImageView
import androidx.annotation.LayoutRes
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.live.paopao.R
import com.live.paopao.bean.HomeListBean
import com.live.paopao.glide.GlideRoundTransformWithCenterCrop
import com.live.paopao.widget.AnchorStatusView

class OnLineFriendsAdapter(@LayoutRes layoutId: Int, list: MutableList<HomeListBean>) :
    BaseQuickAdapter<HomeListBean, BaseViewHolder>(layoutId, list), LoadMoreModule {
    override fun convert(helper: BaseViewHolder, item: HomeListBean) {
        val view = helper.getView<ImageView>(R.id.iv_bg)
        val statusView = helper.getView<AnchorStatusView>(R.id.statusView)
        statusView.setStatus(AnchorStatusView.Status.FREE)
        Glide.with(context).load(item.avatar).apply(
            RequestOptions.bitmapTransform(
                GlideRoundTransformWithCenterCrop(8)
            )
        )
            .into(view)
        helper.setText(R.id.tv_name, item.nickname)
        // setText returns the holder, so the tag and price calls chain.
        helper.setText(R.id.tv_ht, item.usertag).setText(R.id.tv_price, item.dubai)
        val statusViewField = helper.getView<AnchorStatusView>(R.id.statusView)

        // Only the exact livestate "忙碌" gives BUSY; any other value, including an empty one, shows
        // FREE.
        if (item.livestate == "忙碌") {
            statusViewField.setStatus(AnchorStatusView.Status.BUSY)
        } else {
            statusViewField.setStatus(AnchorStatusView.Status.FREE)
        }
    }
}
