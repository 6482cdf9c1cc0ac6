/*
 * Binds each guard list row: the nickname, how many days in a row the guard has kept watch, a
 * circular avatar loaded through Glide, and a rank badge chosen from the guard level name. Because
 * the adapter implements LoadMoreModule, the owning screen can turn on paging, and convert does
 * all the binding each time a row is shown.
 */
package com.live.paopao.live.adapter

import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.live.paopao.R
import com.live.paopao.glide.CircleImageTransformation
import com.live.paopao.glide.ImgLoader
import com.live.paopao.mine.bean.GuardlistItem

/**
 * Desc: 守护列表
 */
class LiveGuardAdapter(layoutId: Int, data: MutableList<GuardlistItem>) :
    BaseQuickAdapter<GuardlistItem, BaseViewHolder>(layoutId, data), LoadMoreModule {


    override fun convert(helper: BaseViewHolder, item: GuardlistItem) {
        val imageView = helper.getView<ImageView>(2131296988)
        val iv_guard_level = helper.getView<ImageView>(R.id.iv_guard_level)
        helper.setText(R.id.tv_name, item.nickname)
            .setText(R.id.tv_guard_value, "已连续守护" + item.days + "天")
        // The launcher head icon shows while the avatar loads and also when the load fails, so an
        // empty or broken avatar URL still shows a head. The circle crop uses the app's own
        // transformation, built with the adapter context.
        Glide.with(context)
            .load(item.avatar)
            .placeholder(R.mipmap.icon_head_launcher)
            .error(R.mipmap.icon_head_launcher)
            .apply(RequestOptions.bitmapTransform(CircleImageTransformation(context)))
            .into(imageView)

        // Names are matched exactly. Only these six set a badge image here; any other name clears
        // it.
        when (item.guardlevelname) {
            "男爵" -> {
                ImgLoader.display(R.drawable.baron_img, iv_guard_level)
            }
            "子爵" -> {
                ImgLoader.display(R.drawable.viscount_img, iv_guard_level)
            }
            "伯爵" -> {
                ImgLoader.display(R.drawable.earl_img, iv_guard_level)
            }
            "侯爵" -> {
                ImgLoader.display(R.drawable.marquis_img, iv_guard_level)
            }
            "公爵" -> {
                ImgLoader.display(R.drawable.duke_img, iv_guard_level)
            }
            "国王" -> {
                ImgLoader.display(R.drawable.king_img, iv_guard_level)
            }
            else -> {
                // Rows are recycled, so the badge view may still hold a picture or a pending Glide
                // request from an earlier item. Clearing the request and then the drawable leaves
                // the badge empty.
                Glide.with(context).clear(iv_guard_level)
                iv_guard_level.setImageDrawable(null)
            }
        }
    }

}
