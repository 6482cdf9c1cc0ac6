/*
 * Binds one user's dynamic post into a list row for BaseQuickAdapter, with load-more support added
 * through LoadMoreModule. For each row, convert fills the text fields from the bean and picks the
 * like icon from islike. It then chooses a photo layout from the size of imglist: one picture goes
 * to a single rounded image view, several go to a three-column grid backed by
 * DynamicPicListAdapter, and none hides both. Both photo views are set on every bind because row
 * holders are reused.
 */
package com.live.paopao.friend.adapter

import android.view.View
import android.widget.ImageView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.BitmapImageViewTarget
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.live.paopao.R
import com.live.paopao.bean.UserDynamicList
import com.live.paopao.dynamic.adapter.DynamicPicListAdapter
import com.live.paopao.glide.GlideRoundTransformWithCenterCrop
import com.live.paopao.glide.UniformScaleTarget
import com.norrarel.paopao.framework.utils.DisplayUtil

class OtherDynamicAdapter(layoutId: Int, data: MutableList<UserDynamicList.ListBean>) : BaseQuickAdapter<UserDynamicList.ListBean, BaseViewHolder>(layoutId, data), LoadMoreModule {
    override fun convert(helper: BaseViewHolder, item: UserDynamicList.ListBean) {
        val initViewTarget = helper.getView<ImageView>(2131296988)
        val imgAssist = helper.getView<ImageView>(R.id.iv_assist)
        // The two count fields show a text label when the server string is exactly "0"; for
        // example, likecount "0" shows the label, "12" shows 12, and an empty string is shown as
        // is.
        helper
                .setText(2131298217, item.likecount)
                .setText(2131298306, item.inserttime)
                .setText(R.id.tv_content, item.sharetitle)
                .setText(R.id.tv_assist_count, if ("0" == item.likecount) "点赞" else item.likecount)
                .setText(R.id.tv_comment_count, if (item.commentcount == "0") "评论" else item.commentcount)

        // An islike value of 1 selects the checked icon; any other value, including 0, shows the
        // gray one.
        Glide.with(context).load(if (item.islike == 1) R.mipmap.icon_dyanmic_like_checked else R.mipmap.icon_dynamic_assist_gray).into(imgAssist)
        val imageView = helper.getView(R.id.iv_phone) as ImageView
        val recyclerView = helper.getView(R.id.rcy_dynamic_photo) as RecyclerView
        val list = item.imglist
        // Each branch sets the visibility of both views, so a reused row from a post with a
        // different photo count does not keep its old layout.
        if (list != null && list.isNotEmpty()) {
            if (list.size == 1) {
                imageView.setVisibility(View.VISIBLE)
                recyclerView.setVisibility(View.GONE)
                val scaleTarget = UniformScaleTarget(imageView)
                // The four bounds, 170 and 226 dp, are converted to pixels with DisplayUtil before
                // being passed to UniformScaleTarget.
                scaleTarget.setImageSize(DisplayUtil.dp2px(context, 170f),
                        DisplayUtil.dp2px(context, 226f),
                        DisplayUtil.dp2px(context, 226f),
                        DisplayUtil.dp2px(context, 170f))
                scaleTarget.waitForLayout()
                // Loads item.shareimg as a bitmap with a corner radius of 12 through
                // GlideRoundTransformWithCenterCrop; the same mipmap is shown while loading, for a
                // null URL and on failure.
                Glide.with(context).asBitmap().load(item.shareimg)
                        .placeholder(R.mipmap.icon_live_guard_background)
                        .fallback(R.mipmap.icon_live_guard_background)
                        .error(R.mipmap.icon_live_guard_background)
                        .apply(RequestOptions.bitmapTransform(GlideRoundTransformWithCenterCrop(12)))
                        .into(scaleTarget)

            } else {
                imageView.setVisibility(View.GONE)
                recyclerView.setVisibility(View.VISIBLE)
                // A new grid adapter and layout manager are created on every bind, and the cast
                // assumes imglist holds strings.
                val picAdapter = DynamicPicListAdapter(R.layout.item_dynamic_pic, list as MutableList<String>)
                recyclerView.setLayoutManager(GridLayoutManager(context, 3))
                recyclerView.setAdapter(picAdapter)
            }
        } else {
            recyclerView.setVisibility(View.GONE)
            imageView.setVisibility(View.GONE)
        }
    }

}
