/*
 * A SwipeRefreshLayout for an X5 WebView child that allows pull-to-refresh only when the WebView's
 * inner content is scrolled to its top.
 */
package com.live.paopao.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.tencent.smtt.sdk.WebView;

public class X5WebViewSwipeRefreshLayout extends SwipeRefreshLayout {

    public X5WebViewSwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean canChildScrollUp() {
        View view = getChildAt(0);
        if (view != null && view instanceof WebView) {
            // The X5 WebView's scroll offset is read from its first inner child. A non-zero
            // scrollY means the content can still scroll up, which blocks the refresh gesture.
            View webViewChildAt = ((WebView) view).getChildAt(0);
            if (webViewChildAt != null) {
                return webViewChildAt.getScrollY() != 0;
            }
        }

        // Falls back to the base check when there is no WebView child or it has no inner child.
        return super.canChildScrollUp();

    }
}
