package com.live.paopao.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * LinearLayoutManager that survives the "Inconsistency detected" crash RecyclerView throws when
 * the adapter's data changed without a matching notify call: the layout pass is logged and
 * skipped, and the next notify lays the list out again.
 */
public class BugLinearLayoutManager extends LinearLayoutManager {

    public BugLinearLayoutManager(Context context) {
        super(context);
    }

    public BugLinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }

    public BugLinearLayoutManager(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        try {
            super.onLayoutChildren(recycler, state);
        } catch (IndexOutOfBoundsException e) {
            Log.w("BugLinearLayoutManager", "layout skipped: " + e.getMessage());
        }
    }

    /**
     * Predictive animations need the old and new data to agree; they are off so a stale count
     * can't break them.
     */
    @Override
    public boolean supportsPredictiveItemAnimations() {
        return false;
    }
}
