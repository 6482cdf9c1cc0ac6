package com.live.paopao.util;

import android.os.Handler;
import android.os.Looper;

/**
 * Counts seconds on the main thread: after start(), the callback gets 1, 2, ... up to the given
 * count, one a second; the last call marks the end of the countdown.
 */
public class IntervalCountDown {

    public interface Callback {
        /** Seconds elapsed since start(). */
        void callback(int seconds);
    }

    private final int count;
    private final Callback callback;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private int elapsed;

    public IntervalCountDown(int count, Callback callback) {
        this.count = count;
        this.callback = callback;
    }

    public void start() {
        elapsed = 0;
        handler.removeCallbacks(tick);
        if (count > 0) {
            handler.postDelayed(tick, 1000);
        }
    }

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            elapsed++;
            if (elapsed < count) {
                handler.postDelayed(this, 1000);
            }
            callback.callback(elapsed);
        }
    };
}
