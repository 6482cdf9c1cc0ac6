/*
 * Binds each fan team the user has joined to a row with nickname, fan count and a circle-cropped
 * avatar, and supports paged loading.
 */
package com.live.paopao.mine.adapter

import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.live.paopao.R
import com.live.paopao.bean.MyJoinFansTeamListBean
import com.live.paopao.glide.CircleImageTransformation

class JoinFansAdapter(layoutId: Int, data: MutableList<MyJoinFansTeamListBean.ListBean>): BaseQuickAdapter<MyJoinFansTeamListBean.ListBean, BaseViewHolder>(layoutId, data),
    LoadMoreModule {

    override fun convert(helper: BaseViewHolder, item: MyJoinFansTeamListBean.ListBean) {
        val ivAvatar = helper.getView<ImageView>(R.id.iv_avatar)
        helper.setText(R.id.tv_nickname,item.nickname)
            .setText(R.id.tv_fans_zan,"粉丝  ${item.fanscount}")
        Glide.with(context).load(item.avatar)
            .placeholder(R.mipmap.icon_head_launcher)
            .error(R.mipmap.icon_head_launcher)
            .apply(RequestOptions.bitmapTransform(CircleImageTransformation(context))).into(ivAvatar)

    }


}
