/*
 * Draws a progress bar behind a text view. setProgress clamps and stores a percentage. onDraw then
 * paints a rectangle whose width is that share of the view, and only after that does the normal
 * text drawing run.
 */
package com.live.paopao.live.custom;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * TextView whose background fills from the left with a progress colour, as far as the progress
 * (0 to 100) goes; the text is drawn on top.
 */
public class ProgressTextView extends AppCompatTextView {

    private final Paint mProgressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int mProgress;

    public ProgressTextView(Context context) {
        this(context, null);
    }

    public ProgressTextView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.textViewStyle);
    }

    public ProgressTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Default fill colour until setProgressColor replaces it.
        mProgressPaint.setColor(0xFF33B5E5);
    }

    public void setProgress(int progress) {
        // Clamped so the bar never draws past either edge: 150 becomes 100, and -5 becomes 0.
        mProgress = Math.max(0, Math.min(100, progress));
        invalidate();
    }

    public int getProgress() {
        return mProgress;
    }

    public void setProgressColor(int color) {
        mProgressPaint.setColor(color);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // At 0 nothing is drawn, leaving the normal background.
        if (mProgress > 0) {
            // Width scales with progress. For example, a 200px view at 40 fills 200 * 40 / 100f =
            // 80px, and float division keeps partial pixels.
            canvas.drawRect(0, 0, getWidth() * mProgress / 100f, getHeight(), mProgressPaint);
        }
        // Called last; calling it before the rectangle would let the fill cover the text.
        super.onDraw(canvas);
    }
}
