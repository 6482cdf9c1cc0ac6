package com.live.paopao.util;

import android.app.Activity;

import java.util.Iterator;
import java.util.Stack;

/**
 * The stack of login-flow screens, newest on top. Finished screens are dropped from it as new
 * ones are pushed.
 */
public class ActivityStackManager {

    private static final ActivityStackManager INSTANCE = new ActivityStackManager();

    private final Stack<Activity> stack = new Stack<>();

    private ActivityStackManager() {
    }

    public static ActivityStackManager getInstance() {
        return INSTANCE;
    }

    public synchronized void pushOneActivity(Activity activity) {
        Iterator<Activity> it = stack.iterator();
        while (it.hasNext()) {
            Activity old = it.next();
            if (old == activity || old.isFinishing()) {
                it.remove();
            }
        }
        stack.push(activity);
    }
}
