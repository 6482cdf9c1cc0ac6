/*
 * Binds each row of the anchor list shown when picking a PK opponent: a circle-cropped avatar
 * loaded by Glide, a gender icon and the nickname.
 */
package com.live.paopao.live.adapter

import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.live.paopao.R
import com.live.paopao.live.bean.LiveListBean

/**
 * Desc: 选择主播PK
 */
class LivePkListAdapter(layoutId: Int, data: MutableList<LiveListBean.LivelistBean>) :
    BaseQuickAdapter<LiveListBean.LivelistBean, BaseViewHolder>(layoutId, data), LoadMoreModule {


    override fun convert(holder: BaseViewHolder, item: LiveListBean.LivelistBean) {
        val imageView = holder.getView<ImageView>(R.id.iv_avatar)
        Glide.with(context).load(item.avatar).apply(RequestOptions.circleCropTransform()).into(imageView)
        val im_gender = holder.getView<ImageView>(R.id.im_gender)
        // Only the string "1" selects the male icon. Any other value, null included, falls back to
        // the female icon.
        im_gender.setImageResource(if (item.gender == "1") {
            R.mipmap.icon_live_user_details_hex_men
        } else {
            R.mipmap.icon_live_user_details_hex_women
        })
        holder.setText(R.id.tv_nickname, item.nickname)
    }

}
