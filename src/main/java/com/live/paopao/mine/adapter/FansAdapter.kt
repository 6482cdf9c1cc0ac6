/*
 * Binds each fan to a row with nickname, the `dubai` text and a circle-cropped avatar, and
 * supports paged loading.
 */
package com.live.paopao.mine.adapter

import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.live.paopao.R
import com.live.paopao.glide.CircleImageTransformation
import com.live.paopao.mine.bean.AuthorFansDeatilsBean

class FansAdapter(layoutId: Int, data: MutableList<AuthorFansDeatilsBean>): BaseQuickAdapter<AuthorFansDeatilsBean, BaseViewHolder>(layoutId, data),
    LoadMoreModule {

    override fun convert(helper: BaseViewHolder, item: AuthorFansDeatilsBean) {
        val ivAvatar = helper.getView<ImageView>(R.id.iv_avatar)
        helper.setText(R.id.tv_nickname,item.nickname)
            .setText(R.id.tv_dubai,item.dubai)
        // The head launcher icon is shown while the avatar loads and if the load fails.
        Glide.with(context).load(item.avatar)
            .placeholder(R.mipmap.icon_head_launcher)
            .error(R.mipmap.icon_head_launcher)
            .apply(RequestOptions.bitmapTransform(CircleImageTransformation(context))).into(ivAvatar)

    }


}
