/*
 * Slides a group of views in by a translation, can hold them there for a fixed time, then slides
 * them out. startAnim runs the move-in animation on every view. When move-in ends and
 * processMoveOutAnim is true, a TimerManager starts, and its first tick, after keepDuration ms,
 * reaches a Handler. That Handler runs the move-out animation on all views and closes the timer.
 * The caller's listener is attached only to the move-out animation. The constructor builds both
 * animations and the timer once, and every startAnim reuses them.
 */
package com.live.paopao.live.anim;

import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

public class MoveInAndOutAnim {
    private final static String TAG = "MoveInAndOutAnim";
    private int animDuration;
    private int fromXDelta;
    private int toXDelta;
    private int fromYDelta;
    private int toYDelt;
    private int keepDuration;
    private View[] views;
    private TranslateAnimation mMoveInAnim;
    private TranslateAnimation mMoveOutAnim;
    // process the move out animation?
    private boolean processMoveOutAnim;
    private TimerManager timerManager;
    private Animation.AnimationListener mListener;
    /**
     * The deltas are absolute pixel offsets, and animDuration and keepDuration are in
     * milliseconds.
     */
    public MoveInAndOutAnim(int animDuration, int fromXDelta,
                            int toXDelta, int fromYDelta, int toYDelt,
                            int keepDuration, boolean processMoveOutAnim,
                            Animation.AnimationListener listener,
                            View... views) {
        this.animDuration = animDuration;
        this.fromXDelta = fromXDelta;
        this.toXDelta = toXDelta;
        this.fromYDelta = fromYDelta;
        this.toYDelt = toYDelt;
        this.keepDuration = keepDuration;
        this.views = views;
        this.processMoveOutAnim = processMoveOutAnim;
        this.mListener = listener;
        initMoveOutAnim();
        initMoveInAnim();
        initTimer();
    }

    private void initMoveInAnim() {
        mMoveInAnim = new TranslateAnimation(fromXDelta, toXDelta, fromYDelta, toYDelt);
        mMoveInAnim.setDuration(animDuration);
        // Fill-after keeps the views at the end offset once move-in finishes, so they stay there
        // during the hold instead of snapping back.
        mMoveInAnim.setFillAfter(true);
        mMoveInAnim.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // When processMoveOutAnim is false the views stay moved in and the timer never
                // starts.
                if (MoveInAndOutAnim.this.processMoveOutAnim) {
                    timerManager.startTimer();
                }
            }
        });
    }

    private void initMoveOutAnim() {
        // Move-out starts where move-in ended and ends at the negated start X and the original
        // start Y. For example, fromX 500 and toX 0 slide in from 500 to 0, then out from 0 to
        // -500, leaving on the opposite side.
        mMoveOutAnim = new TranslateAnimation(toXDelta, -fromXDelta, toYDelt, fromYDelta);
        mMoveOutAnim.setDuration(animDuration);
        mMoveOutAnim.setFillBefore(true);
        mMoveOutAnim.setAnimationListener(mListener);
    }

    private void initTimer() {
        timerManager = new TimerManager(keepDuration, keepDuration);
        // A Handler built with no arguments binds to the looper of the thread running the
        // constructor. Ticks from the Timer thread are therefore handled there, and startAnimation
        // runs on that thread. The constructor needs a thread with a looper, such as the main
        // thread.
        Handler handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    case TimerManager.LOAD_PROGRESS:
                        for (View view : views)
                            view.startAnimation(mMoveOutAnim);
                        // The timer repeats every keepDuration ms, so closing it after the first
                        // tick keeps move-out from running again. Closing also posts
                        // CLOSE_PROGRESS, which only logs.
                        timerManager.closeTimer();
                        break;
                    case TimerManager.CLOSE_PROGRESS:
                        Log.d(TAG, "Timer for 'Keep View' is closed.");
                        break;
                }
            }
        };
        timerManager.setHandler(handler);
    }

    public void startAnim() {
        for (View view : views) {
            view.startAnimation(mMoveInAnim);
        }
    }

    /**
     * Dropping the animations also drops the filled transform, so the views return to their
     * laid-out positions.
     */
    public void clearAnim() {
        for (View view : views) {
            view.clearAnimation();
        }
    }
}
