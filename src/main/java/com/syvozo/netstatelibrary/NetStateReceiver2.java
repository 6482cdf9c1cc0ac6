/*
 * Turns broadcasts into callbacks on a single NetChangeObserver. On a connectivity-change action
 * it refreshes the cached network type. For every broadcast with an action it then calls onConnect
 * with that type or onDisConnect, depending on current availability. setListener must be called
 * first, or broadcasts are only logged.
 */
package com.syvozo.netstatelibrary;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.util.Log;

import com.syvozo.netstatelibrary.listener.NetChangeObserver;
import com.syvozo.netstatelibrary.type.NetType;
import com.syvozo.netstatelibrary.util.NetworkUtil;

/**
 * 广播接收器
 */
public class NetStateReceiver2 extends BroadcastReceiver {

    /**
     * Cached between broadcasts; for actions other than a connectivity change, onConnect reports
     * the last type read, or NONE if none has been read yet.
     */
    private NetType netType = NetType.NONE;

    private NetChangeObserver listener;

    public void setListener(NetChangeObserver listener) {
        this.listener = listener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Broadcasts without an action are logged and dropped without notifying the listener.
        if (intent == null || intent.getAction() == null) {
            Log.e("Net", "异常...");
            return;
        }

        if (intent.getAction().equalsIgnoreCase(ConnectivityManager.CONNECTIVITY_ACTION)) {
            Log.e("Net", "网络变化...");
            netType = NetworkUtil.getNetworkType(context);
        }

        // Availability is checked for every accepted broadcast, not just connectivity changes.
        if (NetworkUtil.isNetworkAvailable()) {
            Log.e("Net", "网络可用...");
            if (listener != null) {
                listener.onConnect(netType);
            }
        } else {
            Log.e("Net", "无网络...");
            if (listener != null) {
                listener.onDisConnect();
            }
        }
    }
}
