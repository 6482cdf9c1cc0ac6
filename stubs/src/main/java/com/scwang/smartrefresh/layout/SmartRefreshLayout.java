/** Stand-in for SmartRefreshLayout 1.x's SmartRefreshLayout: a FrameLayout around the content that keeps the listeners and the refresh/load state. */
package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import androidx.annotation.NonNull;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

/**
 * Holds its content like a FrameLayout. There is no pull gesture and no header: a refresh starts
 * with autoRefresh, which calls the refresh listener at once, and ends with finishRefresh.
 */
public class SmartRefreshLayout extends FrameLayout implements RefreshLayout {
    private OnRefreshListener refreshListener;
    private OnLoadMoreListener loadMoreListener;
    private boolean enableRefresh = true;
    private boolean enableLoadMore = true;
    private boolean enableAutoLoadMore = true;
    private boolean refreshing;
    private boolean loading;

    public SmartRefreshLayout(Context context) { super(context); }
    public SmartRefreshLayout(Context context, AttributeSet attrs) { super(context, attrs); }
    public SmartRefreshLayout(Context context, AttributeSet attrs, int defStyleAttr) { super(context, attrs, defStyleAttr); }

    @Override public SmartRefreshLayout setOnRefreshListener(OnRefreshListener listener) { refreshListener = listener; return this; }
    @Override public SmartRefreshLayout setOnLoadMoreListener(OnLoadMoreListener listener) { loadMoreListener = listener; return this; }
    @Override public SmartRefreshLayout setEnableRefresh(boolean enabled) { enableRefresh = enabled; return this; }
    @Override public SmartRefreshLayout setEnableLoadMore(boolean enabled) { enableLoadMore = enabled; return this; }
    @Override public SmartRefreshLayout setEnableAutoLoadMore(boolean enabled) { enableAutoLoadMore = enabled; return this; }
    @Override public SmartRefreshLayout finishRefresh() { refreshing = false; return this; }
    @Override public SmartRefreshLayout finishLoadMore() { loading = false; return this; }

    /** Starts a refresh at once (the real one animates the header first): calls the refresh listener. */
    @Override
    public boolean autoRefresh() {
        if (!enableRefresh || refreshing) return false;
        refreshing = true;
        if (refreshListener != null) refreshListener.onRefresh(this);
        return true;
    }

    /** Starts loading more at once: calls the load-more listener. */
    public boolean autoLoadMore() {
        if (!enableLoadMore || loading) return false;
        loading = true;
        if (loadMoreListener != null) loadMoreListener.onLoadMore(this);
        return true;
    }

    public boolean isRefreshing() { return refreshing; }
    public boolean isLoading() { return loading; }

    @NonNull @Override public ViewGroup getLayout() { return this; }
}
