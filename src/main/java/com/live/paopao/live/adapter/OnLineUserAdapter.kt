/*
 * Binds rows of online users for a list that also supports load-more paging. Each row shows a
 * circle-cropped avatar and the nickname. For users named 神秘人 the whole level, VIP and gender
 * block is hidden. Other users get a VIP mark, a level badge and a gender icon. Anchors (islive
 * "1") get a badge chosen from livelevel, and audience users get one from level, with
 * FrameAnimUtil turning the number into a drawable.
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
import com.live.paopao.live.bean.UserlistItem
import com.live.paopao.live.util.FrameAnimUtil

class OnLineUserAdapter(layoutId: Int, data: MutableList<UserlistItem>) :
    BaseQuickAdapter<UserlistItem, BaseViewHolder>(layoutId, data),LoadMoreModule {
    override fun convert(helper: BaseViewHolder, item: UserlistItem) {
        val ivHead = helper.getView<ImageView>(R.id.img_head)
        val imgLand = helper.getView<ImageView>(R.id.img_land)
        val tvUserLevel = helper.getView<TextView>(R.id.tv_user_level)
        val gender = helper.getView<ImageView>(R.id.img_gender)
        val rlLevel = helper.getView<RelativeLayout>(R.id.rl_live_level)
        val llUserLevel = helper.getView<RelativeLayout>(R.id.ll_user_level)
        //1、头像
        Glide.with(context)
            .load(item.avatar)
            .placeholder(R.mipmap.icon_head_launcher)//占位图
            .error(R.mipmap.icon_head_launcher)//出错情况显示图
            .apply(RequestOptions.circleCropTransform())//圆形裁剪
            .into(ivHead)
        //3、昵称
        helper.setText(R.id.tv_nickname,item.nickname)
        // Rows are recycled, so each branch sets visibility explicitly; otherwise a block hidden
        // for an earlier item would stay hidden.
        if (item.nickname=="神秘人"){
            llUserLevel.visibility=View.GONE
        }else{
            llUserLevel.visibility=View.VISIBLE
            //4、VIP标识
            if (item.isvip=="1"){
                helper.getView<ImageView>(R.id.img_vip).visibility=View.VISIBLE
            }else{
                helper.getView<ImageView>(R.id.img_vip).visibility=View.GONE
            }
            //5、等级
            if (item.islive=="1"){//1为主播等级
                try {
                    // toInt throws on an empty or non-numeric livelevel, and the catch below then
                    // shows a visible level-0 badge.
                    val i = item.livelevel.toInt()
                    rlLevel.visibility=View.VISIBLE
                    // Anchor levels are grouped by tens and capped at 3: livelevel 25 gives 2, 47
                    // gives 4 and is capped to 3, and 9 gives 0.
                    imgLand.setImageResource(
                        FrameAnimUtil.getAnchorLiveDrawable(
                            if (i / 10 > 3) 3 else i / 10
                        )
                    )
                    tvUserLevel.text = item.livelevel
                }catch (e:Exception){
                    rlLevel.visibility=View.VISIBLE
                    imgLand.setImageResource(FrameAnimUtil.getAnchorLiveDrawable(0))
                    tvUserLevel.text = "0"
                }
            }else{
                try {
                    val i = item.level.toInt()
                    // An audience level of 0 hides the badge container, but its image and text are
                    // still set below.
                    if (i==0){
                        rlLevel.visibility=View.GONE
                    }else{
                        rlLevel.visibility=View.VISIBLE
                    }
                    imgLand.setImageResource(
                        FrameAnimUtil.getAudienceLiveDrawable(
                            i
                        )
                    )
                    tvUserLevel.text = item.level
                }catch (e:Exception){
                    imgLand.setImageResource(FrameAnimUtil.getAudienceLiveDrawable(0))
                    tvUserLevel.text = "0"
                }
            }
            //6、性别
            gender.setImageResource(if (item.gender=="1") R.mipmap.icon_live_user_details_hex_men else R.mipmap.icon_live_user_details_hex_women)
        }

    }
}
