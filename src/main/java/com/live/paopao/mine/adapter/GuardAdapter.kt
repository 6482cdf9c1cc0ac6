/*
 * Binds each guard entry to a row. A row shows the circle-cropped avatar, nickname and end time,
 * plus a guard badge chosen by the level name string. It also sets the gender icon, VIP icon and
 * level badge from the entry's string flags. The bind reads only the item, so every view is set on
 * each call and recycled rows carry no stale state.
 */
package com.live.paopao.mine.adapter

import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.live.paopao.R
import com.live.paopao.glide.CircleImageTransformation
import com.live.paopao.glide.ImgLoader
import com.live.paopao.live.util.FrameAnimUtil
import com.live.paopao.mine.bean.GuardlistItem

class GuardAdapter(layoutId: Int, data: MutableList<GuardlistItem>)
    : BaseQuickAdapter<GuardlistItem, BaseViewHolder>(layoutId, data),
    LoadMoreModule {
    override fun convert(helper: BaseViewHolder, item: GuardlistItem) {
        val ivAvatar = helper.getView<ImageView>(R.id.iv_avatar)
        val ivGuardLevel = helper.getView<ImageView>(R.id.iv_guard_level)

        helper.setText(R.id.tv_nickname,item.nickname)
            .setText(R.id.tv_dubai,item.endtime)
        Glide.with(context).load(item.avatar)
            .placeholder(R.mipmap.icon_head_launcher)
            .error(R.mipmap.icon_head_launcher)
            .apply(RequestOptions.bitmapTransform(CircleImageTransformation(context))).into(ivAvatar)

        // Six level names map to their badge drawables. Any other name clears the badge.
        when (item.guardlevelname) {
            "伯爵" -> {
                ImgLoader.display(R.drawable.earl_img, ivGuardLevel)
            }
            "侯爵" -> {
                ImgLoader.display(R.drawable.marquis_img, ivGuardLevel)
            }
            "公爵" -> {
                ImgLoader.display(R.drawable.duke_img, ivGuardLevel)
            }
            "国王" -> {
                ImgLoader.display(R.drawable.king_img, ivGuardLevel)
            }
            "子爵" -> {
                ImgLoader.display(R.drawable.viscount_img, ivGuardLevel)
            }
            "男爵" -> {
                ImgLoader.display(R.drawable.baron_img, ivGuardLevel)
            }
            else -> {
                // Clearing cancels any pending Glide load into the view before the image is
                // emptied. Without it, a recycled row could keep or later receive the previous
                // entry's badge.
                Glide.with(context).clear(ivGuardLevel)
                ivGuardLevel.setImageDrawable(null)
            }
        }


        val ivVip = helper.getView<ImageView>(R.id.iv_vip)
        val ivLevel = helper.getView<ImageView>(R.id.iv_level)
        val ivSex = helper.getView<ImageView>(R.id.iv_sex)
        val rl_level = helper.getView<RelativeLayout>(R.id.rl_level)
        // Gender "1" selects the men icon. Any other value shows the women icon.
        if(item.gender == "1"){
            ivSex.setImageResource(R.mipmap.icon_live_user_details_hex_men)
        }else{
            ivSex.setImageResource(R.mipmap.icon_live_user_details_hex_women)
        }

        // Only `isvip` equal to "1" shows the VIP icon.
        if(item.isvip =="1"){
            ivVip.visibility = View.VISIBLE
        }else{
            ivVip.visibility = View.GONE
        }

        if(item.islive == "1"){
            // `toInt` throws on a non-numeric level string, and there is no catch in this method.
            // The anchor index is the level divided by ten, capped at 3, so 12 maps to 1 and 40 is
            // capped to 3.
            val level = item.livelevel.toInt()
            rl_level.visibility = View.VISIBLE
            val levelIndex = level.div(10)
            ivLevel.setImageResource(FrameAnimUtil.getAnchorLiveDrawable(if(levelIndex>3) 3 else levelIndex))
            helper.setText(R.id.tv_level, item.livelevel)
        }else{
            val level = item.userlevel.toInt()
            // A user level of 0 hides the badge container, but its drawable and text are still
            // set.
            if (level==0){
                rl_level.visibility = View.GONE
            }else{
                rl_level.visibility = View.VISIBLE
            }

            ivLevel.setImageResource(FrameAnimUtil.getAudienceLiveDrawable(level))
            helper.setText(R.id.tv_level, item.userlevel)
        }

    }


}
