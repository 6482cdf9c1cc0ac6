/*
 * Glide transformation that rounds the bitmap's corners without cropping it. The radius is kept in
 * dp and converted to pixels on each transform with the system display density. equals, hashCode
 * and the disk cache key all depend on radiusDp alone.
 */
package com.live.paopao.glide;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.TransformationUtils;

import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

/**
 * Rounds the image's corners by the given radius in dp, without cropping it.
 */
public class GlideRoundTransform extends BitmapTransformation {

    private static final String ID = "com.live.paopao.glide.GlideRoundTransform";

    private final int radiusDp;

    public GlideRoundTransform(Context context, int radiusDp) {
        this.radiusDp = radiusDp;
    }

    @Override
    protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        // Resources.getSystem() supplies the device density. Example: 8 dp at density 2.75 gives
        // Math.round(22.0), so 22 px.
        int radiusPx = Math.round(radiusDp * Resources.getSystem().getDisplayMetrics().density);
        // A radius that rounds to zero or below returns the input untouched. An example is 0 dp,
        // or a negative dp value.
        if (radiusPx <= 0) {
            return toTransform;
        }
        return TransformationUtils.roundedCorners(pool, toTransform, radiusPx);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof GlideRoundTransform && ((GlideRoundTransform) o).radiusDp == radiusDp;
    }

    @Override
    public int hashCode() {
        return ID.hashCode() * 31 + radiusDp;
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        messageDigest.update(ID.getBytes(StandardCharsets.UTF_8));
        // The key stores dp, not pixels, so the cached result follows the dp value only.
        messageDigest.update(ByteBuffer.allocate(4).putInt(radiusDp).array());
    }
}
