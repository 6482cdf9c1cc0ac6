/*
 * Binds each image URL of a post's photo grid and picks which corners of the picture get rounded
 * from its cell in a three-column layout. Column and row come from the item's index in data:
 * column is index % 3 and row is index / 3. The chosen corner flags are set on a
 * GlideRoundTransformWithCenterCrop2 with an 8 dp radius, and Glide then loads the URL into
 * iv_photo without animation.
 */
package com.live.paopao.dynamic.adapter

import android.widget.ImageView
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.live.paopao.R
import com.live.paopao.glide.GlideRoundTransformWithCenterCrop2
import com.norrarel.paopao.framework.utils.DisplayUtil

class DynamicPicListAdapter(layout: Int, list: MutableList<String>) : BaseQuickAdapter<String, BaseViewHolder>(layout, list) {
    override fun convert(helper: BaseViewHolder, item: String) {
        // The index comes from indexOf, so a repeated URL takes the position of its first copy;
        // for example, index 4 gives column 1, row 1.
        val index = data.indexOf(item)
        val size = data.size
        val left = index % 3
        val top = index / 3


        val transform = GlideRoundTransformWithCenterCrop2(context, DisplayUtil.dp2px(context, 8f))
        val iv_photo: ImageView = helper.getView(R.id.iv_photo)

        if (top == 0) {
            // With a single row (size <= 3), the first cell gets flags true,false,true,false, and
            // the last cell, if not in column 0, gets false,true,false,true; with size 3, index 1
            // gets no call.
            if (size <= 3) {
                when (left) {
                    0 -> {
                        transform.setNeedCorner(true, false, true, false)
                    }
                    else -> {
                        if (index == size - 1) {
                            transform.setNeedCorner(false, true, false, true)
                        }
                    }
                }
            } else {
                // In a first row that has more rows below it, column 0 sets only the first flag,
                // column 2 sets only the second, and column 1 sets none.
                when (left) {
                    0 -> {
                        transform.setNeedCorner(true, false, false, false)
                    }
                    1 -> {

                    }
                    else -> {
                        transform.setNeedCorner(false, true, false, false)
                    }
                }
            }
        } else if (top == 0) {
            if (size <= 6) {
                when (left) {
                    1 -> {
                        transform.setNeedCorner(false, false, true, false)
                    }
                    else -> {
                        if (index == size - 1) {
                            transform.setNeedCorner(false, false, false, true)
                        }
                    }
                }
            }
        } else {
            // In later rows, column 0 sets only the third flag, and the last item, if not in
            // column 0, sets only the fourth; every other cell gets no setNeedCorner call.
            when (left) {
                0 -> {
                    transform.setNeedCorner(false, false, true, false)
                }
                else -> {
                    if (index == size - 1) {
                        transform.setNeedCorner(false, false, false, true)
                    }
                }

            }
        }
        Glide.with(context).load(item).transform(transform).dontAnimate().into(iv_photo)
    }
}
