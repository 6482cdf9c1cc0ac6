/*
 * Binds wealth level rows: the reward image, the reward title, a level label, and whether the
 * level has been reached.
 */
package com.live.paopao.mine.adapter

import android.widget.ImageView

import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.live.paopao.R
import com.live.paopao.mine.bean.UserLevelConfig

/**
 * 财富等级列表
 */
class RichLevelAdapter (layoutId: Int, data: MutableList<UserLevelConfig>) :
    BaseQuickAdapter<UserLevelConfig, BaseViewHolder>(layoutId, data) {
    override fun convert(helper: BaseViewHolder, item: UserLevelConfig) {
        val ivPhoto = helper.getView<ImageView>(R.id.iv_photo)
        Glide.with(context).load(item.img).into(ivPhoto)
        // A count of "1" shows the gift name alone; otherwise the count is appended, so giftcount
        // "5" shows the name followed by "*5".
        if ("1" == item.giftcount){
            helper.setText(R.id.tv_title,"${item.giftname}")
        }else{
            helper.setText(R.id.tv_title, item.giftname + "*" + item.giftcount)
        }
        helper.setText(R.id.tv_lv,"LV." + item.levelname)
        // state "1" shows 已获得 (obtained) in orange; any other value shows 暂未获得 (not yet obtained)
        // in gray.
        if (item.state == "1") {
            helper.setText(R.id.tv_state,"已获得")
            helper.setTextColorRes(R.id.tv_state, R.color.orange_f5a623)
        } else {
            helper.setText(R.id.tv_state,"暂未获得")
            helper.setTextColorRes(R.id.tv_state, R.color.gray_bfbbbc)
        }

    }

}
