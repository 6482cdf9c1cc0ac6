package com.live.paopao.live.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.live.paopao.live.bean.DirectionEvent;

import org.greenrobot.eventbus.EventBus;

/**
 * Root of a live room that lets the viewer swipe to the neighbouring room. A vertical swipe longer
 * than a sixth of the height (that no child could scroll itself) posts a DirectionEvent on EventBus:
 * DIRECTION_DOWN when the finger moved down, DIRECTION_UP when it moved up. Each direction posts
 * only while allowed (setCanScrollDown / setCanScrollUp, both off until the room says there is a
 * neighbour).
 */
public class OverScrollLayout extends RelativeLayout {

    public static final int DIRECTION_DOWN = 16;
    public static final int DIRECTION_UP = 4096;

    private boolean mCanScrollDown;
    private boolean mCanScrollUp;
    private final int mTouchSlop;
    private float mDownX;
    private float mDownY;
    private boolean mDragging;

    public OverScrollLayout(Context context) {
        this(context, null);
    }

    public OverScrollLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public OverScrollLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setCanScrollDown(boolean canScrollDown) {
        mCanScrollDown = canScrollDown;
    }

    public void setCanScrollUp(boolean canScrollUp) {
        mCanScrollUp = canScrollUp;
    }

    public boolean isCanScrollDown() {
        return mCanScrollDown;
    }

    public boolean isCanScrollUp() {
        return mCanScrollUp;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = ev.getX();
                mDownY = ev.getY();
                mDragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = ev.getX() - mDownX;
                float dy = ev.getY() - mDownY;
                if (Math.abs(dy) > mTouchSlop && Math.abs(dy) > 2 * Math.abs(dx)
                        && isAllowed(dy) && !childCanScroll(this, mDownX, mDownY, dy > 0 ? -1 : 1)) {
                    mDragging = true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mDragging = false;
                break;
        }
        return mDragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = event.getX();
                mDownY = event.getY();
                return true;
            case MotionEvent.ACTION_UP:
                float dy = event.getY() - mDownY;
                mDragging = false;
                if (Math.abs(dy) > getHeight() / 6f && isAllowed(dy)) {
                    int direction = dy > 0 ? DIRECTION_DOWN : DIRECTION_UP;
                    EventBus.getDefault().post(new DirectionEvent(direction, dy, "up"));
                }
                return true;
            case MotionEvent.ACTION_CANCEL:
                mDragging = false;
                return true;
            default:
                return true;
        }
    }

    private boolean isAllowed(float dy) {
        return dy > 0 ? mCanScrollDown : mCanScrollUp;
    }

    /**
     * Whether a visible view under (x, y) (in parent's coordinates) can still scroll its own content
     * in the given direction (-1 towards the top, 1 towards the bottom); then the swipe is its own.
     */
    private static boolean childCanScroll(ViewGroup parent, float x, float y, int direction) {
        for (int i = parent.getChildCount() - 1; i >= 0; i--) {
            View child = parent.getChildAt(i);
            if (child.getVisibility() != VISIBLE) {
                continue;
            }
            float localX = x + parent.getScrollX() - child.getLeft() - child.getTranslationX();
            float localY = y + parent.getScrollY() - child.getTop() - child.getTranslationY();
            if (localX < 0 || localY < 0 || localX >= child.getWidth() || localY >= child.getHeight()) {
                continue;
            }
            if (child.canScrollVertically(direction)) {
                return true;
            }
            if (child instanceof ViewGroup && childCanScroll((ViewGroup) child, localX, localY, direction)) {
                return true;
            }
        }
        return false;
    }
}
