/*
 * getSize reports the text width plus padding, so the layout reserves room for the pill. draw then
 * paints a rounded rectangle of that same width and draws the text inset by the same padding. Both
 * methods take the padding from the paint's current text size, so they agree as long as they get
 * the same paint. The paint's colour is put back after drawing.
 */
package com.live.paopao.widget;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.style.ReplacementSpan;

/**
 * Draws its text as a small pill: textColor on a rounded bgColor background, with a little
 * padding on both sides.
 */
public class RoundBackgroundColorSpan extends ReplacementSpan {

    private final int textColor;
    private final int bgColor;

    public RoundBackgroundColorSpan(int textColor, int bgColor) {
        this.textColor = textColor;
        this.bgColor = bgColor;
    }

    private float padding(Paint paint) {
        // Half the text size on each side: at 40 px text the padding is 20 px, so a 100 px word
        // takes 140 px.
        return paint.getTextSize() / 2;
    }

    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        // fm is left untouched, so the line height comes from the surrounding text.
        return Math.round(paint.measureText(text, start, end) + 2 * padding(paint));
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y,
                     int bottom, Paint paint) {
        int oldColor = paint.getColor();
        float width = paint.measureText(text, start, end) + 2 * padding(paint);
        Paint.FontMetrics fm = paint.getFontMetrics();
        // The pill spans from the ascent to the descent around the baseline y, not the full
        // top-to-bottom line box.
        RectF rect = new RectF(x, y + fm.ascent, x + width, y + fm.descent);
        // A radius of half the height rounds both ends fully.
        float radius = rect.height() / 2;
        paint.setColor(bgColor);
        canvas.drawRoundRect(rect, radius, radius, paint);
        paint.setColor(textColor);
        canvas.drawText(text, start, end, x + padding(paint), y, paint);
        paint.setColor(oldColor);
    }
}
