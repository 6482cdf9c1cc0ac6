/*
 * Binds one selectable visitor row for a one-key batch action: a check mark from the item's
 * isChecked flag, a circular avatar, name, level text, time, VIP marker and gender icon. Nothing
 * here changes isChecked, so the mark shown follows whatever the flag holds when the row is bound.
 */
package com.live.paopao.mail.adapter

import android.view.View
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.live.paopao.R
import com.live.paopao.mail.bean.VisitorUserItem

class OneKeyAdapter(layoutId: Int, data: MutableList<VisitorUserItem>) : BaseQuickAdapter<VisitorUserItem, BaseViewHolder>(layoutId, data), LoadMoreModule {

    companion object{
        const val CHECKED_MIPMAP = R.mipmap.icon_one_key_checked
        const val NORMAL_MIPMAP = R.mipmap.icon_one_key_normal
    }

    override fun convert(holder: BaseViewHolder, item: VisitorUserItem) {
        val ivHead: ImageView = holder.getView(R.id.iv_head)
        val ivCheck: ImageView = holder.getView(R.id.iv_check)

        // The check icon is set on every bind, so a recycled row never keeps the previous item's
        // state.
        ivCheck.setImageResource(if (item.isChecked)CHECKED_MIPMAP else NORMAL_MIPMAP)

        Glide.with(context)
            .load(item.avatar)
            .apply(RequestOptions.circleCropTransform())
            .into(ivHead)
        holder.setText(R.id.tv_name, item.nickname).setText(R.id.tv_id, item.dubai)
            .setText(R.id.tv_master, item.livelevel).setText(R.id.tv_id, item.inserttime)
        // Only an isvip of 1 shows the marker.
        holder.getView<ImageView>(R.id.iv_master).visibility =if (item.isvip == 1) View.VISIBLE else View.GONE
        holder.getView<ImageView>(R.id.iv_sex).setImageResource(if (item.gender == "1") R.mipmap.icon_live_user_details_hex_men else R.mipmap.icon_live_user_details_hex_women)

    }
}
