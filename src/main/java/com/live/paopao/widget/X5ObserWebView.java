package com.live.paopao.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewTreeObserver;

import com.tencent.smtt.sdk.WebView;

/**
 * X5 WebView that reports the page's scroll position to an OnScrollChangedCallback whenever it
 * changes.
 */
public class X5ObserWebView extends WebView {

    private OnScrollChangedCallback onScrollChangedCallback;
    private int lastScrollX;
    private int lastScrollY;

    /**
     * The page scrolls inside the X5 wrapper, so the tree-wide scroll event is watched and the
     * web scroll offsets compared with the last ones seen.
     */
    private final ViewTreeObserver.OnScrollChangedListener scrollWatcher = () -> {
        int x = getWebScrollX();
        int y = getWebScrollY();
        if (x != lastScrollX || y != lastScrollY) {
            lastScrollX = x;
            lastScrollY = y;
            if (onScrollChangedCallback != null) {
                onScrollChangedCallback.onScroll(x, y);
            }
        }
    };

    public X5ObserWebView(Context context) {
        super(context);
    }

    public X5ObserWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public X5ObserWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        getViewTreeObserver().addOnScrollChangedListener(scrollWatcher);
    }

    @Override
    protected void onDetachedFromWindow() {
        getViewTreeObserver().removeOnScrollChangedListener(scrollWatcher);
        super.onDetachedFromWindow();
    }

    public void setOnScrollChangedCallback(OnScrollChangedCallback onScrollChangedCallback) {
        this.onScrollChangedCallback = onScrollChangedCallback;
    }

    public interface OnScrollChangedCallback {
        /**
         * @param l horizontal scroll offset of the page
         * @param t vertical scroll offset of the page; 0 at the top
         */
        void onScroll(int l, int t);
    }
}
