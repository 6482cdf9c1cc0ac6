/*
 * Binds the reward list, choosing one of four layouts by each entry's itemType: three for the top
 * places and one for ordinary rows that carry a numeric rank. Every row gets an avatar, nickname
 * and cost. Unless the nickname masks the block, it also gets a VIP mark, a gender icon and either
 * the anchor level or the viewer level, chosen by isLive. All view ids fetched at the top of
 * convert are looked up for every type.
 */
package com.live.paopao.live.adapter

import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.live.paopao.R
import com.live.paopao.live.bean.LiveRankAdapterData
import com.live.paopao.live.util.FrameAnimUtil

/**
 * 打赏
 */
class LiveRewardAdapter(data: MutableList<LiveRankAdapterData>) :
    BaseMultiItemQuickAdapter<LiveRankAdapterData, BaseViewHolder>(data), LoadMoreModule {

    /**
     * An entry's itemType must equal one of these to match a layout registered in init.
     */
    companion object {
        const val TYPE_ONE = 1
        const val TYPE_TWO = 2
        const val TYPE_THREE = 3
        const val TYPE_FOUR = 4
    }

    init {
        addItemType(TYPE_ONE, R.layout.item_live_rank_one)
        addItemType(TYPE_TWO, R.layout.item_live_rank_two)
        addItemType(TYPE_THREE, R.layout.item_live_rank_three)
        addItemType(TYPE_FOUR, R.layout.item_live_rank_pt)
    }

    override fun convert(helper: BaseViewHolder, item: LiveRankAdapterData) {
        val imageView = helper.getView<ImageView>(R.id.iv_avatar)
        val ivGrade = helper.getView<ImageView>(R.id.iv_grade)
        val tvLevel = helper.getView<TextView>(R.id.tv_level)
        val imGender = helper.getView<ImageView>(R.id.im_gender)
        val llLevel = helper.getView<RelativeLayout>(R.id.ll_level)
        val llUserLevel = helper.getView<RelativeLayout>(R.id.ll_user_level)
        Glide.with(context).load(item.avatar).apply(RequestOptions.circleCropTransform()).into(imageView)
        helper.setText(R.id.tv_nickname, item.nickname)
            .setText(R.id.tv_cost, item.cost)
        // For this exact nickname the level, VIP and gender block is hidden, and its inner views
        // are left as the recycled row had them.
        if ("神秘人" == item.nickname) {
            llUserLevel.visibility = View.GONE
        } else {
            llUserLevel.visibility = View.VISIBLE
            if (item.isVip == 1) {
                helper.getView<ImageView>(R.id.iv_vip_card).visibility = View.VISIBLE
            } else {
                helper.getView<ImageView>(R.id.iv_vip_card).visibility = View.GONE
            }
            if (item.isLive == 1) {
                //主播等级
                try {
                    val level = item.liveLevel.toInt()
                    llLevel.visibility = View.VISIBLE
                    // Anchor levels are grouped by tens with a cap of 3, so 38 gives type 3, 19
                    // gives 1 and 60 still gives 3. The full level number is shown as text.
                    val type = if (level / 10 <= 3) {
                        level / 10
                    } else {
                        3
                    }
                    ivGrade.setImageResource(FrameAnimUtil.getAnchorLiveDrawable(type))
                    tvLevel.text = item.liveLevel
                } catch (e: Exception) {
                    llLevel.visibility = View.VISIBLE
                    ivGrade.setImageResource(FrameAnimUtil.getAnchorLiveDrawable(0))
                    tvLevel.setText("0")
                }
            } else {
                //用户等级
                val level = item.userLevel.toIntOrNull() ?: 0
                // When the viewer level is 0 or unparsable, the block is hidden, though the badge
                // image and text are still assigned.
                llLevel.visibility = if (level == 0) {
                    View.GONE
                } else {
                    View.VISIBLE
                }
                ivGrade.setImageResource(FrameAnimUtil.getAudienceLiveDrawable(level))
                tvLevel.text = item.userLevel
            }
            imGender.setImageResource(if (item.gender == "1") {
                R.mipmap.icon_live_user_details_hex_men
            } else {
                R.mipmap.icon_live_user_details_hex_women
            })

        }

        if (helper.itemViewType == TYPE_FOUR) {
            // The number is the item's position in data plus one, found by a search on each bind.
            // Top-place entries ahead of it count toward the number.
            val rank = data.indexOf(item) + 1
            helper.setText(R.id.tv_rank, rank.toString())
        }
    }

}
