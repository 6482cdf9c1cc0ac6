/*
 * Binds one feed ListItem per row and supports paging through LoadMoreModule. The avatar, gender
 * icon, VIP star and level badge are read on every bind from the stored preferences of the
 * signed-in user, so they are the same on each row. Only the name, time, text, counts, like icon
 * and pictures come from the item. The size of imglist picks the picture area: one picture goes to
 * a single ImageView, two or more go to a nested three-column grid, and none hides both.
 */
package com.live.paopao.mine.adapter

import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.BitmapImageViewTarget
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.live.paopao.R
import com.live.paopao.dynamic.adapter.DynamicPicListAdapter
import com.live.paopao.dynamic.bean.ListItem
import com.live.paopao.glide.GlideRoundTransformWithCenterCrop
import com.live.paopao.glide.UniformScaleTarget
import com.live.paopao.live.util.FrameAnimUtil
import com.live.paopao.util.FontUtils
import com.live.paopao.util.SPUtils
import com.norrarel.paopao.framework.utils.DisplayUtil

class MyDynamicAdapter(layoutId: Int, data: MutableList<ListItem>) :
    BaseQuickAdapter<ListItem, BaseViewHolder>(layoutId, data), LoadMoreModule {
    override fun convert(helper: BaseViewHolder, item: ListItem) {
        // Each of these six reads defaults to an empty string when the key is missing, and all of
        // them are read again on every bind.
        val userAvatar = SPUtils.get(context, "u_avatar", "") as String
        val gender = SPUtils.get(context, "u_gender", "") as String
        val isVip = SPUtils.get(context, "is_vip", "") as String
        val is_live = SPUtils.get(context, "u_live", "") as String
        val live_level_id = SPUtils.get(context, "live_level", "") as String
        val userLevelId = SPUtils.get(context, "u_level", "") as String
        val ivIcon = helper.getView<ImageView>(R.id.iv_icon)
        val ivAssist = helper.getView<ImageView>(R.id.iv_assist)
        val ivStar = helper.getView<ImageView>(R.id.iv_star)
        val ivLv = helper.getView<ImageView>(R.id.iv_lv)
        val ivGender = helper.getView<ImageView>(R.id.iv_gender)
        val tvLv = helper.getView<TextView>(R.id.tv_lv)
        val rlLv = helper.getView<RelativeLayout>(R.id.rl_lv)
        FontUtils.setTextFont(tvLv, context)
        if (gender == "1") {
            ivGender.setImageResource(R.mipmap.icon_live_user_details_hex_men)
        } else {
            ivGender.setImageResource(R.mipmap.icon_live_user_details_hex_women)
        }
        if (isVip == "1") {
            ivStar.setVisibility(View.VISIBLE)
        } else {
            ivStar.setVisibility(View.GONE)
        }
        // Anchors, with u_live "1", get a tier image from live_level; every other user gets an
        // audience image from u_level.
        if (is_live == "1") {
            // live_level must hold a decimal integer string here, since toInt throws on anything
            // else.
            val liveLevelLv = live_level_id.toInt()
            rlLv.setVisibility(View.VISIBLE)
            // Anchor badge tier: one per ten levels, capped at 3
            val level = liveLevelLv / 10
            // For example, live_level 27 gives tier 2, and 45 gives 4, which is capped to 3.
            ivLv.setImageResource(
                FrameAnimUtil.getAnchorLiveDrawable(
                    if (level > 3) 3 else level
                )
            )
            // The text still shows the raw level, such as 27, not the tier.
            helper.setText(R.id.tv_lv, live_level_id)
        } else {
            // u_level must parse as an integer too; level 0 hides the badge area, yet its image
            // and text are still set below.
            val userLevelLv = userLevelId.toInt()
            if (userLevelLv == 0) {
                rlLv.setVisibility(View.GONE)
            } else {
                rlLv.setVisibility(View.VISIBLE)
            }
            ivLv.setImageResource(FrameAnimUtil.getAudienceLiveDrawable(userLevelLv))
            helper.setText(R.id.tv_lv, userLevelId)
        }
        // A count of exactly "0" is replaced by a label: likecount "0" shows 点赞 (like) while "12"
        // shows 12, and commentcount "0" shows 评论 (comment).
        helper.setText(R.id.tv_name, item.nickname)
            .setText(R.id.tv_subtitle, item.inserttime)
            .setText(R.id.tv_content, item.sharetitle)
            .setText(
                R.id.tv_assist_count,
                if (item.likecount == "0") "点赞" else item.likecount
            )
            .setText(
                R.id.tv_comment_count,
                if (item.commentcount == "0") "评论" else item.commentcount
            )
        Glide.with(context).load(userAvatar)
            .apply(RequestOptions.circleCropTransform()).into(ivIcon)
        val assistResource: Int
        // islike 1 picks the checked icon; any other value shows the gray one.
        assistResource = if (item.islike == 1) {
            R.mipmap.icon_dyanmic_like_checked
        } else {
            R.mipmap.icon_dynamic_assist_gray
        }
        Glide.with(context).load(assistResource).into(ivAssist)
        val iv_phone = helper.getView<ImageView>(R.id.iv_phone)
        val rcy_dynamic_photo = helper.getView<RecyclerView>(R.id.rcy_dynamic_photo)
        val list: List<String?>? = item.imglist
        // A null or empty imglist falls to the last branch, which hides both picture views.
        if (list != null && list.isNotEmpty()) {
            if (list.size == 1) {
                iv_phone.setVisibility(View.VISIBLE)
                rcy_dynamic_photo.setVisibility(View.GONE)
                // The single-picture view loads shareimg, not the entry in imglist, as a bitmap
                // with GlideRoundTransformWithCenterCrop(12), after the target is given 170 and
                // 226 dp sizes.
                val anyTarget = UniformScaleTarget(iv_phone)
                anyTarget.setImageSize(
                    DisplayUtil.dp2px(context, 170f), DisplayUtil.dp2px(context, 226f),
                    DisplayUtil.dp2px(context, 226f), DisplayUtil.dp2px(context, 170f)
                )
                anyTarget.waitForLayout()
                Glide.with(context).asBitmap()
                    .load(item.shareimg)
                    .apply(
                        RequestOptions.bitmapTransform(
                            GlideRoundTransformWithCenterCrop(
                                12
                            )
                        )
                    )
                    .into(anyTarget)
            } else {
                iv_phone.setVisibility(View.GONE)
                rcy_dynamic_photo.setVisibility(View.VISIBLE)
                // A new adapter and a three-column GridLayoutManager are made on every bind,
                // replacing the ones the recycled row held.
                val adapter = DynamicPicListAdapter(R.layout.item_dynamic_pic, item.imglist as MutableList<String>)
                rcy_dynamic_photo.setLayoutManager(GridLayoutManager(context, 3))
                rcy_dynamic_photo.setAdapter(adapter)
            }
        } else {
            rcy_dynamic_photo.setVisibility(View.GONE)
            iv_phone.setVisibility(View.GONE)
        }
    }
}
