package com.live.paopao.widget;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Scroll listener for paged lists: calls onLoadMore with the next page number when the last item
 * comes into view, once per growth of the list. It also reports whether the list is scrolling
 * (isScroll) and whether it is at its top (setEnabled, e.g. to switch a pull-to-refresh on).
 */
public abstract class EndLessOnScrollListener extends RecyclerView.OnScrollListener {

    private final LinearLayoutManager layoutManager;
    private int currentPage = 1;
    /**
     * The item count when the last page was asked for; a bigger count means it arrived.
     */
    private int previousTotal = 0;
    private boolean loading = true;

    public EndLessOnScrollListener(LinearLayoutManager layoutManager) {
        this.layoutManager = layoutManager;
    }

    @Override
    public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
        isScroll(newState != RecyclerView.SCROLL_STATE_IDLE);
    }

    @Override
    public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        int firstVisible = layoutManager.findFirstVisibleItemPosition();
        setEnabled(firstVisible <= 0 && layoutManager.findFirstCompletelyVisibleItemPosition() <= 0);
        int visibleCount = recyclerView.getChildCount();
        int totalCount = layoutManager.getItemCount();
        if (loading && totalCount > previousTotal) {
            loading = false;
            previousTotal = totalCount;
        }
        if (!loading && dy > 0 && totalCount > 0 && firstVisible + visibleCount >= totalCount) {
            currentPage++;
            loading = true;
            onLoadMore(currentPage);
        }
    }

    /**
     * Starts over from page 1, e.g. for a new search.
     */
    public void onRefresh() {
        currentPage = 1;
        previousTotal = 0;
        loading = true;
    }

    public abstract void onLoadMore(int currentPage);

    public abstract void isScroll(boolean scrolling);

    public abstract void setEnabled(boolean atTop);
}
