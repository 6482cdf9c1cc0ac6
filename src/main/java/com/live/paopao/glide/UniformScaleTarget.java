package com.live.paopao.glide;

import android.graphics.Bitmap;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.request.target.BitmapImageViewTarget;

/**
 * Shows a bitmap in an ImageView sized to the picture's aspect ratio: the view is resized so the
 * picture fits, scaled uniformly, in a box chosen by its shape. Portrait and square pictures use
 * the box width x height, landscape pictures the box minWidth x minHeight (see setImageSize).
 * Without a box the view keeps its size.
 */
public class UniformScaleTarget extends BitmapImageViewTarget {

    private int width;
    private int height;
    private int minWidth;
    private int minHeight;

    public UniformScaleTarget(ImageView view) {
        super(view);
    }

    /** Boxes in pixels: width x height for portrait pictures, minWidth x minHeight for landscape ones. */
    public void setImageSize(int width, int height, int minWidth, int minHeight) {
        this.width = width;
        this.height = height;
        this.minWidth = minWidth;
        this.minHeight = minHeight;
    }

    @Override
    protected void setResource(Bitmap resource) {
        if (resource != null && resource.getWidth() > 0 && resource.getHeight() > 0) {
            boolean landscape = resource.getWidth() > resource.getHeight();
            int boxWidth = landscape ? minWidth : width;
            int boxHeight = landscape ? minHeight : height;
            if (boxWidth > 0 && boxHeight > 0) {
                float scale = Math.min(boxWidth / (float) resource.getWidth(), boxHeight / (float) resource.getHeight());
                ViewGroup.LayoutParams params = view.getLayoutParams();
                if (params != null) {
                    params.width = Math.round(resource.getWidth() * scale);
                    params.height = Math.round(resource.getHeight() * scale);
                    view.setLayoutParams(params);
                }
                view.setScaleType(ImageView.ScaleType.FIT_XY);
            }
        }
        super.setResource(resource);
    }
}
