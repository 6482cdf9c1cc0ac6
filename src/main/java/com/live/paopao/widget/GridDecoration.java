/*
 * Subclasses decide, for each adapter position, which of an item's four sides get a band.
 * getItemOffsets reserves that much space around the item, and onDraw fills the same space with
 * the paint. Both ask getItemSidesIsHaveOffsets in the same way, so the gap and the band line up.
 * Items with no adapter position get neither a gap nor a band.
 */
package com.live.paopao.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Puts a band of dividerWidth dp in the given colour on the sides of each item that
 * getItemSidesIsHaveOffsets picks: {left, top, right, bottom}.
 */
public abstract class GridDecoration extends RecyclerView.ItemDecoration {

    private final int dividerWidth;
    private final Paint paint = new Paint();

    public GridDecoration(Context context, int dividerWidthDp, int color) {
        // A null context falls back to density 1, so the width counts as raw pixels. For example,
        // 2 dp at density 3 gives 6 px.
        float density = context != null ? context.getResources().getDisplayMetrics().density : 1f;
        dividerWidth = Math.round(dividerWidthDp * density);
        paint.setColor(color);
        paint.setStyle(Paint.Style.FILL);
    }

    /**
     * @return four flags for the item at itemPosition: left, top, right, bottom
     */
    public abstract boolean[] getItemSidesIsHaveOffsets(int itemPosition);

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent,
                               @NonNull RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        // Items being removed or not yet bound have NO_POSITION, and they are given no space.
        if (position == RecyclerView.NO_POSITION) {
            outRect.set(0, 0, 0, 0);
            return;
        }
        // The array needs at least four entries, in the order left, top, right, bottom, or the
        // indexing throws.
        boolean[] sides = getItemSidesIsHaveOffsets(position);
        outRect.set(sides[0] ? dividerWidth : 0, sides[1] ? dividerWidth : 0,
                sides[2] ? dividerWidth : 0, sides[3] ? dividerWidth : 0);
    }

    @Override
    public void onDraw(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            int position = parent.getChildAdapterPosition(child);
            if (position == RecyclerView.NO_POSITION) {
                continue;
            }
            boolean[] sides = getItemSidesIsHaveOffsets(position);
            RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) child.getLayoutParams();
            // RecyclerView places the decoration inset outside the item's margins, so the bands
            // start past the margins to cover exactly the reserved gap.
            int left = child.getLeft() - lp.leftMargin;
            int top = child.getTop() - lp.topMargin;
            int right = child.getRight() + lp.rightMargin;
            int bottom = child.getBottom() + lp.bottomMargin;
            // Horizontal bands span the corners too, so neighbouring bands meet.
            int outerLeft = sides[0] ? left - dividerWidth : left;
            int outerRight = sides[2] ? right + dividerWidth : right;
            // Vertical bands cover only the item's height, and the corner squares come from the
            // horizontal bands.
            if (sides[0]) {
                c.drawRect(left - dividerWidth, top, left, bottom, paint);
            }
            if (sides[1]) {
                c.drawRect(outerLeft, top - dividerWidth, outerRight, top, paint);
            }
            if (sides[2]) {
                c.drawRect(right, top, right + dividerWidth, bottom, paint);
            }
            if (sides[3]) {
                c.drawRect(outerLeft, bottom, outerRight, bottom + dividerWidth, paint);
            }
        }
    }
}
