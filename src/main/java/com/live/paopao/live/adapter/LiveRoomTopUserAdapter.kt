/*
 * Binds the row of users shown at the top of a live room: a circle-cropped avatar with a
 * launcher-icon fallback, and the user's sendcost shortened by math into a compact label.
 */
package com.live.paopao.live.adapter

import android.text.TextUtils
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.live.paopao.R
import com.live.paopao.live.bean.UserlistItem
import kotlin.math.roundToInt

/**
 * Desc: 直播间 顶部的用户
 */
class LiveRoomTopUserAdapter(layoutId: Int, data: MutableList<UserlistItem>) :
    BaseQuickAdapter<UserlistItem, BaseViewHolder>(layoutId, data) {


    override fun convert(help: BaseViewHolder, item: UserlistItem) {
        val imageView = help.getView<ImageView>(R.id.iv_avatar)
        Glide.with(context)
            .load(item.avatar)
            .placeholder(R.mipmap.icon_head_launcher)
            .error(R.mipmap.icon_head_launcher)
            .apply(RequestOptions.circleCropTransform())
            .into(imageView)
        //贡献值 格式化显示
        help.setText(R.id.tv_cost, math(item.sendcost))
    }

    /**
     * These are scratch fields that math writes on each call and reads only after writing, so no
     * value carries over from one row to the next.
     */
    private var num: String = ""
    private var scaledValue = 0F // 换算单位后的值
    private var roundedValue = 0F // 存储四舍五入后的结果

    private fun math(cost: String): String {
        if (TextUtils.isEmpty(cost))
            return "0"

        val toInt = cost.toInt()
        // The thresholds are strict: 10000 stays "10000". 123456 becomes 12.3456, is rounded to
        // one decimal as 12.3 and shows "12.3W". 250000000 shows "2.5E".
        if (toInt > 100000000) {
            scaledValue = toInt / 100000000f
            roundedValue = (scaledValue * 10).roundToInt() / 10f // 存储四舍五入后的结果
            num = "${roundedValue}E"
        } else if (toInt > 10000) {
            scaledValue = toInt / 10000f
            roundedValue = (scaledValue * 10).roundToInt() / 10f // 存储四舍五入后的结果
            num = "${roundedValue}W"
        } else {
            num = toInt.toString()
        }

        return num
    }
}
