/*
 * Counts the app's started activities through lifecycle callbacks registered on the application,
 * so isForeground tells whether any activity is between its start and its stop. Until init has
 * run, isForeground returns false.
 */
package com.live.paopao.chat.util;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

/**
 * Tracks whether any activity of the app is started, i.e. whether the app is in the foreground.
 */
public class Foreground implements Application.ActivityLifecycleCallbacks {
    private static Foreground instance;
    /**
     * Activities started and not yet stopped; the count never goes below zero.
     */
    private int started;

    public static void init(Application application) {
        // Only the first call registers, so calling init again does not count each start twice.
        if (instance == null) {
            instance = new Foreground();
            application.registerActivityLifecycleCallbacks(instance);
        }
    }

    public static boolean isForeground() {
        return instance != null && instance.started > 0;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
        started++;
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
        // A stop without a matching start leaves the count at zero.
        if (started > 0) {
            started--;
        }
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
