package com.live.paopao.util;

import android.os.SystemClock;

/**
 * Tells a repeated tap apart from a deliberate one: a click within {@link #MIN_CLICK_INTERVAL} ms
 * of the last accepted click counts as too fast.
 */
public class DoubleClickUtils {

    private static final long MIN_CLICK_INTERVAL = 800;

    private static long lastClickTime = -MIN_CLICK_INTERVAL;

    /** True when this click comes too soon after the last accepted one (and is not accepted). */
    public static synchronized boolean isFastClick() {
        long now = SystemClock.elapsedRealtime();
        if (now - lastClickTime < MIN_CLICK_INTERVAL) {
            return true;
        }
        lastClickTime = now;
        return false;
    }
}
