package com.live.paopao.widget;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;

/**
 * ImageSpan drawn centred on the text line (between the font's ascent and descent) instead of
 * sitting on the baseline.
 */
public class CenterAlignImageSpan extends ImageSpan {

    public CenterAlignImageSpan(Drawable drawable) {
        super(drawable);
    }

    /**
     * The bitmap is shown at its own pixel size.
     */
    public CenterAlignImageSpan(Bitmap bitmap) {
        super(toDrawable(bitmap));
    }

    private static Drawable toDrawable(Bitmap bitmap) {
        BitmapDrawable drawable = new BitmapDrawable(Resources.getSystem(), bitmap);
        if (bitmap != null) {
            drawable.setBounds(0, 0, bitmap.getWidth(), bitmap.getHeight());
        }
        return drawable;
    }

    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        android.graphics.Rect bounds = getDrawable().getBounds();
        if (fm != null) {
            // Grow the line if the image is taller than the text, keeping it centred.
            Paint.FontMetricsInt pfm = paint.getFontMetricsInt();
            int fontHeight = pfm.descent - pfm.ascent;
            int imageHeight = bounds.height();
            int centre = pfm.ascent + fontHeight / 2;
            int top = Math.min(pfm.ascent, centre - imageHeight / 2);
            int bottom = Math.max(pfm.descent, centre + imageHeight - imageHeight / 2);
            fm.ascent = top;
            fm.top = Math.min(pfm.top, top);
            fm.descent = bottom;
            fm.bottom = Math.max(pfm.bottom, bottom);
        }
        return bounds.right;
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y,
                     int bottom, Paint paint) {
        Drawable drawable = getDrawable();
        Paint.FontMetricsInt fm = paint.getFontMetricsInt();
        // y is the baseline; the text's middle is halfway between ascent and descent.
        int transY = y + (fm.descent + fm.ascent) / 2 - drawable.getBounds().height() / 2;
        canvas.save();
        canvas.translate(x, transY);
        drawable.draw(canvas);
        canvas.restore();
    }
}
