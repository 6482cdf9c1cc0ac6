// Stand-in for the app's camera renderer (GL camera surface feeding the beauty renderer): draws nothing.
package com.live.paopao.faceunity.helper;

import android.content.Context;
import android.util.AttributeSet;
import android.view.SurfaceView;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.opengles.GL10;

/**
 * Stand-in for the app's camera renderer (a GL surface that opens the camera and draws its frames
 * through the beauty renderer): no camera is opened and nothing is drawn, so it is a plain surface
 * with no GL thread, and the status listener is kept but never called. Once on screen it reports
 * its EGL context ready (none: there is no GL here), as the real one does when its GL thread
 * starts, so that the call screens join their channel.
 */
public class CustomizedCameraRenderer extends SurfaceView {

    public interface OnRendererStatusListener {
        void onSurfaceCreated(GL10 gl, EGLConfig config);

        void onSurfaceChanged(GL10 gl, int width, int height);

        int onDrawFrame(int textureId, EGLContext eglContext, int cameraWidth, int cameraHeight, float[] transformMatrix);

        void onSurfaceDestroy();

        void onCameraChange(int currentCameraType, int cameraOrientation);
    }

    public interface OnEGLContextListener {
        void onEGLContextReady(EGLContext eglContext);
    }

    public interface OnEGLContextHandler {
        void handleEGLContext(EGLContext eglContext);
    }

    private OnRendererStatusListener mStatusListener;
    private OnEGLContextListener mEGLContextListener;
    private OnEGLContextHandler mEGLContextHandler;

    public CustomizedCameraRenderer(Context context) {
        super(context);
    }

    public CustomizedCameraRenderer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnRendererStatusListener(OnRendererStatusListener listener) {
        mStatusListener = listener;
    }

    public void setOnEGLContextHandler(OnEGLContextListener listener) {
        mEGLContextListener = listener;
    }

    public void setOnEGLContextHandler(OnEGLContextHandler handler) {
        mEGLContextHandler = handler;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        EGLContext context = null; // no GL here (EGLContext's class loads native EGL)
        if (mEGLContextListener != null) {
            mEGLContextListener.onEGLContextReady(context);
        }
        if (mEGLContextHandler != null) {
            mEGLContextHandler.handleEGLContext(context);
        }
    }

    /** Switches between front and back camera; no camera is open here. */
    public void changeCamera() {
    }

    public void onSurfaceDestroyed() {
    }
}
