/*
 * Binds one row of the dynamic-interaction message list: the sender's avatar, name, comment and
 * time, an icon for the message kind, and the target post as either a photo or its title. It also
 * sets gender, VIP marker and level badge with the same anchor-or-audience rule as the other list
 * adapters. Because rows are recycled, each visibility is set in both branches.
 */
package com.live.paopao.mail.adapter

import android.text.TextUtils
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
import com.live.paopao.chat.bean.UserDynamicComment
import com.live.paopao.live.util.FrameAnimUtil

class MailMessageAdapter(layoutId: Int, data: MutableList<UserDynamicComment.ListBean>) : BaseQuickAdapter<UserDynamicComment.ListBean, BaseViewHolder>(layoutId, data), LoadMoreModule {
    override fun convert(holder: BaseViewHolder, item: UserDynamicComment.ListBean) {
        val ivHead: ImageView = holder.getView(R.id.iv_head)
        val ivPhoto: ImageView = holder.getView(R.id.iv_photo)
        val tvTitle: TextView = holder.getView(R.id.tv_title)
        val ivSex: ImageView = holder.getView(R.id.iv_sex)
        val ivMaster: ImageView = holder.getView(R.id.iv_master)
        val ivMasterIc: ImageView = holder.getView(R.id.iv_master_ic)
        val ivComment:ImageView = holder.getView(R.id.iv_comment)
        val rl_master:RelativeLayout = holder.getView(R.id.rl_master)

        // This request is bound to the application context, so it follows the application's
        // lifecycle rather than the hosting screen's; dontAnimate skips Glide's crossfade.
        Glide.with(context.applicationContext)
            .load(item.avatar)
            .dontAnimate()
            .apply(RequestOptions.circleCropTransform())
            .into(ivHead)
        // msgtype "2" shows the comment icon; every other value shows the assist icon.
        Glide.with(context)
            .load(if (item.msgtype == "2") R.mipmap.icon_dynamic_comment else R.mipmap.icon_dynamic_assist_red)
            .into(ivComment)
        ivHead.visibility = View.VISIBLE
        // Photo and title share a slot: with no imgurl the title shows and the photo is hidden but
        // still takes its space (INVISIBLE, not GONE).
        if (TextUtils.isEmpty(item.imgurl)) {
            ivPhoto.visibility = View.INVISIBLE
            tvTitle.visibility = View.VISIBLE
        } else {
            ivPhoto.visibility = View.VISIBLE
            tvTitle.visibility = View.INVISIBLE
        }
        Glide.with(context)
            .load(item.imgurl)
            .dontAnimate()
            .into(ivPhoto)

        holder.setText(R.id.tv_name, item.nickname)
            .setText(R.id.tv_content,item.comment)
            .setText(R.id.tv_time, item.commenttime)
            .setText(R.id.tv_title, item.title)
        if (item.gender == "1") {//男
            ivSex.setImageResource(R.mipmap.icon_live_user_details_hex_men)
        } else {
            ivSex.setImageResource(R.mipmap.icon_live_user_details_hex_women)
        }
        // isvip is compared as a String here, unlike the Int check in the other adapters.
        if (item.isvip == "1") {
            ivMaster.visibility = View.VISIBLE
        } else {
            ivMaster.visibility = View.GONE
        }

        if (item.islive =="1") {
            val level = item.livelevel.toInt()

            rl_master.visibility = View.VISIBLE
            // The tier is livelevel in tens, capped at 3: "35" gives 3, and "120" gives 12, which
            // becomes 3.
            val livelevel = if (level / 10 > 3) 3 else level / 10
            ivMasterIc.setImageResource(FrameAnimUtil.getAnchorLiveDrawable(livelevel))
            holder.setText(R.id.tv_master, item.livelevel)
        }else{
            // toInt throws NumberFormatException on an empty or non-numeric userlevel; a zero
            // level hides the badge.
            val userlevel = item.userlevel.toInt()
            if (userlevel == 0) {
                rl_master.visibility = View.GONE
            } else {
                rl_master.visibility = View.VISIBLE
            }
            ivMasterIc.setImageResource(FrameAnimUtil.getAudienceLiveDrawable(userlevel))
            holder.setText(R.id.tv_master, item.userlevel)
        }
    }
}
