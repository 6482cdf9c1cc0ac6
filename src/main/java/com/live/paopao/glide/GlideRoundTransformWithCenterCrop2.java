/*
 * Glide transformation that centre-crops to the output size, then rounds only the corners whose
 * flags are set, using a radius already in pixels. The four flags start true and setNeedCorner
 * changes them; corners() packs them into a bit mask, which equals, hashCode and the disk cache
 * key use together with the radius. Changing the flags after Glide has used the instance as a key
 * changes its hash.
 */
package com.live.paopao.glide;

import android.content.Context;
import android.graphics.Bitmap;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.TransformationUtils;

import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

/**
 * Centre-crops the image to the target size, then rounds the chosen corners by a radius in pixels
 * (for grid cells that round only the grid's outer corners). All four corners are rounded until
 * setNeedCorner says otherwise.
 */
public class GlideRoundTransformWithCenterCrop2 extends BitmapTransformation {

    private static final String ID = "com.live.paopao.glide.GlideRoundTransformWithCenterCrop2";

    /**
     * Used as-is, with no density conversion, unlike the dp-based round transforms.
     */
    private final int radiusPx;
    private boolean leftTop = true;
    private boolean rightTop = true;
    private boolean leftBottom = true;
    private boolean rightBottom = true;

    public GlideRoundTransformWithCenterCrop2(Context context, int radiusPx) {
        this.radiusPx = radiusPx;
    }

    /** Which corners are rounded. */
    public void setNeedCorner(boolean leftTop, boolean rightTop, boolean leftBottom, boolean rightBottom) {
        this.leftTop = leftTop;
        this.rightTop = rightTop;
        this.leftBottom = leftBottom;
        this.rightBottom = rightBottom;
    }

    @Override
    protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        Bitmap cropped = TransformationUtils.centerCrop(pool, toTransform, outWidth, outHeight);
        // The crop is returned unrounded when the radius is not positive or when every corner flag
        // is false.
        if (radiusPx <= 0 || !(leftTop || rightTop || leftBottom || rightBottom)) {
            return cropped;
        }
        // Glide's roundedCorners takes its radii clockwise from top-left: top-left, top-right,
        // bottom-right, bottom-left. That is why leftBottom comes last.
        return TransformationUtils.roundedCorners(pool, cropped,
                leftTop ? radiusPx : 0, rightTop ? radiusPx : 0,
                rightBottom ? radiusPx : 0, leftBottom ? radiusPx : 0);
    }

    private int corners() {
        // One bit per corner. Example: leftTop and rightBottom give 1 | 8 = 9.
        return (leftTop ? 1 : 0) | (rightTop ? 2 : 0) | (leftBottom ? 4 : 0) | (rightBottom ? 8 : 0);
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof GlideRoundTransformWithCenterCrop2)) {
            return false;
        }
        GlideRoundTransformWithCenterCrop2 other = (GlideRoundTransformWithCenterCrop2) o;
        // Compares the mask rather than four booleans, which gives the same result.
        return other.radiusPx == radiusPx && other.corners() == corners();
    }

    @Override
    public int hashCode() {
        return (ID.hashCode() * 31 + radiusPx) * 31 + corners();
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        messageDigest.update(ID.getBytes(StandardCharsets.UTF_8));
        // Radius, then mask, as two big-endian ints.
        messageDigest.update(ByteBuffer.allocate(8).putInt(radiusPx).putInt(corners()).array());
    }
}
