/*
 * getItemOffsets and onDraw each work out, from the adapter position and the span count, whether
 * an item is in the last column or the last row. They reserve a gap on its right and bottom to
 * match, then fill that gap with the paint. Each item counts as one cell, so its column is
 * position % spanCount and its row is position / spanCount. Items with no adapter position get no
 * gap.
 */
package com.live.paopao.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Grid lines of dividerWidth dp between the cells of a grid: right of every cell but the last
 * column and below every cell but the last row. Without a GridLayoutManager it acts as one column.
 */
public class GridDividerItemDecoration extends RecyclerView.ItemDecoration {

    private final int dividerWidth;
    private final Paint paint = new Paint();

    public GridDividerItemDecoration(Context context, float dividerWidthDp, int color) {
        // At least one pixel, so a 0.5 dp line still shows on low densities.
        dividerWidth = Math.max(1, Math.round(dividerWidthDp * context.getResources().getDisplayMetrics().density));
        paint.setColor(color);
        paint.setStyle(Paint.Style.FILL);
    }

    private int spanCount(RecyclerView parent) {
        RecyclerView.LayoutManager lm = parent.getLayoutManager();
        return lm instanceof GridLayoutManager ? ((GridLayoutManager) lm).getSpanCount() : 1;
    }

    private boolean isLastColumn(int position, int spanCount) {
        // For example, with 3 columns, position 5 gives 5 % 3 = 2, which is the last column.
        return position % spanCount == spanCount - 1;
    }

    private boolean isLastRow(int position, int spanCount, int itemCount) {
        // The row count rounds up. For example, 7 items in 3 columns make (7 + 2) / 3 = 3 rows, so
        // position 6 (6 / 3 = 2) is in the last row.
        int rows = (itemCount + spanCount - 1) / spanCount;
        return position / spanCount == rows - 1;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent,
                               @NonNull RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        if (position == RecyclerView.NO_POSITION) {
            outRect.set(0, 0, 0, 0);
            return;
        }
        int spanCount = spanCount(parent);
        // The row test uses the state's item count for this layout pass rather than the adapter's
        // count.
        int itemCount = state.getItemCount();
        outRect.set(0, 0, isLastColumn(position, spanCount) ? 0 : dividerWidth,
                isLastRow(position, spanCount, itemCount) ? 0 : dividerWidth);
    }

    @Override
    public void onDraw(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        int spanCount = spanCount(parent);
        int itemCount = state.getItemCount();
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            int position = parent.getChildAdapterPosition(child);
            if (position == RecyclerView.NO_POSITION) {
                continue;
            }
            boolean lastColumn = isLastColumn(position, spanCount);
            boolean lastRow = isLastRow(position, spanCount, itemCount);
            if (!lastColumn) {
                // Outside the last row, the right band runs down through the gap below as well,
                // filling the square where the two lines cross.
                c.drawRect(child.getRight(), child.getTop(), child.getRight() + dividerWidth,
                        child.getBottom() + (lastRow ? 0 : dividerWidth), paint);
            }
            if (!lastRow) {
                // The bottom band spans only the cell's width, because the corner already comes
                // from the right band.
                c.drawRect(child.getLeft(), child.getBottom(), child.getRight(),
                        child.getBottom() + dividerWidth, paint);
            }
        }
    }
}
