/*
 * Binds the photo grid of a report: an item with a file shows that file with a delete icon, while
 * an item whose file is null stands for the add slot.
 */
package com.live.paopao.mine.adapter

import android.view.View
import android.widget.ImageView

import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.live.paopao.R
import com.live.paopao.glide.GlideRoundTransformWithCenterCrop
import com.live.paopao.mine.bean.PhotoFile

class ReportPhotoAdapter (layoutId: Int, data: MutableList<PhotoFile>) :
    BaseQuickAdapter<PhotoFile, BaseViewHolder>(layoutId, data) {
    override fun convert(holder: BaseViewHolder, item: PhotoFile) {
        val iv_add_photo = holder.getView<ImageView>(R.id.iv_add_photo_or_video)
        val iv_delete=holder.getView<ImageView>(R.id.iv_delete)
        // An item without a file is the "add" placeholder
        if (item.file==null){
            iv_add_photo.setImageResource(R.mipmap.icon_dynamic_add_white)
            iv_add_photo.isEnabled=true
            iv_delete.visibility=View.GONE
        }else{
            Glide.with(context).load(item.file)
                .apply(RequestOptions.bitmapTransform(GlideRoundTransformWithCenterCrop(8)))
                .into(iv_add_photo)
            // The image view is disabled for real photos, so only the add slot stays enabled.
            iv_add_photo.isEnabled=false
            iv_delete.visibility=View.VISIBLE
        }

    }

}
