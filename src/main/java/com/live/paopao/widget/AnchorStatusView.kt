/*
 * Shows an anchor's free or busy state as a coloured indicator view next to a text label. The
 * constructor inflates the layout into this view and caches both child views, so setStatus can be
 * called any time after construction, and it always changes the background drawable and the label
 * together.
 */
package com.live.paopao.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import com.live.paopao.R

class AnchorStatusView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : RelativeLayout(context, attrs, defStyleAttr) {

    private lateinit var viewStatus: View
    private lateinit var tvStatus: TextView

    init {
        LayoutInflater.from(getContext()).inflate(R.layout.view_anchor_status, this, true).apply {
            viewStatus = findViewById(R.id.view_status)
            tvStatus = findViewById(R.id.tv_status)
        }
    }

    /**
     * setStatus switches on the enum constant itself, not on its int code.
     */
    enum class Status(val status: Int) {
        FREE(0), BUSY(1)
    }

    companion object {
        const val busyText = "忙碌"
        const val freeText = "空闲"
        const val busyBackground = R.drawable.shape_circle_yellow_ffba20
        const val freeBackground = R.drawable.shape_circle_green_32bf6c
    }

    fun setStatus(status: Status) {
        when (status) {
            Status.FREE -> {
                viewStatus.setBackgroundResource(freeBackground)
                tvStatus.text = freeText
            }
            Status.BUSY -> {
                viewStatus.setBackgroundResource(busyBackground)
                tvStatus.text = busyText
            }
        }
    }
}
