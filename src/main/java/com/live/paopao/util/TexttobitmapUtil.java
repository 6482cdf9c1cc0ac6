package com.live.paopao.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;

/**
 * Writes a short text onto a badge picture, for badges that are shown as images inside text.
 */
public class TexttobitmapUtil {

    /** Share of the badge height the text takes. */
    private static final float TEXT_HEIGHT_RATIO = 0.55f;

    /** The text centred on the whole badge (fan-club badges: the club name). */
    public static Bitmap drawTextToBitmap(Context context, int resId, String text) {
        Bitmap bitmap = badge(context, resId);
        drawCentered(bitmap, text, 0, bitmap.getWidth());
        return bitmap;
    }

    /** The text centred on the right half of the badge, the left half being its emblem (level badges: the level). */
    public static Bitmap drawTextToBitmap2(Context context, int resId, String text) {
        Bitmap bitmap = badge(context, resId);
        drawCentered(bitmap, text, bitmap.getWidth() / 2, bitmap.getWidth());
        return bitmap;
    }

    /** A mutable copy of the picture; a plain 1x1 bitmap when the resource is no bitmap. */
    private static Bitmap badge(Context context, int resId) {
        Bitmap source = BitmapFactory.decodeResource(context.getResources(), resId);
        if (source == null) {
            return Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);
        }
        Bitmap copy = source.copy(Bitmap.Config.ARGB_8888, true);
        if (copy != source) {
            source.recycle();
        }
        return copy;
    }

    private static void drawCentered(Bitmap bitmap, String text, int left, int right) {
        if (text == null || text.isEmpty()) {
            return;
        }
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.WHITE);
        paint.setTypeface(Typeface.DEFAULT_BOLD);
        paint.setTextSize(bitmap.getHeight() * TEXT_HEIGHT_RATIO);
        paint.setTextAlign(Paint.Align.CENTER);
        Rect bounds = new Rect();
        paint.getTextBounds(text, 0, text.length(), bounds);
        float x = (left + right) / 2f;
        float y = bitmap.getHeight() / 2f - bounds.exactCenterY();
        new Canvas(bitmap).drawText(text, x, y, paint);
    }
}
