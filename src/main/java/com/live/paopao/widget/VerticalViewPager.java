/*
 * A ViewPager that takes vertical drags by swapping each touch event's X and Y before the base
 * class sees it, so a vertical drag reaches the ViewPager as a horizontal one.
 */
package com.live.paopao.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

public class VerticalViewPager extends ViewPager {

    public VerticalViewPager(Context context) {
        super(context);
    }

    public VerticalViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    // 交换 X Y 的值
    private MotionEvent swapTouchEvent(MotionEvent event) {
        float width = getWidth();
        float height = getHeight();
        // Scales each axis to the other's length. Example: on a 1080x1920 view, a touch at (270,
        // 1440) becomes (810, 480).
        float swappedX = (event.getY() / height) * width;
        float swappedY = (event.getX() / width) * height;
        event.setLocation(swappedX, swappedY);
        return event;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // Works on a copy from obtain so the original event passed in keeps its own coordinates.
        return super.onInterceptTouchEvent(swapTouchEvent(MotionEvent.obtain(event)));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {

        return super.onTouchEvent(swapTouchEvent(MotionEvent.obtain(event)));
    }
}
