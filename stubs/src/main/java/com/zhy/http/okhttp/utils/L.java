/** Stand-in for okhttputils' L: error logging. */
package com.zhy.http.okhttp.utils;

import android.util.Log;

public class L {
    private static final String TAG = "OkHttpUtils";

    private L() {
    }

    public static void e(String msg) {
        Log.e(TAG, msg);
    }
}
