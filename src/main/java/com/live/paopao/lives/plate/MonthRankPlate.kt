/*
 * Builds a monthly-rank badge, picking one of five rank icons from the numeric param and passing
 * the inflated layout through BitmapUtils.getBitmapFromView into a CenterAlignImageSpan.
 */
package com.live.paopao.lives.plate

import android.content.Context
import android.text.style.ImageSpan
import android.view.LayoutInflater
import android.widget.ImageView
import com.live.paopao.R
import com.live.paopao.util.BitmapUtils
import com.live.paopao.widget.CenterAlignImageSpan

class MonthRankPlate(private val bean: PlateBean) : Plate {
    override fun getPlate(context: Context): ImageSpan {
        val monthPlate = LayoutInflater.from(context).inflate(R.layout.layout_plate_month_rank, null)
        val ivRankLevel: ImageView = monthPlate.findViewById(R.id.iv_rank_level)
        // Ranks 1 to 3 get their own icons, 4 to 10 share icon_month4, and any other number, such
        // as 0 or 11, gets icon_month5; a non-numeric param makes parseInt throw
        // NumberFormatException.
        ivRankLevel.setImageResource(when {
            Integer.parseInt(bean.param) == 1 -> R.mipmap.icon_month1
            Integer.parseInt(bean.param) == 2 -> R.mipmap.icon_month2
            Integer.parseInt(bean.param) == 3 -> R.mipmap.icon_month3
            4 <= Integer.parseInt(bean.param) && 10 >= Integer.parseInt(bean.param) -> R.mipmap.icon_month4
            else -> R.mipmap.icon_month5
        })
        return CenterAlignImageSpan(BitmapUtils.getBitmapFromView(monthPlate, context))
    }
}
