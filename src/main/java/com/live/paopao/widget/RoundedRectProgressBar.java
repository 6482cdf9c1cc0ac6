/*
 * Draws two rounded rectangles inside the padding on each redraw: first the full track, then a
 * fill from the left edge sized by progress. setProgress stores a clamped value and invalidates
 * the view. Nothing is drawn while the content area has no width or no height.
 */
package com.live.paopao.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.live.paopao.R;

/**
 * Horizontal progress bar with fully rounded ends: a grey track and a filled part for the
 * progress (0 to 100).
 */
public class RoundedRectProgressBar extends View {

    private final Paint trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    /**
     * A percentage from 0 to 100. Only setProgress writes it, and it clamps the value, so it
     * always stays in that range.
     */
    private int progress;

    public RoundedRectProgressBar(Context context) {
        this(context, null);
    }

    public RoundedRectProgressBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoundedRectProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        trackPaint.setColor(Color.parseColor("#E5E5E5"));
        progressPaint.setColor(getResources().getColor(R.color.colorPrimary));
    }

    /**
     * Values are clamped to 0..100.
     */
    public void setProgress(int progress) {
        // For example, 150 becomes 100 and -3 becomes 0.
        this.progress = Math.max(0, Math.min(100, progress));
        invalidate();
    }

    public int getProgress() {
        return progress;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float w = getWidth() - getPaddingLeft() - getPaddingRight();
        float h = getHeight() - getPaddingTop() - getPaddingBottom();
        // A view that is not yet laid out, or whose padding exceeds its size, skips drawing
        // instead of producing an inverted rectangle.
        if (w <= 0 || h <= 0) {
            return;
        }
        // A radius of half the height turns both ends into semicircles.
        float radius = h / 2;
        float left = getPaddingLeft();
        float top = getPaddingTop();
        rect.set(left, top, left + w, top + h);
        canvas.drawRoundRect(rect, radius, radius, trackPaint);
        if (progress > 0) {
            // The fill is never narrower than its height, so small values still show a round cap.
            float fill = Math.max(h, w * progress / 100f);
            // For example, a 200x20 content area at progress 5 gives 200 * 5 / 100 = 10, which is
            // raised to 20 so the fill is a full circle; at progress 50 the fill is 100 wide.
            rect.set(left, top, left + fill, top + h);
            canvas.drawRoundRect(rect, radius, radius, progressPaint);
        }
    }
}
