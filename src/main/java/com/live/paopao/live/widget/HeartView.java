/*
 * An ImageView that adds only a settable idle flag; all three constructors pass straight to
 * ImageView, so drawing is unchanged.
 */
package com.live.paopao.live.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class HeartView extends ImageView {

    /**
     * Starts false and is only read or written through isIdle/setIdle.
     */
    private boolean idle;

    public HeartView(Context context) {
        super(context);
    }

    public HeartView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HeartView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public boolean isIdle() {
        return idle;
    }

    public void setIdle(boolean idle) {
        this.idle = idle;
    }
}
