/*
 * Glide transformation that first centre-crops to the requested output size and then rounds the
 * corners of the cropped bitmap. The dp radius becomes pixels at transform time through the system
 * density. equals, hashCode and the disk cache key depend on radiusDp only.
 */
package com.live.paopao.glide;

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
 * Centre-crops the image to the target size, then rounds its corners by the given radius in dp.
 */
public class GlideRoundTransformWithCenterCrop extends BitmapTransformation {

    private static final String ID = "com.live.paopao.glide.GlideRoundTransformWithCenterCrop";

    private final int radiusDp;

    public GlideRoundTransformWithCenterCrop(int radiusDp) {
        this.radiusDp = radiusDp;
    }

    @Override
    protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        // Cropping comes first so the rounded corners land on the edges that stay visible.
        // Rounding first would let the crop cut the rounded corners away.
        Bitmap cropped = TransformationUtils.centerCrop(pool, toTransform, outWidth, outHeight);
        int radiusPx = Math.round(radiusDp * Resources.getSystem().getDisplayMetrics().density);
        // With a zero radius the crop still applies; only the rounding is skipped.
        if (radiusPx <= 0) {
            return cropped;
        }
        return TransformationUtils.roundedCorners(pool, cropped, radiusPx);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof GlideRoundTransformWithCenterCrop
                && ((GlideRoundTransformWithCenterCrop) o).radiusDp == radiusDp;
    }

    @Override
    public int hashCode() {
        // This formula matches GlideRoundTransform, but the disk keys still differ because each
        // class hashes its own ID string.
        return ID.hashCode() * 31 + radiusDp;
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        messageDigest.update(ID.getBytes(StandardCharsets.UTF_8));
        messageDigest.update(ByteBuffer.allocate(4).putInt(radiusDp).array());
    }
}
