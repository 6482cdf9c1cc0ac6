package com.live.paopao.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

/**
 * Renders views into bitmaps.
 */
public class BitmapUtils {

    /**
     * Draws a view that is not attached to a window (e.g. just inflated) at its natural size.
     * A view that measures empty gives a 1x1 transparent bitmap.
     */
    public static Bitmap getBitmapFromView(View view, Context context) {
        int unspecified = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        view.measure(unspecified, unspecified);
        int width = Math.max(1, view.getMeasuredWidth());
        int height = Math.max(1, view.getMeasuredHeight());
        view.layout(0, 0, width, height);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.setDensity(context.getResources().getDisplayMetrics().densityDpi);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }
}
