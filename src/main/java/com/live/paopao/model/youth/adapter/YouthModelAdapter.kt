/*
 * Binds a list of YouthModelBean items to rows, showing each item's content string as an image
 * loaded by Glide.
 */
package com.live.paopao.model.youth.adapter

import android.widget.ImageView

import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.live.paopao.R
import com.live.paopao.glide.GlideRoundTransformWithCenterCrop
import com.live.paopao.model.youth.bean.YouthModelBean

class YouthModelAdapter(layoutId: Int, data: MutableList<YouthModelBean>) :
    BaseQuickAdapter<YouthModelBean, BaseViewHolder>(layoutId, data) {
    override fun convert(helper: BaseViewHolder, item: YouthModelBean) {
        // content is the Glide load source; the transform crops the image to fill the view and
        // rounds its corners with the argument 10.
        Glide.with(context).load(item.content)
            .apply(RequestOptions.bitmapTransform(GlideRoundTransformWithCenterCrop(10)))
            .into(helper.getView<ImageView>(R.id.iv_youth_model))

    }

}
