/*
 * Binds the anchor ranking list, where each entry's itemType picks one of four layouts: three for
 * the top places and one for ordinary rows that also show a numeric rank. For every row, convert
 * fills in the avatar, nickname and cost. It then shows either the anchor level or the viewer
 * level, depending on isLive, unless the entry's nickname masks that block. Every view looked up
 * at the top of convert is fetched for all four types.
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
 * 主播榜
 */
class LiveRankAdapter(data: MutableList<LiveRankAdapterData>) :
    BaseMultiItemQuickAdapter<LiveRankAdapterData, BaseViewHolder>(data), LoadMoreModule {

    /**
     * These are the values an entry's itemType must hold to match one of the layouts registered in
     * init.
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
        // An entry with this exact nickname hides the whole level, VIP and gender block, and the
        // views inside it keep whatever the recycled row last set.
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
                    // The anchor level is grouped by tens and capped at 3: level 25 gives type 2,
                    // 47 gives 3 and 7 gives 0. The raw level text is still shown next to the
                    // badge.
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
                // A viewer level of 0, or one that fails to parse, hides the badge block, but its
                // image and text are still set.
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
            // The rank comes from searching data for the item on every bind, so the item at index
            // 3 shows 4. The numbering counts the top-place entries that come before it.
            val rank = data.indexOf(item) + 1
            helper.setText(R.id.tv_rank, rank.toString())
        }
    }

}
