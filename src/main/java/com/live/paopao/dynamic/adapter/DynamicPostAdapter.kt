/*
 * Binds the photo slots of a post editor. A PhotoFile with no file is the add slot: it shows the
 * add icon, stays enabled and hides the close icon. A PhotoFile with a file shows that picture
 * with a rounded center crop, is disabled and shows the close icon.
 */
package com.live.paopao.dynamic.adapter

import android.view.View
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.live.paopao.R
import com.live.paopao.glide.GlideRoundTransformWithCenterCrop
import com.live.paopao.mine.bean.PhotoFile

class DynamicPostAdapter(layoutId: Int, data: MutableList<PhotoFile>) : BaseQuickAdapter<PhotoFile, BaseViewHolder>(layoutId, data) {
    override fun convert(holder: BaseViewHolder, item: PhotoFile) {
        val iv_photo = holder.getView<ImageView>(R.id.iv_add_photo_or_video)
        val iv_close = holder.getView<ImageView>(R.id.iv_close)
        if (item.file == null) {
            iv_photo.setImageResource(R.mipmap.icon_dynamic_add_photo)
            iv_photo.isEnabled = true
            iv_close.visibility = View.GONE
        } else {
            val options = RequestOptions
                    .bitmapTransform(GlideRoundTransformWithCenterCrop(8))
            Glide.with(context).load(item.file).apply(options).into(iv_photo)
            // Disabling a filled slot's image view leaves only the empty slot answering taps on
            // the image itself.
            iv_photo.isEnabled = false
            iv_close.visibility = View.VISIBLE
        }
    }
}
