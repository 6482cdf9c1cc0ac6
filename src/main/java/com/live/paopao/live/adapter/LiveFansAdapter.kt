/*
 * Binds fan entries into rows with a circle-cropped avatar, a name, a gender icon, a level badge
 * and a VIP icon, and adds LoadMoreModule so the list can load more entries. Each visibility is
 * set on both branches, so recycled rows never keep another entry's state. islive decides which
 * level the badge shows: anchors get a capped anchor badge and everyone else an audience badge.
 */
package com.live.paopao.live.adapter

import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.live.paopao.R
import com.live.paopao.live.util.FrameAnimUtil
import com.live.paopao.mine.bean.AuthorFansDeatilsBean

class LiveFansAdapter(layoutResId: Int, data: List<AuthorFansDeatilsBean>) :
    BaseQuickAdapter<AuthorFansDeatilsBean, BaseViewHolder>(layoutResId, data.toMutableList()), LoadMoreModule {
    override fun convert(helper: BaseViewHolder, item: AuthorFansDeatilsBean) {
        val mHead = helper.getView<ImageView>(R.id.iv_author_fans_head)
        val mLiveLevelImg = helper.getView<ImageView>(R.id.iv_fans_lv)
        val mLiveLevel = helper.getView<TextView>(R.id.tv_fans_lv)
        val mSex = helper.getView<ImageView>(R.id.iv_author_fans_sex)
        val mVipIcon = helper.getView<ImageView>(R.id.iv_vip)
        val mLiveLevelContainer = helper.getView<RelativeLayout>(R.id.rl_live_level)
        val llUserLevel = helper.getView<RelativeLayout>(R.id.ll_user_level)
        // The launcher head icon shows while the avatar loads and also when loading fails.
        Glide.with(context)
            .load(item.avatar)
            .placeholder(R.mipmap.icon_head_launcher)
            .error(R.mipmap.icon_head_launcher)
            .apply(RequestOptions.circleCropTransform())
            .into(mHead)//进行加载
        // hidestate "1" hides the user-level block and swaps the nickname for a fixed anonymous
        // label. Any other value shows both.
        if (item.hidestate == "1") {
            llUserLevel.visibility = View.GONE
            helper.setText(R.id.tv_author_fans_name, "神秘人")
        } else {
            llUserLevel.visibility = View.VISIBLE
            helper.setText(R.id.tv_author_fans_name, item.nickname)
        }
        val sex = item.gender
        // Only gender "1" gets the male icon. Every other value, unknown ones included, gets the
        // female icon.
        if (sex == "1") {
            mSex.setImageResource(R.mipmap.icon_live_user_details_hex_men)
        } else {
            mSex.setImageResource(R.mipmap.icon_live_user_details_hex_women)
        }
        if (item.islive == 1) {
            //主播等级
            val anchorLevel = item.livelevel
            mLiveLevelContainer.visibility = View.VISIBLE
            // The badge tier is livelevel / 10, capped at 3. For example, level 25 gives tier 2,
            // and level 47 gives 4, which is capped to 3. The number shown is still the full
            // livelevel.
            mLiveLevelImg.setImageResource(
                FrameAnimUtil.getAnchorLiveDrawable(
                    if (anchorLevel / 10 > 3) 3 else anchorLevel / 10
                )
            )
            mLiveLevel.text = item.livelevel.toString()
        } else {
            //用户等级
            val userLevel = item.userlevel
            // A user level of 0 hides the badge container, but its image and text are still set.
            if (userLevel == 0) {
                mLiveLevelContainer.visibility = View.GONE
            } else {
                mLiveLevelContainer.visibility = View.VISIBLE
            }
            mLiveLevelImg.setImageResource(FrameAnimUtil.getAudienceLiveDrawable(userLevel))
            mLiveLevel.text = item.userlevel.toString()
        }
        if (item.isvip == 1) {
            mVipIcon.visibility = View.VISIBLE
        } else {
            mVipIcon.visibility = View.GONE
        }
    }
}
