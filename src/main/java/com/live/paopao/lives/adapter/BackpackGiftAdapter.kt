/*
 * Binds backpack gift entries into cells. Each cell shows its image through Glide, its count with
 * a 个 suffix, and either its name or its expiry time. A selection background follows each item's
 * checked flag.
 */
package com.live.paopao.lives.adapter

import android.text.TextUtils
import android.widget.ImageView
import android.widget.RelativeLayout
import androidx.annotation.LayoutRes
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.live.paopao.R
import com.live.paopao.bean.LiveGiftList

class BackpackGiftAdapter : BaseQuickAdapter<LiveGiftList.ListBean, BaseViewHolder> {

  constructor(@LayoutRes layoutResId: Int, data: MutableList<LiveGiftList.ListBean>) : super(layoutResId, data)

  override fun convert(helper: BaseViewHolder, item: LiveGiftList.ListBean) {
    val ivGift: ImageView = helper.getView(R.id.iv_gift)
    val rlRoot: RelativeLayout = helper.getView(R.id.rl_root)
    Glide.with(context).load(item.giftimg).into(ivGift)

    helper.setText(R.id.tv_cost, "${item.giftnum}个")
        .setText(R.id.tv_gift_name, item.giftname)


    // A non-empty endtime overwrites the name that was just set, so the label shows the expiry
    // instead.
    if (!TextUtils.isEmpty(item.endtime)) {
      helper.setText(R.id.tv_gift_name, item.endtime)
    }

    if (item.checked) {
      rlRoot.setBackgroundResource(R.drawable.shape_live_gift_select)
    } else {
      // Resource 0 clears the background, so a reused holder does not keep the selected shape from
      // another item.
      rlRoot.setBackgroundResource(0)
    }

  }
}
