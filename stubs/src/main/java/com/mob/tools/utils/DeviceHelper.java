/** Stand-in for MobTools' DeviceHelper: gives the application context handed to MobSDK.init. */
package com.mob.tools.utils;

import android.content.Context;

import com.mob.MobSDK;

public class DeviceHelper {

    private DeviceHelper() {
    }

    /** The application context from MobSDK.init, or null before init. */
    public static Context getApplication() {
        return MobSDK.getContext();
    }
}
