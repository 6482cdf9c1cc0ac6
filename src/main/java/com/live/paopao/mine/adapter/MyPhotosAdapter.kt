/*
 * Binds each MyPhoto to a row by loading photourl into iv_photo with
 * GlideRoundTransformWithCenterCrop(12) as the bitmap transform; nothing else is set.
 */
package com.live.paopao.mine.adapter

import android.widget.ImageView

import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.live.paopao.R
import com.live.paopao.bean.MyPhoto
import com.live.paopao.glide.GlideRoundTransformWithCenterCrop

class MyPhotosAdapter(layoutId: Int,data : MutableList<MyPhoto>) :
    BaseQuickAdapter<MyPhoto, BaseViewHolder>(layoutId,data) {
    override fun convert(holder: BaseViewHolder, item: MyPhoto) {
        val iv_img = holder.getView<ImageView>(R.id.iv_photo)
        // Glide cancels any earlier load into the same view, so a recycled row does not receive
        // the old photo.
        Glide.with(context).load(item.photourl)
            .apply(RequestOptions.bitmapTransform(GlideRoundTransformWithCenterCrop(12)))
            .into(iv_img)
    }

}
