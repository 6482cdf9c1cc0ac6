/*
 * Binds one visitor row: circular avatar, name, ID, visit time, gender, VIP marker and a level
 * badge. When the visitor is live, the badge shows an anchor tier from livelevel; otherwise it
 * shows the audience level and is hidden at zero.
 */
package com.live.paopao.mail.adapter

import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.live.paopao.R
import com.live.paopao.live.util.FrameAnimUtil
import com.live.paopao.mail.bean.VisitorUserItem

class VisitorAdapter(layoutId: Int, data: MutableList<VisitorUserItem>) : BaseQuickAdapter<VisitorUserItem, BaseViewHolder>(layoutId, data), LoadMoreModule {
    override fun convert(holder: BaseViewHolder, item: VisitorUserItem) {
        val ivHead: ImageView = holder.getView(R.id.iv_head)
        val ivMaster: ImageView = holder.getView(R.id.iv_master)
        val rlMaster: RelativeLayout = holder.getView(R.id.rl_master)
        Glide.with(context)
            .load(item.avatar)
            .apply(RequestOptions.circleCropTransform())
            .into(ivHead)
        // tv_master first gets livelevel here, then the islive branch below sets the final badge
        // text.
        holder.setText(R.id.tv_name, item.nickname).setText(R.id.tv_id, item.dubai)
            .setText(R.id.tv_master, item.livelevel).setText(R.id.tv_time, item.inserttime)
        val ivSex: ImageView = holder.getView(R.id.iv_sex)
        val ivMasterIc: ImageView = holder.getView(R.id.iv_master_ic)
        ivSex.setImageResource(if (item.gender == "1") R.mipmap.icon_live_user_details_hex_men else R.mipmap.icon_live_user_details_hex_women)

        if (item.gender == "1") {//男
            ivSex.setImageResource(R.mipmap.icon_live_user_details_hex_men)
        } else {
            ivSex.setImageResource(R.mipmap.icon_live_user_details_hex_women)
        }
        if (item.isvip == 1) {
            ivMaster.visibility = View.VISIBLE
        } else {
            ivMaster.visibility = View.GONE
        }

        // islive "1" selects the anchor badge; livelevel must parse as an integer or toInt throws
        // NumberFormatException.
        if (item.islive =="1") {
            val level = item.livelevel.toInt()
            rlMaster.visibility = View.VISIBLE
            // Divides by ten and caps at 3: "19" gives 1, and "40" gives 4, which becomes 3.
            val livelevel = if (level / 10 > 3) 3 else level / 10
            ivMasterIc.setImageResource(FrameAnimUtil.getAnchorLiveDrawable(livelevel))
            holder.setText(R.id.tv_master, item.livelevel)
        }else{
            // Here userlevel must also be a decimal string; empty input throws instead of counting
            // as zero.
            val userlevel = item.userlevel.toInt()
            // A zero audience level hides the whole badge block; any other value, including
            // negatives, shows it.
            if (userlevel == 0) {
                rlMaster.visibility = View.GONE
            } else {
                rlMaster.visibility = View.VISIBLE
            }
            ivMasterIc.setImageResource(FrameAnimUtil.getAudienceLiveDrawable(userlevel))
            holder.setText(R.id.tv_master, item.userlevel)
        }
    }

}
