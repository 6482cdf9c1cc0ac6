/*
 * onMeasure walks the visible children once. It sums widths per line and wraps when the next child
 * plus spacing would pass the free width, which gives the overall width and height. onLayout
 * repeats the same walk with the real bounds to place each child. Both passes must wrap at the
 * same points, or children land outside the measured size. The layout-params overrides ensure
 * every child carries MarginLayoutParams, which both passes cast to.
 */
package com.live.paopao.live.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/**
 * Lays its children out left to right and starts a new line when the next child would not fit in
 * the width. Children's margins are honoured; the gap between chips comes from them or from the
 * spacing set here (8dp each way by default).
 */
public class FlowLayout extends ViewGroup {

    private int mHorizontalSpacing;
    private int mVerticalSpacing;

    public FlowLayout(Context context) {
        this(context, null);
    }

    public FlowLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FlowLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // 8dp in pixels at the screen density, for example 8 * 2.0 = 16px at density 2.
        int gap = Math.round(8 * getResources().getDisplayMetrics().density);
        mHorizontalSpacing = gap;
        mVerticalSpacing = gap;
    }

    public void setSpacing(int horizontal, int vertical) {
        mHorizontalSpacing = horizontal;
        mVerticalSpacing = vertical;
        // Spacing changes both measure and layout, so a new layout pass is requested.
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        // With no width limit every child stays on one line; otherwise padding is taken off the
        // given size.
        int maxLineWidth = widthMode == MeasureSpec.UNSPECIFIED
                ? Integer.MAX_VALUE : widthSize - getPaddingLeft() - getPaddingRight();

        int lineWidth = 0;
        int lineHeight = 0;
        int usedWidth = 0;
        int totalHeight = 0;
        int count = getChildCount();
        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            // No used space is passed, so each child may be measured as wide as the whole layout
            // less padding and its own margins.
            measureChildWithMargins(child, widthMeasureSpec, 0, heightMeasureSpec, 0);
            MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
            int childWidth = child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
            int childHeight = child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;
            // Spacing goes only between children, not before the first child on a line. For
            // example, with a free width of 200, a line at 120, spacing 16 and a child of 80,
            // needed = 216 > 200, so the child wraps.
            int needed = lineWidth == 0 ? childWidth : lineWidth + mHorizontalSpacing + childWidth;
            // The lineWidth > 0 test keeps a child wider than the line on its own line instead of
            // wrapping again; that child overflows.
            if (lineWidth > 0 && needed > maxLineWidth) {
                // Wrap: close the current line.
                usedWidth = Math.max(usedWidth, lineWidth);
                // Spacing is added only when another line follows; the last line's height is added
                // after the loop without it.
                totalHeight += lineHeight + mVerticalSpacing;
                lineWidth = childWidth;
                lineHeight = childHeight;
            } else {
                lineWidth = needed;
                lineHeight = Math.max(lineHeight, childHeight);
            }
        }
        // Closes the last line, which the loop never wraps.
        usedWidth = Math.max(usedWidth, lineWidth);
        totalHeight += lineHeight;

        // resolveSize caps the wanted size under AT_MOST and uses the given size under EXACTLY.
        int width = resolveSize(usedWidth + getPaddingLeft() + getPaddingRight(), widthMeasureSpec);
        int height = resolveSize(totalHeight + getPaddingTop() + getPaddingBottom(), heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int maxRight = r - l - getPaddingRight();
        int x = getPaddingLeft();
        int y = getPaddingTop();
        int lineHeight = 0;
        int count = getChildCount();
        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
            int childWidth = child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
            int childHeight = child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;
            // Same rule as in onMeasure. Here x equals paddingLeft + lineWidth + spacing, so the
            // test reduces to lineWidth + spacing + childWidth > free width, as long as the
            // laid-out width matches the measured spec.
            if (x > getPaddingLeft() && x + childWidth > maxRight) {
                x = getPaddingLeft();
                y += lineHeight + mVerticalSpacing;
                lineHeight = 0;
            }
            // Margins shift the child inside its slot, whose width already includes them.
            int left = x + lp.leftMargin;
            int top = y + lp.topMargin;
            child.layout(left, top, left + child.getMeasuredWidth(), top + child.getMeasuredHeight());
            // Spacing trails every child, but the wrap test resets x, so the extra gap at a line
            // end is never drawn.
            x += childWidth + mHorizontalSpacing;
            lineHeight = Math.max(lineHeight, childHeight);
        }
    }

    @Override
    protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
        // Returning false here makes addView convert other params through generateLayoutParams, so
        // the MarginLayoutParams casts in both passes hold.
        return p instanceof MarginLayoutParams;
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        return new MarginLayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new MarginLayoutParams(getContext(), attrs);
    }

    @Override
    protected LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
        if (p instanceof MarginLayoutParams) {
            return new MarginLayoutParams((MarginLayoutParams) p);
        }
        // Plain params keep only width and height; their margins start at 0.
        return new MarginLayoutParams(p);
    }
}
