// Stand-in for the app's beauty control panel of the beauty renderer: an empty panel.
package com.live.paopao.faceunity.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.live.paopao.faceunity.OnFUControlListener;

/**
 * Stand-in for the app's beauty control panel (the sliders that drive the beauty renderer): an empty
 * panel that keeps the renderer it is given.
 */
public class BeautyControlView extends FrameLayout {

    private OnFUControlListener mListener;

    public BeautyControlView(Context context) {
        super(context);
    }

    public BeautyControlView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BeautyControlView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setOnFUControlListener(OnFUControlListener listener) {
        mListener = listener;
    }
}
