/*
 * Renders one badge as an ImageSpan that can be placed in text.
 */
package com.live.paopao.lives.plate

import android.content.Context
import android.text.style.ImageSpan

interface Plate {
    fun getPlate(context: Context): ImageSpan
}
