/*
 * Yields a placeholder span whose new ColorDrawable has empty bounds, so the span takes no width.
 */
package com.live.paopao.lives.plate

import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.text.style.ImageSpan

class EmptyPlate : Plate {
    override fun getPlate(context: Context): ImageSpan {
        return ImageSpan(ColorDrawable())
    }
}
