/*
 * Drives a java.util.Timer that, after mDelay ms and then every mPeriod ms, sends a Handler a
 * message numbered by tick in arg1. closeTimer stops the timer and sends CLOSE_PROGRESS. The
 * handler comes from the constructor or from setHandler, and ticks are dropped while it is null.
 * Messages are posted from the Timer thread, so they are handled on the handler's own thread.
 */
package com.live.paopao.live.anim;

import android.os.Handler;
import android.os.Message;

import java.util.Timer;
import java.util.TimerTask;

public class TimerManager {
    private Timer timer = null;
    private TimerTask timerTask = null;
    private Handler mHandler;
    private int mDelay;
    private int mPeriod;
    private int mTimerId = 0;
    public static final int LOAD_PROGRESS = 0;
    public static final int CLOSE_PROGRESS = 1;

    public TimerManager(int delay, int period) {
        this.mDelay = delay;
        this.mPeriod = period;
    }

    public TimerManager(Handler handler, int delay, int period) {
        this.mHandler = handler;
        this.mDelay = delay;
        this.mPeriod = period;
    }

    /**
     * Starts the repeating timer; each tick posts LOAD_PROGRESS to the handler.
     */
    public void startTimer() {
        // While a task is scheduled, a second call does nothing. Only closeTimer clears timerTask
        // and allows a restart.
        if (timerTask == null) {
            timerTask = new TimerTask() {
                @Override
                public void run() {
                    Message message = new Message();
                    message.what = LOAD_PROGRESS;
                    // Ticks are counted from 1: the first carries 1 and the second 2, until
                    // closeTimer resets the count to 0.
                    message.arg1 = ++mTimerId;
                    if (mHandler != null) {
                        mHandler.sendMessage(message);
                    }
                }
            };
            timer = new Timer();
            timer.schedule(timerTask, mDelay, mPeriod);
        }
    }

    public void closeTimer() {
        if (timer != null) {
            // A cancelled Timer cannot schedule again, so it is set to null and startTimer creates
            // a new one.
            timer.cancel();
            timer = null;
        }
        if (timerTask != null) {
            timerTask = null;
        }

        mTimerId = 0;
        if (mHandler != null) {
            mHandler.sendEmptyMessage(CLOSE_PROGRESS);
        }
    }

    public void setHandler(Handler handler) {
        this.mHandler = handler;
    }
}
