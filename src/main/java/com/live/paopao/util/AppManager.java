package com.live.paopao.util;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the live-room screens that registered themselves, so they can be closed together.
 */
public class AppManager {

    private static final AppManager INSTANCE = new AppManager();

    private final List<Activity> activities = new ArrayList<>();

    private AppManager() {
    }

    public static AppManager getInstance() {
        return INSTANCE;
    }

    public synchronized void addActivity(Activity activity) {
        if (activity != null && !activities.contains(activity)) {
            activities.add(activity);
        }
    }

    /**
     * Forgets the activity and finishes it if it is still running and not only being rebuilt (a
     * rebuilt activity keeps its place, and finishing it would close the new one).
     */
    public void finishActivity(Activity activity) {
        if (activity == null) {
            return;
        }
        synchronized (this) {
            activities.remove(activity);
        }
        if (!activity.isFinishing() && !activity.isChangingConfigurations()) {
            activity.finish();
        }
    }

    /** Finishes every registered activity and empties the list. */
    public void finishAllActivity() {
        List<Activity> copy;
        synchronized (this) {
            copy = new ArrayList<>(activities);
            activities.clear();
        }
        for (Activity activity : copy) {
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
    }
}
