package com.live.paopao.live.widget;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

/**
 * The anchor's camera preview surface, handed to the streaming manager. It turns touches into two
 * calls on its listener: a single tap (e.g. to focus) and a pinch (the zoom factor, growing
 * above 1 when the fingers move apart).
 */
public class CameraPreviewFrameView extends GLSurfaceView {

    public interface Listener {
        boolean onSingleTapUp(MotionEvent e);

        boolean onZoomValueChanged(float factor);
    }

    private Listener mListener;
    private GestureDetector mGestureDetector;
    private ScaleGestureDetector mScaleDetector;

    public CameraPreviewFrameView(Context context) {
        super(context);
        initialize(context);
    }

    public CameraPreviewFrameView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initialize(context);
    }

    public void setListener(Listener listener) {
        mListener = listener;
    }

    private void initialize(Context context) {
        mGestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                return mListener != null && mListener.onSingleTapUp(e);
            }
        });
        mScaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            private float mFactor = 1.0f;

            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                mFactor *= detector.getScaleFactor();
                mFactor = Math.max(1.0f, mFactor);
                return mListener != null && mListener.onZoomValueChanged(mFactor);
            }
        });
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A pinch in progress is only a zoom; taps are read when one finger is down.
        mScaleDetector.onTouchEvent(event);
        if (!mScaleDetector.isInProgress()) {
            mGestureDetector.onTouchEvent(event);
        }
        return true;
    }
}
