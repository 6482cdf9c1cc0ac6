/*
 * A custom View that uses @JvmOverloads for the usual three constructors and adds no drawing or
 * state.
 */
package com.live.paopao.live.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View

class LuckyDrawRouletteView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    View(context, attrs, defStyleAttr) {

}
