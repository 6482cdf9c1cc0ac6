package com.norrarel.paopao.framework.utils

import android.content.Context
import android.content.res.Resources
import android.util.DisplayMetrics

/**
 * Unit and screen size helpers. A null context falls back to the system display metrics.
 */
object DisplayUtil {

    private fun metrics(context: Context?): DisplayMetrics {
        return (context?.resources ?: Resources.getSystem()).displayMetrics
    }

    /** dp to whole pixels, rounded. */
    fun dp2px(context: Context?, dpValue: Float): Int {
        return (dpValue * metrics(context).density + 0.5f).toInt()
    }

    fun getScreenWidth(context: Context?): Int {
        return metrics(context).widthPixels
    }

    fun getScreenHeight(context: Context?): Int {
        return metrics(context).heightPixels
    }
}
