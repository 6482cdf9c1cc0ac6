/*
 * Builds an anchor-level badge: a layout is inflated and given an icon and the raw level text,
 * then passed through BitmapUtils.getBitmapFromView and wrapped in a CenterAlignImageSpan.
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

class AnchorLevelPlate(private val bean: PlateBean) : Plate {
    override fun getPlate(context: Context): ImageSpan {
        val levelPlate = LayoutInflater.from(context).inflate(R.layout.layout_plate_anchor_level, null)
        val ivAnchorLevel: ImageView = levelPlate.findViewById(R.id.iv_anchor_level)
        val tvAnchorLevel: TextView = levelPlate.findViewById(R.id.tv_anchor_level)
        // Integer division groups levels by tens and the next line caps the group at 3, so "27"
        // gives 2 and "45" gives 4, shown as 3; a non-numeric param makes parseInt throw
        // NumberFormatException.
        val level: Int = Integer.parseInt(bean.param) / 10
        ivAnchorLevel.setImageResource(if (level <= 3) FrameAnimUtil.getAnchorLiveDrawable(level) else FrameAnimUtil.getAnchorLiveDrawable(3))
        tvAnchorLevel.text = bean.param
        return CenterAlignImageSpan(BitmapUtils.getBitmapFromView(levelPlate, context))
    }
}
