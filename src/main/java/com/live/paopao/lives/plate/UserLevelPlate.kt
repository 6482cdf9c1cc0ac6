/*
 * Builds a user-level badge: param is parsed to pick a level drawable from FrameAnimUtil and is
 * also shown verbatim as text, and the inflated layout is passed through
 * BitmapUtils.getBitmapFromView into a CenterAlignImageSpan.
 */
package com.live.paopao.lives.plate

import android.content.Context
import android.text.style.ImageSpan
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.TextView
import com.live.paopao.R
import com.live.paopao.live.util.FrameAnimUtil
import com.live.paopao.util.BitmapUtils
import com.live.paopao.widget.CenterAlignImageSpan

class UserLevelPlate(private val bean: PlateBean) : Plate {
    override fun getPlate(context: Context): ImageSpan {
        val levelPlate = LayoutInflater.from(context).inflate(R.layout.layout_plate_user_level, null)
        val ivUserLevel: ImageView = levelPlate.findViewById(R.id.iv_user_level)
        val tvUserLevel: TextView = levelPlate.findViewById(R.id.tv_user_level)
        // Unlike the anchor badge, the full parsed level goes to FrameAnimUtil with no grouping or
        // cap; non-numeric text makes parseInt throw NumberFormatException.
        ivUserLevel.setImageResource(FrameAnimUtil.getAudienceLiveDrawable(Integer.parseInt(bean.param)))
        tvUserLevel.text = bean.param
        return CenterAlignImageSpan(BitmapUtils.getBitmapFromView(levelPlate, context))
    }
}
