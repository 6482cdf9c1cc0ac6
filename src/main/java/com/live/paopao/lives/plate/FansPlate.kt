/*
 * Builds a fans badge: the layout's icon is picked by how many characters param holds, param
 * itself is shown as the text, and the filled view is passed through BitmapUtils.getBitmapFromView
 * into a CenterAlignImageSpan.
 */
package com.live.paopao.lives.plate

import android.content.Context
import android.text.style.ImageSpan
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.TextView
import com.live.paopao.R
import com.live.paopao.util.BitmapUtils
import com.live.paopao.widget.CenterAlignImageSpan

class FansPlate(private val bean: PlateBean) : Plate {
    override fun getPlate(context: Context): ImageSpan {
        val fansPlate = LayoutInflater.from(context).inflate(R.layout.layout_plate_fans, null)
        val ivIcon: ImageView = fansPlate.findViewById(R.id.iv_icon)
        val tvFans: TextView = fansPlate.findViewById(R.id.tv_fans)
        // The icon depends on string length, not numeric value: up to two characters, including
        // none, give icon_fans_2, and three or more give icon_fans_3.
        ivIcon.setImageResource(when {
            bean.param.length <= 2 -> R.mipmap.icon_fans_2
            bean.param.length == 3 -> R.mipmap.icon_fans_3
            bean.param.length == 4 -> R.mipmap.icon_fans_3
            else -> R.mipmap.icon_fans_3
        })
        tvFans.text = bean.param
        return CenterAlignImageSpan(BitmapUtils.getBitmapFromView(fansPlate, context))
    }
}
