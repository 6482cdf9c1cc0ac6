/*
 * Glide bitmap transformation that circle-crops through TransformationUtils.circleCrop and, when
 * the border width is positive, strokes a ring of borderColor onto the cropped bitmap before
 * returning it. Equality, hashCode and the disk cache key are all built from ID, borderColor and
 * borderWidth, so two instances with equal values share cached results.
 */
package com.live.paopao.glide;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.TransformationUtils;

import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

/**
 * Crops the image to a centred circle (avatars), optionally ringed by a border of the given colour
 * and width in pixels drawn inside the circle's edge.
 */
public class CircleImageTransformation extends BitmapTransformation {

    /**
     * Fed into both hashCode and updateDiskCacheKey, so changing this text makes earlier
     * disk-cached results stop matching.
     */
    private static final String ID = "com.live.paopao.glide.CircleImageTransformation";

    private final int borderColor;
    private final int borderWidth;

    public CircleImageTransformation(Context context) {
        this(context, 0, 0);
    }

    public CircleImageTransformation(Context context, int borderColor, int borderWidth) {
        this.borderColor = borderColor;
        // Negative widths become 0, which takes the no-border path in transform; a width of -3
        // therefore equals a width of 0 in equals and in the cache key.
        this.borderWidth = Math.max(0, borderWidth);
    }

    @Override
    protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        Bitmap circle = TransformationUtils.circleCrop(pool, toTransform, outWidth, outHeight);
        if (borderWidth == 0) {
            return circle;
        }
        // Drawing on a Canvas needs a mutable bitmap, so an immutable crop is first copied to
        // ARGB_8888. The crop goes back to the pool only when it is a new bitmap; the input bitmap
        // is left for Glide to release.
        if (!circle.isMutable()) {
            Bitmap copy = circle.copy(Bitmap.Config.ARGB_8888, true);
            if (circle != toTransform) {
                pool.put(circle);
            }
            circle = copy;
        }
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(borderColor);
        paint.setStrokeWidth(borderWidth);
        float size = Math.min(circle.getWidth(), circle.getHeight());
        // A stroke is centred on its path, so the radius is pulled in by half the width to keep
        // the ring inside the crop. Example: a 100 px crop with a 10 px border gives radius 45,
        // and the stroke spans 40 to 50 px from the centre.
        float radius = (size - borderWidth) / 2f;
        new Canvas(circle).drawCircle(circle.getWidth() / 2f, circle.getHeight() / 2f, radius, paint);
        return circle;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof CircleImageTransformation)) {
            return false;
        }
        CircleImageTransformation other = (CircleImageTransformation) o;
        return other.borderColor == borderColor && other.borderWidth == borderWidth;
    }

    @Override
    public int hashCode() {
        // Mixes the same three values that equals compares, so equal instances always hash alike.
        return ID.hashCode() * 31 * 31 + borderColor * 31 + borderWidth;
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        messageDigest.update(ID.getBytes(StandardCharsets.UTF_8));
        // Two big-endian ints, colour then width, follow the ID bytes.
        messageDigest.update(ByteBuffer.allocate(8).putInt(borderColor).putInt(borderWidth).array());
    }
}
