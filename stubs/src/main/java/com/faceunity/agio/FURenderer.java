/** Stand-in for FaceUnity's agio FURenderer: no beauty engine here, so textures pass through unchanged. */
package com.faceunity.agio;

import android.content.Context;

import com.faceunity.nama.ui.OnFaceUnityControlListener;

public class FURenderer implements OnFaceUnityControlListener {

    public static class Builder {
        private final Context context;
        private int inputImageOrientation;
        private int inputImageFormat;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder inputImageOrientation(int inputImageOrientation) {
            this.inputImageOrientation = inputImageOrientation;
            return this;
        }

        public Builder inputImageFormat(int inputImageFormat) {
            this.inputImageFormat = inputImageFormat;
            return this;
        }

        public FURenderer build() {
            return new FURenderer(context, inputImageOrientation, inputImageFormat);
        }
    }

    private final Context context;
    private final int inputImageOrientation;
    private final int inputImageFormat;

    private FURenderer(Context context, int inputImageOrientation, int inputImageFormat) {
        this.context = context;
        this.inputImageOrientation = inputImageOrientation;
        this.inputImageFormat = inputImageFormat;
    }

    /**
     * Empty body; the real one sets up the FaceUnity engine for the process.
     */
    public static void initFURenderer(Context context) {
    }

    /**
     * Empty; the real one loads its effect items here.
     */
    public void onSurfaceCreated() {
    }

    public void onSurfaceDestroyed() {
    }

    /** Returns the input texture. */
    public int onDrawFrame(int texId, int width, int height) {
        return texId;
    }

    /** There are no beauty settings in this renderer to copy. */
    public void copyParams(com.faceunity.nama.FURenderer other) {
    }
}
