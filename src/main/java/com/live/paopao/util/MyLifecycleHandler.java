/*
 * Keeps two process-wide counters of activity resumes and pauses, raised by these lifecycle
 * callbacks once they are registered with the Application; the foreground check compares them.
 */
package com.live.paopao.util;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

/**
 * Counts resumed and paused activities, so that code outside any screen can ask whether the app is
 * in the foreground.
 */
public class MyLifecycleHandler implements Application.ActivityLifecycleCallbacks {
    private static int resumed;
    private static int paused;

    /**
     * True while some activity has resumed and not yet paused: e.g. 3 resumes and 2 pauses give
     * true, and the next pause makes it 3 to 3, false.
     */
    public static boolean isApplicationInForeground() {
        return resumed > paused;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
        ++resumed;
    }

    @Override
    public void onActivityPaused(Activity activity) {
        ++paused;
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
