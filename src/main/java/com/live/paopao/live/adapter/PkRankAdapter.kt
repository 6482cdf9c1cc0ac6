/*
 * Binds rows of a PK ranking. Each row shows a rank number taken from its layout position, a
 * circle-cropped avatar, the nickname and the gift star count. It also shows an audience level
 * badge, a VIP mark and a gender icon. For users with hidestate "1" the level and gender block is
 * hidden.
 */
package com.live.paopao.live.adapter

import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.live.paopao.R
import com.live.paopao.live.bean.LiveRank
import com.live.paopao.live.util.FrameAnimUtil

/**
 * PK-Rank
 */
class PkRankAdapter(layoutId: Int, data: MutableList<LiveRank>) :
    BaseQuickAdapter<LiveRank, BaseViewHolder>(layoutId, data) {
    override fun convert(helper: BaseViewHolder, item: LiveRank) {
        // layoutPosition starts at zero, so the first row shows 1.
        helper.setText(R.id.tv_position,(helper.layoutPosition+1).toString())
        Glide.with(context)
            .load(item.avatar)
            .placeholder(R.mipmap.icon_head_launcher)//占位图
            .error(R.mipmap.icon_head_launcher)//出错情况显示图
            .apply(RequestOptions.circleCropTransform())//圆形裁剪
            .into(helper.getView<ImageView>(R.id.img_head))
        helper.setText(R.id.tv_name,item.nickname)
            .setText(R.id.tv_star,item.giftstar)
        // A userlevel that is not numeric is treated as level 0.
        val level = item.userlevel.toIntOrNull() ?: 0
        val rlLevel = helper.getView<RelativeLayout>(R.id.rl_live_level)
        // Level 0, which includes a non-numeric userlevel, hides the badge container; the badge
        // image is still set below.
        if (level == 0) {
            rlLevel.visibility = View.GONE
        } else {
            rlLevel.visibility = View.VISIBLE
        }
        helper.getView<ImageView>(R.id.img_land)
            .setImageResource(FrameAnimUtil.getAudienceLiveDrawable(level))
        // The raw userlevel text is shown, so a non-numeric value appears as given even though the
        // badge uses level 0.
        helper.setText(R.id.tv_user_level, item.userlevel)
            .getView<ImageView>(R.id.img_vip).visibility =
            if (item.isvip==1) View.VISIBLE else View.GONE
        if (item.hidestate == "1") {
            helper.getView<RelativeLayout>(R.id.ll_user_level).visibility = View.GONE
        } else {
            helper.getView<RelativeLayout>(R.id.ll_user_level).visibility = View.VISIBLE
            // Gender "1" gets the men icon, and any other value gets the women icon.
            helper.getView<ImageView>(R.id.img_gender).setImageResource(if (item.gender=="1") R.mipmap.icon_live_user_details_hex_men else R.mipmap.icon_live_user_details_hex_women)
        }
    }
}
