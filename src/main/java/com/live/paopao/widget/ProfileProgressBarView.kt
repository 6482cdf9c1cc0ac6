/*
 * Shows a percentage both as a number and as a bar whose width is that fraction of a full-length
 * track view. setProgress clamps the value, updates the text at once, and posts the resize so that
 * it runs after the track has been measured.
 */
package com.live.paopao.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import com.live.paopao.R

class ProfileProgressBarView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : RelativeLayout(context, attrs, defStyleAttr) {

    private var progress: Int = 0
    init {
        LayoutInflater.from(getContext()).inflate(R.layout.view_profile_progress_bar, this, true)
    }

    fun setProgress(p: Int) {
        progress = p
        if (progress < 0) {
            progress = 0
        }
        if (progress > 100) {
            progress = 100
        }
        findViewById<TextView>(R.id.tv_progress_number).text = "$progress%"
        // Width is only known after layout, so resize the bar once measured
        findViewById<View>(R.id.tv_progress_length).post {
            val length = findViewById<TextView>(R.id.tv_progress_all_length).measuredWidth
            val view = findViewById<View>(R.id.tv_progress_length)
            val params = view.layoutParams
            // The multiply happens before the divide in integer maths: a 300 px track at 45% gives
            // 13500/100 = 135 px. Dividing first would give 0 for any value below 100.
            params.width = length * progress/100
            findViewById<View>(R.id.tv_progress_length).layoutParams = params
        }
    }

}
