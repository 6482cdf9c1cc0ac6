/*
 * Keeps a single integer, scrollPos, as the wheel's turn. Drags change it directly; flings and
 * snaps run through an OverScroller whose position computeScroll copies into it each frame; onDraw
 * works out which items to paint from it. When the finger lifts, or a fling ends, settle animates
 * to the nearest multiple of itemHeight. A cyclic wheel leaves scrollPos unbounded and wraps
 * indexes with normalize, while a non-cyclic wheel clamps it between 0 and maxPos. With no adapter
 * or no items, only the two centre lines are drawn and getCurrentItem returns 0.
 */
package com.live.paopao.widget.bigkoo.pickerview.lib;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.OverScroller;

import com.live.paopao.widget.bigkoo.pickerview.adapter.WheelAdapter;
import com.live.paopao.widget.bigkoo.pickerview.model.IPickerViewData;

/**
 * A picker wheel: a vertical column of items, the one between the two lines in the middle being
 * the current item. Drag or fling to turn it; it always comes to rest on an item. Items that
 * implement IPickerViewData show their getPickerViewText(), others their toString(). A cyclic
 * wheel wraps around from the last item to the first.
 */
public class WheelView extends View {

    /**
     * Number of rows the wheel asks for in onMeasure. onDraw paints a few extra rows above and
     * below so rows entering at the edges are not blank.
     */
    private static final int VISIBLE_ITEMS = 5;

    private final Paint centerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint outerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint linePaint = new Paint();
    private final OverScroller scroller;
    private final GestureDetector gestureDetector;
    /**
     * Row height is 2.2 times an 18sp text size. For example, 18sp at density 3 is 54 px, which
     * gives 119 px (rounded from 118.8).
     */
    private final int itemHeight;

    private WheelAdapter<?> adapter;
    /**
     * Starts cyclic. setCyclic re-clamps scrollPos, so turning cycling off snaps an out-of-range
     * turn back into the list.
     */
    private boolean cyclic = true;
    /**
     * Distance turned, in px: item i is in the middle when scrollPos is i * itemHeight.
     */
    private int scrollPos;

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WheelView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        float textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 18, getResources().getDisplayMetrics());
        itemHeight = Math.round(textSize * 2.2f);
        centerPaint.setTextSize(textSize);
        centerPaint.setColor(Color.parseColor("#333333"));
        centerPaint.setTextAlign(Paint.Align.CENTER);
        outerPaint.setTextSize(textSize * 0.9f);
        outerPaint.setColor(Color.parseColor("#AAAAAA"));
        outerPaint.setTextAlign(Paint.Align.CENTER);
        linePaint.setColor(Color.parseColor("#DDDDDD"));
        linePaint.setStrokeWidth(Math.max(1f, getResources().getDisplayMetrics().density));
        scroller = new OverScroller(context);
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // Stops any fling or snap as soon as a finger lands, so the drag starts from where
                // the wheel visibly is.
                scroller.forceFinished(true);
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // distanceY is positive when the finger moves up; this raises scrollPos and brings
                // later items to the centre.
                scrollPos = clamp(scrollPos + Math.round(distanceY));
                invalidate();
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                // Cyclic flings get half the int range in each direction, which acts as unbounded
                // while leaving headroom in the arithmetic. Non-cyclic flings stop at the first
                // and last item.
                int min = cyclic ? Integer.MIN_VALUE / 2 : 0;
                int max = cyclic ? Integer.MAX_VALUE / 2 : maxPos();
                // The velocity is negated because a downward fling has a positive velocityY and
                // must lower scrollPos, the same direction as onScroll.
                scroller.fling(0, scrollPos, 0, Math.round(-velocityY), 0, 0, min, max);
                postInvalidateOnAnimation();
                return true;
            }
        });
    }

    public void setAdapter(WheelAdapter<?> adapter) {
        this.adapter = adapter;
        // Stops any running scroll so a fling over the old list does not carry on over the new
        // one. It then clamps scrollPos to the new item count; for example, a non-cyclic wheel at
        // item 8 moves to item 4 when given a 5-item list.
        scroller.forceFinished(true);
        scrollPos = clamp(scrollPos);
        requestLayout();
        invalidate();
    }

    public WheelAdapter<?> getAdapter() {
        return adapter;
    }

    public void setCyclic(boolean cyclic) {
        this.cyclic = cyclic;
        scrollPos = clamp(scrollPos);
        invalidate();
    }

    public boolean isCyclic() {
        return cyclic;
    }

    public void setCurrentItem(int currentItem) {
        scroller.forceFinished(true);
        // In non-cyclic mode an index past the end is clamped to the last item, so 12 in a 10-item
        // list shows item 9. Cyclic mode keeps the raw value, and normalize wraps it when it is
        // read.
        scrollPos = clamp(currentItem * itemHeight);
        invalidate();
    }

    /**
     * @return the index of the item in the middle (the one it will rest on while turning), or 0
     * without items
     */
    public int getCurrentItem() {
        int count = itemCount();
        if (count == 0) {
            return 0;
        }
        // Rounds to the nearest row. With itemHeight 100, a scrollPos of 249 gives 2 and 250 gives
        // 3. In cyclic mode, -30 rounds to 0 and -80 rounds to -1, which normalize turns into the
        // last index.
        int index = Math.round((float) scrollPos / itemHeight);
        return normalize(index, count);
    }

    private int itemCount() {
        return adapter == null ? 0 : adapter.getItemsCount();
    }

    private int maxPos() {
        // Offset of the last item. It is 0 for an empty list, so clamp keeps an empty non-cyclic
        // wheel at 0.
        return Math.max(0, itemCount() - 1) * itemHeight;
    }

    private int clamp(int pos) {
        return cyclic ? pos : Math.max(0, Math.min(maxPos(), pos));
    }

    private int normalize(int index, int count) {
        if (cyclic) {
            // Adding count before the second modulo keeps the result non-negative: index -1 in a
            // 10-item list gives (-1 % 10 + 10) % 10 = 9.
            return ((index % count) + count) % count;
        }
        // count must be at least 1; getCurrentItem and onDraw both return early when there are no
        // items.
        return Math.max(0, Math.min(count - 1, index));
    }

    private String textOf(int index) {
        // Only called with an index from normalize, so the index stays between 0 and count - 1.
        Object item = adapter.getItem(index);
        if (item instanceof IPickerViewData) {
            return ((IPickerViewData) item).getPickerViewText();
        }
        return String.valueOf(item);
    }

    /**
     * Turns to the nearest item.
     */
    private void settle() {
        // Rounds to the nearest row, clamps, and animates there over 200 ms. If the wheel is
        // already on a row nothing starts, which ends the computeScroll loop.
        int target = clamp(Math.round((float) scrollPos / itemHeight) * itemHeight);
        if (target != scrollPos) {
            scroller.startScroll(0, scrollPos, 0, target - scrollPos, 200);
            postInvalidateOnAnimation();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean handled = gestureDetector.onTouchEvent(event);
        int action = event.getActionMasked();
        // Settles only when no fling is running. A fling started by this same up event settles
        // itself from computeScroll when it ends.
        if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) && scroller.isFinished()) {
            settle();
        }
        if (action == MotionEvent.ACTION_DOWN && getParent() != null) {
            // Stops a scrolling parent from taking over the vertical drag once the wheel has been
            // touched.
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        // The detector's onDown returns true, so the wheel goes on receiving the rest of the
        // gesture.
        return handled || super.onTouchEvent(event);
    }

    @Override
    public void computeScroll() {
        if (scroller.computeScrollOffset()) {
            // Clamped again so scrollPos stays within the list on a non-cyclic wheel.
            scrollPos = clamp(scroller.getCurrY());
            if (scroller.isFinished()) {
                // When the fling or snap has just ended, settle may start a short snap to the
                // nearest row. The invalidate below keeps computeScroll being called until that
                // snap finishes.
                settle();
            }
            postInvalidateOnAnimation();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec);
        // Asks for five rows plus padding; resolveSize lets an exact parent size, or a smaller
        // maximum, win.
        int wanted = itemHeight * VISIBLE_ITEMS + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(width, resolveSize(wanted, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float centerY = getHeight() / 2f;
        float centerX = getWidth() / 2f;
        canvas.drawLine(0, centerY - itemHeight / 2f, getWidth(), centerY - itemHeight / 2f, linePaint);
        canvas.drawLine(0, centerY + itemHeight / 2f, getWidth(), centerY + itemHeight / 2f, linePaint);
        int count = itemCount();
        if (count == 0) {
            return;
        }
        // floor keeps first correct for negative turns in cyclic mode. A scrollPos of -30 with
        // itemHeight 100 gives first -1 and offset 70, rather than first 0 and offset -30.
        int first = (int) Math.floor((double) scrollPos / itemHeight);
        float offset = scrollPos - (float) first * itemHeight;
        // half is 3, so rows -3 to 4 relative to first are painted. That covers the five visible
        // rows plus the partial rows entering at each edge.
        int half = VISIBLE_ITEMS / 2 + 1;
        for (int i = -half; i <= half + 1; i++) {
            int index = first + i;
            // A non-cyclic wheel leaves blank space beyond its first and last item.
            if (!cyclic && (index < 0 || index >= count)) {
                continue;
            }
            float itemCenter = centerY + i * itemHeight - offset;
            // The row within half a row of the centre gets the larger, darker paint. For example,
            // an offset of 60 with itemHeight 100 puts row 1 at 40 px below the centre, so row 1
            // is highlighted and row 0, at 60 px above, is not.
            Paint paint = Math.abs(itemCenter - centerY) < itemHeight / 2f ? centerPaint : outerPaint;
            Paint.FontMetrics fm = paint.getFontMetrics();
            // Centres the text vertically on itemCenter. ascent is negative, so subtracting half
            // of ascent plus descent moves the baseline below the centre.
            float baseline = itemCenter - (fm.ascent + fm.descent) / 2;
            canvas.drawText(textOf(normalize(index, count)), centerX, baseline, paint);
        }
    }
}
