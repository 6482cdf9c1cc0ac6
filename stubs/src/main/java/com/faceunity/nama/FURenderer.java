/** Stand-in for FaceUnity's nama FURenderer: no beauty engine here, so frames pass through unchanged. */
package com.faceunity.nama;

import android.content.Context;

import com.faceunity.nama.ui.OnFaceUnityControlListener;

public class FURenderer implements OnFaceUnityControlListener {

    public static class Builder {
        private final Context context;
        private int inputTextureType;
        private int cameraType;
        private int inputImageOrientation;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setInputTextureType(int inputTextureType) {
            this.inputTextureType = inputTextureType;
            return this;
        }

        public Builder setCameraType(int cameraType) {
            this.cameraType = cameraType;
            return this;
        }

        public Builder setInputImageOrientation(int inputImageOrientation) {
            this.inputImageOrientation = inputImageOrientation;
            return this;
        }

        public FURenderer build() {
            return new FURenderer(context, inputTextureType, cameraType, inputImageOrientation);
        }
    }

    private final Context context;
    private int inputTextureType;
    private int cameraType;
    private int inputImageOrientation;

    private FURenderer(Context context, int inputTextureType, int cameraType, int inputImageOrientation) {
        this.context = context;
        this.inputTextureType = inputTextureType;
        this.cameraType = cameraType;
        this.inputImageOrientation = inputImageOrientation;
    }

    /**
     * Empty body; the real one sets up the FaceUnity engine for the process.
     */
    public static void initFURenderer(Context context) {
    }

    /** No camera information is available: 0. */
    public static int getCameraOrientation(int cameraFacing) {
        return 0;
    }

    /**
     * Empty; the real one loads its effect items here.
     */
    public void onSurfaceCreated() {
    }

    public void onSurfaceDestroyed() {
    }

    /** Returns the input texture; the read-back buffer is left as it is. */
    public int onDrawFrameDualInput(byte[] img, int texId, int width, int height,
                                    byte[] readBackImg, int readBackWidth, int readBackHeight) {
        return texId;
    }

    public void onCameraChanged(int cameraType, int inputImageOrientation) {
        this.cameraType = cameraType;
        this.inputImageOrientation = inputImageOrientation;
    }

    public void setmInputTextureType(int inputTextureType) {
        this.inputTextureType = inputTextureType;
    }

    /** There are no beauty settings in this renderer to copy. */
    public void copyParams(com.faceunity.agio.FURenderer other) {
    }
}
