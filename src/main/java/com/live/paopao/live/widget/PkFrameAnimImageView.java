/*
 * Plays a frame-by-frame animation from a list of drawable resource ids, driven by a main-looper
 * Handler. startAnim resets the index, shows the view and runs mNextFrame directly. mNextFrame
 * sets one frame and reposts itself every mDuration ms until the list runs out, then calls
 * stopAnim, which clears the image and hides the view. mSource and mDuration are read at each
 * frame, so changing them during a run takes effect from the next frame.
 */
package com.live.paopao.live.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;

import java.util.List;

/**
 * ImageView that plays a list of drawable frames once, each for the set duration, then clears
 * itself and hides. Setters return the view so calls can be chained:
 * view.setScaleType(0).setDuration(100).setSource(frames).startAnim().
 */
public class PkFrameAnimImageView extends AppCompatImageView {

    /** setScaleType(int) values. */
    public static final int SCALE_FIT_XY = 0;
    public static final int SCALE_CENTER_CROP = 1;
    public static final int SCALE_FIT_CENTER = 2;

    /**
     * Posting to the main looper keeps every setImageResource on the UI thread.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private List<Integer> mSource;
    private int mDuration = 100;
    private int mIndex;
    private boolean mRunning;

    private final Runnable mNextFrame = new Runnable() {
        @Override
        public void run() {
            // The runnable runs once past the last frame. With 3 frames at 100 ms, frames show at
            // 0, 100 and 200 ms and the view hides at 300 ms, so the last frame also stays a full
            // duration.
            if (mSource == null || mIndex >= mSource.size()) {
                stopAnim();
                return;
            }
            setImageResource(mSource.get(mIndex++));
            mHandler.postDelayed(this, mDuration);
        }
    };

    public PkFrameAnimImageView(Context context) {
        super(context);
    }

    public PkFrameAnimImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PkFrameAnimImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public PkFrameAnimImageView setScaleType(int type) {
        switch (type) {
            case SCALE_CENTER_CROP:
                setScaleType(ScaleType.CENTER_CROP);
                break;
            case SCALE_FIT_CENTER:
                setScaleType(ScaleType.FIT_CENTER);
                break;
            // Any value other than the two constants above falls back to FIT_XY, the same as
            // SCALE_FIT_XY.
            default:
                setScaleType(ScaleType.FIT_XY);
                break;
        }
        return this;
    }

    /** Time each frame stays on screen, in milliseconds. */
    public PkFrameAnimImageView setDuration(int duration) {
        mDuration = duration;
        return this;
    }

    public PkFrameAnimImageView setSource(List<Integer> source) {
        mSource = source;
        return this;
    }

    /** Starts from the first frame; a call while playing restarts the run. */
    public void startAnim() {
        // Cancelling first keeps a restart from leaving two frame chains running at once.
        mHandler.removeCallbacks(mNextFrame);
        if (mSource == null || mSource.isEmpty()) {
            return;
        }
        mIndex = 0;
        mRunning = true;
        setVisibility(View.VISIBLE);
        // The first frame is set right away rather than after one duration.
        mNextFrame.run();
    }

    public void stopAnim() {
        mHandler.removeCallbacks(mNextFrame);
        mRunning = false;
        setImageDrawable(null);
        setVisibility(View.GONE);
    }

    public boolean isRunning() {
        return mRunning;
    }

    @Override
    protected void onDetachedFromWindow() {
        // Unlike stopAnim, this leaves the image and the visibility as they are; it only stops the
        // pending frames.
        mHandler.removeCallbacks(mNextFrame);
        mRunning = false;
        super.onDetachedFromWindow();
    }
}
