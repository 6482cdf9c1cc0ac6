/*
 * Binds each MostSendItem row of a selectable list. Glide loads the avatar into iv_head cropped to
 * a circle, and shows the launcher head icon while loading or if loading fails. The nickname goes
 * into tv_user_name, and the iv_box icon shows whether the row is selected.
 */
package com.live.paopao.login.adapter

import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.live.paopao.R
import com.live.paopao.login.bean.MostSendItem

class SelectAnchorAdapter(layoutId: Int, data: MutableList<MostSendItem>) : BaseQuickAdapter<MostSendItem, BaseViewHolder>(layoutId, data) {

    override fun convert(helper: BaseViewHolder, item: MostSendItem) {
        val ivHead = helper.getView<ImageView>(R.id.iv_head)
        val ivCheck = helper.getView<ImageView>(R.id.iv_box)
        Glide.with(context)
            .load(item.avatar)
            .placeholder(R.mipmap.icon_head_launcher)
            .error(R.mipmap.icon_head_launcher)
            .apply(RequestOptions.circleCropTransform())
            .into(ivHead)
        helper.setText(R.id.tv_user_name, item.nickname)

        // The check icon follows the item's selected flag on every bind, so changing the flag and
        // notifying the adapter redraws it; new items start selected.
        if (item.selected) {
            ivCheck.setImageResource(R.mipmap.icon_attent_checked)
        } else {
            ivCheck.setImageResource(R.mipmap.icon_attent_unchecked)
        }
    }
}
