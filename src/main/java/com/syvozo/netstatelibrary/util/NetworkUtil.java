/*
 * Reads the active network from ConnectivityManager and turns it into either a connected flag or a
 * NetType. isNetworkAvailable uses the application stored by NetworkManager.init, so init must run
 * first.
 */
package com.syvozo.netstatelibrary.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.syvozo.netstatelibrary.NetworkManager;
import com.syvozo.netstatelibrary.type.NetType;

/**
 * Reads the current network state from ConnectivityManager.
 */
public class NetworkUtil {

    /** Whether any network is connected; uses the application given to NetworkManager.init. */
    public static boolean isNetworkAvailable() {
        Context context = NetworkManager.getDefault().getApplication();
        // Before NetworkManager.init no application is stored, so the answer is false rather than
        // a failed lookup.
        if (context == null) {
            return false;
        }
        NetworkInfo info = activeInfo(context);
        return info != null && info.isConnected();
    }

    public static NetType getNetworkType(Context context) {
        NetworkInfo info = activeInfo(context);
        if (info == null || !info.isConnected()) {
            return NetType.NONE;
        }
        if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            return NetType.WIFI;
        }
        if (info.getType() == ConnectivityManager.TYPE_MOBILE) {
            String extra = info.getExtraInfo();
            // The extra info is compared in lower case, so "CMNET" matches too. Any other mobile
            // network counts as CMWAP, including one whose extra info is null.
            if (extra != null && extra.toLowerCase().equals("cmnet")) {
                return NetType.CMNET;
            }
            return NetType.CMWAP;
        }
        // A connected network of any other type falls through to AUTO.
        return NetType.AUTO;
    }

    private static NetworkInfo activeInfo(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing ConnectivityManager is treated like having no active network.
        return manager == null ? null : manager.getActiveNetworkInfo();
    }
}
