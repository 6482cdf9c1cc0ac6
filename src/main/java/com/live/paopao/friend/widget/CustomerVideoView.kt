package com.live.paopao.friend.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.VideoView

/**
 * VideoView that takes the whole space its parent gives it instead of keeping the video's own
 * aspect ratio, so the anchor's video fills the background of the details page.
 */
class CustomerVideoView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : VideoView(context, attrs, defStyleAttr) {

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val width = View.getDefaultSize(0, widthMeasureSpec)
        val height = View.getDefaultSize(0, heightMeasureSpec)
        setMeasuredDimension(width, height)
    }
}
