/*
 * Binds each followed user's row: avatar, name, ID, presence status and a level badge that shows
 * either an anchor tier or an audience level. The library calls convert once per visible row with
 * a recycled holder, so every view whose look depends on the item gets its visibility or image set
 * on each pass. LoadMoreModule adds the library's paging support to the plain list.
 */
package com.live.paopao.mail.adapter

import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.live.paopao.R
import com.live.paopao.bean.FollowYou
import com.live.paopao.live.util.FrameAnimUtil

class FollowAdapter(layoutId: Int, data: MutableList<FollowYou>) : BaseQuickAdapter<FollowYou, BaseViewHolder>(layoutId, data), LoadMoreModule {

    /**
     * Icons for the status indicator, picked by the livestate label in convert.
     */
    companion object{
        const val DRAWABLE_FREE = R.drawable.shape_anchor_free_status
        const val DRAWABLE_BUSY = R.drawable.shape_anchor_busy_status
        const val DRAWABLE_LIVE = R.mipmap.icon_anchor_liveing_status
    }

    override fun convert(holder: BaseViewHolder, item: FollowYou) {
        val ivHead: ImageView = holder.getView(R.id.iv_head)
        val ivMasterIc: ImageView = holder.getView(R.id.iv_master_ic)
        val tvMaster: TextView = holder.getView(R.id.tv_master)
        val ivStatus: ImageView = holder.getView(R.id.iv_status)
        val llStatus: LinearLayout = holder.getView(R.id.ll_status)
        val rlMaster: RelativeLayout = holder.getView(R.id.rl_master)
        val ivTurn: ImageView = holder.getView(R.id.iv_turn)

        // An empty livestate hides the whole status block; a non-empty one shows it and picks an
        // icon by exact label match.
        if (TextUtils.isEmpty( item.livestate)){
            llStatus.visibility = View.GONE
            ivTurn.visibility = View.VISIBLE
        }else{
            llStatus.visibility = View.VISIBLE
            ivTurn.visibility = View.VISIBLE
            when(item.livestate){
                "直播中" ->{
                    ivStatus.setImageResource(DRAWABLE_LIVE)
                }
                "空闲" ->{
                    ivStatus.setImageResource(DRAWABLE_FREE)
                }
                "忙碌" ->{
                    ivStatus.setImageResource(DRAWABLE_BUSY)
                }
            }
        }

        // Circle-cropped avatar; the launcher head image shows while loading and on any load
        // failure.
        Glide.with(context)
            .load(item.avatar)
            .placeholder(R.mipmap.icon_head_launcher)
            .error(R.mipmap.icon_head_launcher)
            .apply(RequestOptions.circleCropTransform())
            .into(ivHead)
        holder.setText(R.id.tv_name, item.nickname).setText(R.id.tv_id, item.dubai)
            .setText(R.id.tv_status, item.livestate)
        holder.getView<ImageView>(R.id.iv_master).visibility =if (item.isvip == 1) View.VISIBLE else View.GONE
        holder.getView<ImageView>(R.id.iv_sex)
            .setImageResource(
                if (item.gender == "1") R.mipmap.icon_live_user_details_hex_men else R.mipmap.icon_live_user_details_hex_women
            )
        // islive "1" means the level badge comes from livelevel; any other value falls back to
        // userlevel.
        if (item.islive =="1") {
            // toInt throws NumberFormatException if livelevel is not a decimal integer.
            val level = item.livelevel.toInt()
            rlMaster.visibility = View.VISIBLE
            // anchor badge tier is the level in tens, capped at 3
            val livelevel = if (level / 10 > 3) 3 else level / 10
            // For example, livelevel "25" gives tier 2, "47" gives 4 which is capped to 3, and "8"
            // gives 0.
            ivMasterIc.setImageResource(FrameAnimUtil.getAnchorLiveDrawable(livelevel))
            tvMaster.text = item.livelevel
        }else{
            // An empty userlevel counts as "0", which hides the badge and sets its text to "0".
            val level = if (TextUtils.isEmpty( item.userlevel)) "0" else item.userlevel
            val userlevel = level.toInt()
            if (userlevel == 0) {
                rlMaster.visibility = View.GONE
            } else {
                rlMaster.visibility = View.VISIBLE
            }
            ivMasterIc.setImageResource(FrameAnimUtil.getAudienceLiveDrawable(userlevel))
            tvMaster.text = level
        }
    }
}
