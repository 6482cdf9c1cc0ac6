/*
 * Outlines text by drawing the TextView's own Layout twice with its shared TextPaint. onDraw first
 * strokes the layout in mStrokeColor at the position TextView will use. It then sets the paint
 * back to fill and its earlier colour, and super.onDraw paints the filled text on top.
 * verticalOffset recomputes TextView's vertical placement so the two passes line up.
 */
package com.live.paopao.live.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.Layout;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.Gravity;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * TextView whose letters get an outline: the text layout is first drawn as a stroke in the stroke
 * colour, then TextView draws the filled text in its own colour on top.
 */
public class StrokeTextView extends AppCompatTextView {

    private int mStrokeColor = Color.BLACK;
    private float mStrokeWidth;

    public StrokeTextView(Context context) {
        this(context, null);
    }

    public StrokeTextView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.textViewStyle);
    }

    public StrokeTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The default is 2dp in pixels, so density 3 gives 6 px. A stroke straddles the glyph
        // edge, so about half of it lies under the fill.
        mStrokeWidth = 2 * getResources().getDisplayMetrics().density;
    }

    public void setStrokeColor(int color) {
        mStrokeColor = color;
        invalidate();
    }

    /**
     * The width is in pixels; 0 or less turns the outline off, because onDraw checks for a width
     * above 0.
     */
    public void setStrokeWidth(float widthPx) {
        mStrokeWidth = widthPx;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Layout layout = getLayout();
        // getLayout can be null before the first layout pass; then only the normal text is drawn.
        if (mStrokeWidth > 0 && layout != null) {
            TextPaint paint = getPaint();
            // This is the same paint super.onDraw uses for the fill, so the text colour is saved
            // here and put back after the stroke pass.
            int color = paint.getColor();
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeJoin(Paint.Join.ROUND);
            paint.setStrokeWidth(mStrokeWidth);
            paint.setColor(mStrokeColor);
            canvas.save();
            // This uses the same origin TextView uses for its text: the left compound padding,
            // which includes any drawable, and the top extended padding plus the gravity offset.
            // Horizontal alignment is handled inside the Layout itself.
            canvas.translate(getCompoundPaddingLeft(), getExtendedPaddingTop() + verticalOffset(layout));
            layout.draw(canvas);
            canvas.restore();
            paint.setStyle(Paint.Style.FILL);
            // Without these three resets, super.onDraw would draw the text as an outline in the
            // stroke colour.
            paint.setStrokeWidth(0);
            paint.setColor(color);
        }
        super.onDraw(canvas);
    }

    /** Where TextView puts the text block inside the padding box for the vertical gravity. */
    private int verticalOffset(Layout layout) {
        int gravity = getGravity() & Gravity.VERTICAL_GRAVITY_MASK;
        int box = getMeasuredHeight() - getExtendedPaddingTop() - getExtendedPaddingBottom();
        int text = layout.getHeight();
        // For example, with a box of 100 and text of 40, bottom gravity gives 60 and any other
        // non-top gravity gives 30. Text as tall as the box or taller gets no offset.
        if (gravity == Gravity.TOP || text >= box) {
            return 0;
        }
        return gravity == Gravity.BOTTOM ? box - text : (box - text) / 2;
    }
}
