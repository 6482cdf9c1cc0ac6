/*
 * Keeps one process-wide broadcast receiver for connectivity changes. init stores the application
 * and registers that receiver for CONNECTIVITY_ACTION, and setListener hands the observer to the
 * same receiver, which passes each change on. getApplication returns null until init has run.
 */
package com.syvozo.netstatelibrary;

import android.app.Application;
import android.content.IntentFilter;
import android.net.ConnectivityManager;

import com.syvozo.netstatelibrary.listener.NetChangeObserver;

/**
 * Registers one NetStateReceiver2 for connectivity broadcasts and hands its reports to the
 * current listener.
 */
public class NetworkManager {
    /**
     * volatile lets the double-checked creation in getDefault hand other threads a fully built
     * instance.
     */
    private static volatile NetworkManager instance;
    private final NetStateReceiver2 receiver = new NetStateReceiver2();
    private Application application;

    public static NetworkManager getDefault() {
        if (instance == null) {
            synchronized (NetworkManager.class) {
                if (instance == null) {
                    instance = new NetworkManager();
                }
            }
        }
        return instance;
    }

    public Application getApplication() {
        return application;
    }

    public void init(Application application) {
        this.application = application;
        IntentFilter filter = new IntentFilter();
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        application.registerReceiver(receiver, filter);
    }

    public void setListener(NetChangeObserver listener) {
        receiver.setListener(listener);
    }
}
