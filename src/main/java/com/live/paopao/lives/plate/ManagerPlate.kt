/*
 * Renders the fixed manager badge: its layout is inflated with no data bound and passed through
 * BitmapUtils.getBitmapFromView into a CenterAlignImageSpan, so each call gives the same image.
 */
package com.live.paopao.lives.plate

import android.content.Context
import android.text.style.ImageSpan
import android.view.LayoutInflater
import com.live.paopao.R
import com.live.paopao.util.BitmapUtils
import com.live.paopao.widget.CenterAlignImageSpan

class ManagerPlate(private val bean: PlateBean) : Plate {
    override fun getPlate(context: Context): ImageSpan {
        val managerPlate = LayoutInflater.from(context).inflate(R.layout.layout_plate_manager, null)
        return CenterAlignImageSpan(BitmapUtils.getBitmapFromView(managerPlate, context))
    }
}
