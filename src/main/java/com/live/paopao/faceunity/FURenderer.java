// Stand-in for the app's FaceUnity beauty renderer (native code): frames pass through unchanged.
package com.live.paopao.faceunity;

import android.content.Context;

/**
 * Stand-in for the app's FaceUnity beauty renderer (a renderer with native code): it keeps frames as
 * they are. onDrawFrame hands back the texture it was given, and no face is ever tracked, so the
 * tracking listener is never called.
 */
public class FURenderer implements OnFUControlListener {

    public interface OnTrackingStatusChangedListener {
        void onTrackingStatusChanged(int status);
    }

    private final Context mContext;
    private final int mInputTextureType;
    private final String mDefaultEffect;
    private final OnTrackingStatusChangedListener mTrackingListener;

    private FURenderer(Builder builder) {
        mContext = builder.context;
        mInputTextureType = builder.inputTextureType;
        mDefaultEffect = builder.defaultEffect;
        mTrackingListener = builder.trackingListener;
    }

    public static void initFURenderer(Context context) {
    }

    public void onSurfaceCreated() {
    }

    /** Returns the input texture: the frame is passed on unchanged. */
    public int onDrawFrame(int textureId, int width, int height) {
        return textureId;
    }

    public void onSurfaceDestroyed() {
    }

    public void onCameraChange(int cameraType, int cameraOrientation) {
    }

    public static class Builder {
        private final Context context;
        private int inputTextureType;
        private String defaultEffect;
        private OnTrackingStatusChangedListener trackingListener;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder inputTextureType(int type) {
            this.inputTextureType = type;
            return this;
        }

        public Builder defaultEffect(String effect) {
            this.defaultEffect = effect;
            return this;
        }

        public Builder setOnTrackingStatusChangedListener(OnTrackingStatusChangedListener listener) {
            this.trackingListener = listener;
            return this;
        }

        public FURenderer build() {
            return new FURenderer(this);
        }
    }
}
