/*
 * Draws divider lines over a GridView's visible cells after the cells themselves are drawn.
 * dispatchDraw works out each child's row and column from its child index and the column count,
 * then strokes a right edge and a bottom edge where another cell follows. All lines share one
 * 1-pixel stroke paint, whose colour setLineColor replaces before it redraws.
 */
package com.live.paopao.live.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.widget.GridView;

/**
 * GridView that draws thin divider lines between its cells: a line under every cell that has a row
 * below it and to the right of every cell that is not last in its row.
 */
public class LineGridView extends GridView {

    private final Paint mLinePaint = new Paint();

    public LineGridView(Context context) {
        this(context, null);
    }

    public LineGridView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.gridViewStyle);
    }

    public LineGridView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mLinePaint.setStyle(Paint.Style.STROKE);
        mLinePaint.setStrokeWidth(1);
        // Default colour is white with alpha 0x33 out of 0xFF, so the lines are faint.
        mLinePaint.setColor(0x33FFFFFF);
    }

    public void setLineColor(int color) {
        mLinePaint.setColor(color);
        invalidate();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // Drawing after the children puts the lines on top of the cell contents.
        super.dispatchDraw(canvas);
        int columns = getNumColumns();
        int count = getChildCount();
        // A non-positive column count would break the division and modulo below, and with no
        // children there is nothing to draw.
        if (columns <= 0 || count == 0) {
            return;
        }
        // Ceiling division: 7 cells in 3 columns give (7 + 2) / 3 = 3 rows.
        int rows = (count + columns - 1) / columns;
        for (int i = 0; i < count; i++) {
            View cell = getChildAt(i);
            int column = i % columns;
            int row = i / columns;
            // With 7 cells in 3 columns, child 6 is in row 2, column 0, but it is the last child,
            // so it gets no right line.
            if (column < columns - 1 && i < count - 1) {
                canvas.drawLine(cell.getRight(), cell.getTop(), cell.getRight(), cell.getBottom(), mLinePaint);
            }
            // With 7 cells in 3 columns, children 0 to 5 get a bottom line and child 6 in the last
            // row does not.
            if (row < rows - 1) {
                canvas.drawLine(cell.getLeft(), cell.getBottom(), cell.getRight(), cell.getBottom(), mLinePaint);
            }
        }
    }
}
