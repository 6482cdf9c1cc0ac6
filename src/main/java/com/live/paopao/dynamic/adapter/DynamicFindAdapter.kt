/*
 * Binds a feed list that holds two row kinds, chosen by ListItem.itemType: a post row with author
 * badges, like and comment counts and photos, and a personal row that prompts the user to upload
 * three photos. convert sends each row to createText or createPersonal by type. A post with one
 * image shows it in a single sized ImageView. A post with several images builds a nested
 * three-column grid, and that grid reports photo taps back to this adapter, which opens a preview
 * of the grid's image list at the tapped position.
 */
package com.live.paopao.dynamic.adapter

import android.content.Intent
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.BitmapImageViewTarget
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemChildClickListener
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.live.paopao.R
import com.live.paopao.dynamic.bean.ListItem
import com.live.paopao.friend.activity.NewPreviewActivity
import com.live.paopao.glide.GlideRoundTransformWithCenterCrop
import com.live.paopao.glide.UniformScaleTarget
import com.live.paopao.live.util.FrameAnimUtil
import com.live.paopao.util.FontUtils
import com.live.paopao.util.SpanUtils
import com.norrarel.paopao.framework.utils.DisplayUtil

class DynamicFindAdapter(mutableList: MutableList<ListItem>) : BaseMultiItemQuickAdapter<ListItem, BaseViewHolder>(mutableList), LoadMoreModule, OnItemChildClickListener {
    /**
     * These values must match ListItem.itemType, and convert binds only these two.
     */
    companion object {
        const val ITEM_TYPE_TEXT = 0
        const val ITEM_TYPE_PERSONAL = 3
    }

    init {
        // Each type maps to its own layout, so createText and createPersonal can look up their
        // view ids without checks.
        addItemType(ITEM_TYPE_TEXT, R.layout.item_dynamic_find)
        addItemType(ITEM_TYPE_PERSONAL, R.layout.item_dynamic_personal)
    }

    override fun convert(helper: BaseViewHolder, item: ListItem) {
        when (item.itemType) {
            ITEM_TYPE_TEXT -> createText(helper, item)
            ITEM_TYPE_PERSONAL -> createPersonal(helper, item)
        }
    }

    private fun createText(helper: BaseViewHolder, item: ListItem) {
        val iv_head = helper.getView<ImageView>(R.id.iv_head)
        val rl_status = helper.getView<RelativeLayout>(R.id.rl_status)
        val iv_assist = helper.getView<ImageView>(R.id.iv_assist)
        val rl_level = helper.getView<RelativeLayout>(R.id.rl_level)
        // A count of "0" is replaced by the label 点赞 or 评论, so an empty count shows an action
        // word; any other string, such as "12", is shown as it is.
        helper.setText(R.id.tv_name, item.nickname)
                .setText(R.id.tv_time, item.inserttime)
                .setText(R.id.tv_content, item.sharetitle)
                .setText(R.id.tv_assist_count, if (item.likecount == "0") "点赞" else item.likecount)
                .setText(R.id.tv_comment_count, if (item.commentcount == "0") "评论" else item.commentcount)
                .setText(R.id.tv_like, "泡Ta")
        val iv_vip = helper.getView<ImageView>(R.id.iv_vip)
        val iv_grade_icon = helper.getView<ImageView>(R.id.iv_grade_icon)
        val iv_gender = helper.getView<ImageView>(R.id.iv_gender)
        val tv_level = helper.getView<TextView>(R.id.tv_level)

        //是否正在直播中，roomid有值表示正在直播
        if (TextUtils.isEmpty(item.roomid)) {
            rl_status.visibility = View.GONE
        } else {
            rl_status.visibility = View.VISIBLE
        }

        //修改字体
        FontUtils.setTextFont(tv_level, context)

        // Any gender value other than "1" falls to the women icon.
        if (item.gender == "1") {
            //男
            iv_gender.setImageResource(R.mipmap.icon_live_user_details_hex_men)
        } else {
            //女
            iv_gender.setImageResource(R.mipmap.icon_live_user_details_hex_women)
        }

        if (item.isvip == "1") {
            //是vip
            iv_vip.visibility = View.VISIBLE
        } else {
            iv_vip.visibility = View.GONE
        }

        if (item.islive == "1") {
            //主播
            val level = item.livelevel.toInt()
            rl_level.visibility = View.VISIBLE
            // The anchor badge tier is level / 10 capped at 3, so level 27 gives tier 2 and level
            // 45 gives tier 3, and the tier picks the drawable from getAnchorLiveDrawable.
            var levelType = level / 10
            if (levelType > 3) {
                levelType = 3
            }
            iv_grade_icon.setImageResource(FrameAnimUtil.getAnchorLiveDrawable(levelType))
            helper.setText(R.id.tv_level, item.livelevel)
        } else {
            //非主播
            val level = item.userlevel.toInt()
            // A non-anchor with user level 0 has the level badge hidden, though the icon and text
            // below are still set.
            if (level == 0) {
                rl_level.visibility = View.GONE
            } else {
                rl_level.visibility = View.VISIBLE
            }
            iv_grade_icon.setImageResource(FrameAnimUtil.getAudienceLiveDrawable(level))
            helper.setText(R.id.tv_level, item.userlevel)
        }

        Glide.with(context)
                .load(item.avatar)
                .placeholder(R.mipmap.icon_head_launcher)
                .error(R.mipmap.icon_head_launcher)
                .apply(RequestOptions.circleCropTransform())
                .into(iv_head)
        // islike is compared as an Int, unlike the string flags above, and 1 selects the checked
        // like icon.
        var resid = if (item.islike == 1) R.mipmap.icon_dyanmic_like_checked else R.mipmap.icon_dynamic_assist_gray
        Glide.with(context)
                .load(resid)
                .into(iv_assist)

        val iv_dynamic_photo = helper.getView<ImageView>(R.id.iv_phone)
        val recyclerView = helper.getView<RecyclerView>(R.id.rcy_dynamic_photo)
        val imgList = item.imglist

        if (imgList != null && imgList.isNotEmpty()) {
            // With exactly one image the nested grid is hidden and the picture goes into iv_phone;
            // the bitmap loaded is item.shareimg.
            if (imgList.size == 1) {
                iv_dynamic_photo.visibility = View.VISIBLE
                recyclerView.visibility = View.GONE
                val imageTarget = UniformScaleTarget(iv_dynamic_photo)
                // A portrait box of 170x226 dp and a landscape box of 226x170 dp are handed to the
                // target, converted to pixels for this screen.
                val width = DisplayUtil.dp2px(context, 170f)
                val height = DisplayUtil.dp2px(context, 226f)

                val minWidth = DisplayUtil.dp2px(context, 226f)
                val minHeight = DisplayUtil.dp2px(context, 170f)
                imageTarget.setImageSize(width, height, minWidth, minHeight)
                imageTarget.waitForLayout()
                // 12 is passed as the corner value of the rounded center-crop transform.
                val options = RequestOptions.bitmapTransform(GlideRoundTransformWithCenterCrop(12))
                Glide.with(context).asBitmap().load(item.shareimg).apply(options).into(imageTarget)
            } else {
                iv_dynamic_photo.visibility = View.GONE
                recyclerView.visibility = View.VISIBLE
                // A new DynamicPicListAdapter is built on every bind, so a recycled row shows only
                // this item's images.
                val adapter = DynamicPicListAdapter(R.layout.item_dynamic_pic, imgList as MutableList<String>)
                adapter.addChildClickViewIds(R.id.iv_photo)
                // Photo taps in the nested grid come to onItemChildClick below, with the nested
                // adapter passed in.
                adapter.setOnItemChildClickListener(this)
                recyclerView.layoutManager = GridLayoutManager(context, 3)
                recyclerView.adapter = adapter
            }
        } else {
            recyclerView.visibility = View.GONE
            iv_dynamic_photo.visibility = View.GONE
        }
    }

    private fun createPersonal(helper: BaseViewHolder, item: ListItem) {
        val iv_photo1 = helper.getView<ImageView>(R.id.iv_photo1)
        val iv_photo2 = helper.getView<ImageView>(R.id.iv_photo2)
        val iv_photo3 = helper.getView<ImageView>(R.id.iv_photo3)
        val tv_hint = helper.getView<TextView>(R.id.tv_user_name)
        val iv_avatar = helper.getView<ImageView>(R.id.iv_my_avatar)


        val layoutParams1 = iv_photo1.layoutParams
        val layoutParams2 = iv_photo2.layoutParams
        val layoutParams3 = iv_photo3.layoutParams
        // Each post runs after layout, when measuredWidth is known, and setting the height to that
        // width makes the photo square.
        iv_photo1.post {
            layoutParams1.height = iv_photo1.measuredWidth
            iv_photo1.layoutParams = layoutParams1
        }
        iv_photo2.post {
            layoutParams2.height = iv_photo2.measuredWidth
            iv_photo2.layoutParams = layoutParams2
        }
        iv_photo3.post {
            layoutParams3.height = iv_photo3.measuredWidth
            iv_photo3.layoutParams = layoutParams3
        }
        iv_photo1.layoutParams = layoutParams1
        iv_photo2.layoutParams = layoutParams2
        iv_photo3.layoutParams = layoutParams3

        // The personal row shows the avatar circle-cropped, and an empty title is replaced by
        // 未填写个人签名.
        Glide.with(context).load(item.avatar).apply(RequestOptions.circleCropTransform()).into(iv_avatar)

        helper.setText(R.id.tv_name, item.nickname).setText(R.id.tv_sign_text,
                if (TextUtils.isEmpty(item.title)) "未填写个人签名" else item.title)

        // Builds the two-line prompt 上传三张照片 / 被搭讪的几率增加3倍, where only the appended "3" gets the red
        // color.
        SpanUtils.with(tv_hint)
                .append("上传三张照片\n")
                .append("被搭讪的几率增加").append("3")
                .setForegroundColor(ContextCompat.getColor(context, R.color.red_ff2a66))
                .append("倍")
                .create()

        val imgList = item.imglist
        // Up to three images fill the three slots in order; a missing or empty entry leaves its
        // slot as it was.
        if (imgList != null && imgList.isNotEmpty()) {
            if (imgList.isNotEmpty() && !TextUtils.isEmpty(imgList[0])) {
                Glide.with(context)
                        .load(imgList[0])
                        .into(iv_photo1)
            }
            if (imgList.size > 1 && !TextUtils.isEmpty(imgList[1])) {
                Glide.with(context)
                        .load(imgList[1])
                        .into(iv_photo2)
            }
            if (imgList.size > 2 && !TextUtils.isEmpty(imgList[2])) {
                Glide.with(context)
                        .load(imgList[2])
                        .into(iv_photo3)
            }
        }

    }

    /**
     * The adapter passed in is the nested DynamicPicListAdapter, so its data is the tapped post's
     * image URLs; they go to NewPreviewActivity as "path", with the tapped position, so the
     * preview opens on that photo.
     */
    override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        (adapter.data as ArrayList<*>?)?.let {
            val intent = Intent(context, NewPreviewActivity::class.java)
            intent.putStringArrayListExtra("path", it as ArrayList<String>?)
            intent.putExtra("position", position)
            context.startActivity(intent)
        }
    }
}
