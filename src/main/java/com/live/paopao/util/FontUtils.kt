/*
 * Loads a bold font from the app's assets on every call and applies it to the given TextView.
 */
package com.live.paopao.util

import android.content.Context
import android.graphics.Typeface
import android.widget.TextView

object FontUtils {

    fun setTextFont(text: TextView, context: Context) {
        val type = Typeface.createFromAsset(context.assets, "fonts/Blogger Sans-Bold.otf")
        text.typeface = type
    }
}
