/*
 * Renders a gift icon for a chat message: the ChatBean's gift id selects a drawable through
 * FrameAnimUtil, and the inflated layout is passed through BitmapUtils.getBitmapFromView into a
 * CenterAlignImageSpan.
 */
package com.live.paopao.lives.plate

import android.content.Context
import android.text.style.ImageSpan
import android.view.LayoutInflater
import android.widget.ImageView
import com.live.paopao.R
import com.live.paopao.live.util.FrameAnimUtil
import com.live.paopao.lives.bean.ChatBean
import com.live.paopao.util.BitmapUtils
import com.live.paopao.widget.CenterAlignImageSpan

class GiftPlate(private val bean: ChatBean) : Plate {
    override fun getPlate(context: Context): ImageSpan {
        val giftPlate = LayoutInflater.from(context).inflate(R.layout.layout_plate_gift, null)
        val ivGift: ImageView = giftPlate.findViewById(R.id.iv_gift)
        // giftId must be decimal text, or parseInt throws NumberFormatException.
        ivGift.setImageResource(FrameAnimUtil.getGiftIconDrawable(Integer.parseInt(bean.giftId)))
        return CenterAlignImageSpan(BitmapUtils.getBitmapFromView(giftPlate, context))
    }
}
