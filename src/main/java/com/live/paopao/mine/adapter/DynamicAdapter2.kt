/*
 * Renders one user's posts as a paged list, with every row using the same author stored in `user`
 * for the avatar, gender icon and level badge, and `nickname` for the name. Each post also gets
 * its own text, counts, like state and pictures. A post with several pictures gets a nested
 * three-column grid. This adapter registers itself as that grid's child-click listener, so a tap
 * on a picture opens the preview screen with that grid's full path list. `setUserData` swaps the
 * author for rows bound later.
 */
package com.live.paopao.mine.adapter

import android.content.Intent
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.BitmapImageViewTarget
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemChildClickListener
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.live.paopao.R
import com.live.paopao.bean.FriendDetail
import com.live.paopao.bean.UserDynamicList
import com.live.paopao.dynamic.adapter.DynamicPicListAdapter
import com.live.paopao.friend.activity.NewPreviewActivity
import com.live.paopao.glide.GlideRoundTransformWithCenterCrop
import com.live.paopao.glide.UniformScaleTarget
import com.live.paopao.live.util.FrameAnimUtil
import com.norrarel.paopao.framework.utils.DisplayUtil

/**
 * `user` is read on every bind rather than copied into the items, so replacing it changes the
 * author details of any row bound afterwards.
 */
class DynamicAdapter2(public var user: FriendDetail, layoutId: Int, data: MutableList<UserDynamicList.ListBean>, var nickname: String)
    : BaseQuickAdapter<UserDynamicList.ListBean, BaseViewHolder>(layoutId, data), LoadMoreModule, OnItemChildClickListener {
    override fun convert(helper: BaseViewHolder, item: UserDynamicList.ListBean) {
        val ivAvatar = helper.getView<ImageView>(R.id.iv_avatar)
        val iv_assist = helper.getView<ImageView>(R.id.iv_assist)
        helper.setText(2131298217,nickname)
            .setText(R.id.tv_time, item.inserttime)
            .setText(R.id.tv_content, item.sharetitle)
            .setText(R.id.tv_assist_count,if(item.likecount == "0") "点赞" else item.likecount)
            .setText(R.id.tv_comment_count,if(item.commentcount == "0") "评论" else item.commentcount)
        Glide.with(context).load(user.result.avatar).apply(RequestOptions.circleCropTransform()).into(ivAvatar)

        // `islike` equal to 1 picks the checked like icon. Every other value shows the grey icon.
        val resId:Int = if(item.islike ==1) R.mipmap.icon_dyanmic_like_checked else R.mipmap.icon_dynamic_assist_gray
        Glide.with(context).load(resId).into(iv_assist)

        val iv_phone = helper.getView<ImageView>(R.id.iv_phone)
        val rcy_dynamic_photo = helper.getView<RecyclerView>(R.id.rcy_dynamic_photo)
        // Picture layout depends on the list size. Null or empty hides both picture views. One
        // entry uses the single large image. Two or more use the nested grid.
        if(item.imglist!=null && item.imglist.isNotEmpty()){
            if(item.imglist.size == 1){
                iv_phone.visibility = View.VISIBLE
                rcy_dynamic_photo.visibility = View.GONE
                // The single picture is drawn through a UniformScaleTarget configured with 170 and
                // 226 dp sizes. It loads `shareimg` as a bitmap with a 12-radius rounded
                // centre-crop. The guard background is used as placeholder, fallback and error
                // image.
                val target: UniformScaleTarget = UniformScaleTarget(iv_phone)
                target.setImageSize(
                    DisplayUtil.dp2px(context, 170f),
                    DisplayUtil.dp2px(context, 226f),
                    DisplayUtil.dp2px(context, 226f),
                    DisplayUtil.dp2px(context, 170f)
                )
                target.waitForLayout()
                Glide.with(context)
                    .asBitmap()
                    .load(item.shareimg)
                    .placeholder(R.mipmap.icon_live_guard_background)
                    .fallback(R.mipmap.icon_live_guard_background)
                    .error(R.mipmap.icon_live_guard_background)
                    .apply(RequestOptions.bitmapTransform(GlideRoundTransformWithCenterCrop(12)))
                    .into(target)
            }else{
                iv_phone.visibility = View.GONE
                rcy_dynamic_photo.visibility = View.VISIBLE
                // A new picture adapter and a three-column grid manager are created on every bind,
                // so a recycled row never keeps the previous post's pictures.
                val list = item.imglist as MutableList<String>
                val adapter = DynamicPicListAdapter(R.layout.item_dynamic_pic, list)
                rcy_dynamic_photo.layoutManager = GridLayoutManager(context, 3)
                rcy_dynamic_photo.adapter = adapter
                // Only taps on `iv_photo` inside a picture cell reach `onItemChildClick`, with the
                // position inside that post's picture list.
                adapter.addChildClickViewIds(R.id.iv_photo)
                adapter.setOnItemChildClickListener(this)
            }
        }else{
            rcy_dynamic_photo.visibility = View.GONE
            iv_phone.visibility = View.GONE
        }

        val ivVip = helper.getView<ImageView>(R.id.iv_vip)
        val ivLevel = helper.getView<ImageView>(R.id.iv_level)
        val ivSex = helper.getView<ImageView>(R.id.iv_sex)
        val rl_level = helper.getView<RelativeLayout>(R.id.rl_level)
        // Only the exact string "男" selects the men icon. Any other gender value, including empty,
        // shows the women icon.
        if(user.result.gender == "男"){
            ivSex.setImageResource(R.mipmap.icon_live_user_details_hex_men)
        }else{
            ivSex.setImageResource(R.mipmap.icon_live_user_details_hex_women)
        }
        ivVip.visibility = View.GONE

        // `toInt` throws on a non-numeric level string. The catch then hides the level icon and
        // blanks its text, but leaves `rl_level` with whatever visibility it already had.
        try {
            ivLevel.visibility = View.VISIBLE
            if(user.result.islive == "1"){
                val level = user.result.livelevel.toInt()
                rl_level.visibility = View.VISIBLE
                // An anchor badge index is the level divided by ten, capped at 3. For example, 25
                // gives 2 and 47 gives 4, which is capped to 3.
                val levelIndex = level.div(10)
                ivLevel.setImageResource(FrameAnimUtil.getAnchorLiveDrawable(if(levelIndex>3) 3 else levelIndex))
                helper.setText(R.id.tv_level, user.result.livelevel)
            }else{
                val level = user.result.userlevel.toInt()
                // An audience level of 0 hides the badge container, but its drawable and text are
                // still set.
                if (level==0){
                    rl_level.visibility = View.GONE
                }else{
                    rl_level.visibility = View.VISIBLE
                }

                ivLevel.setImageResource(FrameAnimUtil.getAudienceLiveDrawable(level))
                helper.setText(R.id.tv_level, user.result.userlevel)
            }

        } catch (e: Exception) {
            ivLevel.visibility = View.GONE
            helper.setText(R.id.tv_level, "")
        }

    }

    /**
     * `adapter` here is the nested picture adapter, so `adapter.data` is the tapped post's picture
     * list. `position` is passed along so the preview can start on the tapped picture.
     */
    override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        val list = adapter.data
        val intent = Intent(context,NewPreviewActivity::class.java)
        intent.putStringArrayListExtra("path", list as ArrayList<String>)
        intent.putExtra("position",position)
        context.startActivity(intent)
    }

    /**
     * No refresh is triggered here, so rows already on screen keep the old author until they are
     * bound again.
     */
    fun setUserData(user: FriendDetail){
        this.user = user
    }
}
