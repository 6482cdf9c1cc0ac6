/** Stand-in for MobSDK: keeps the application context it is given; there is no Mob service. */
package com.mob;

import android.content.Context;

public class MobSDK {

    private static Context context;

    private MobSDK() {
    }

    public static void init(Context context) {
        MobSDK.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    /** The context given to init, or null before init. */
    public static Context getContext() {
        return context;
    }
}
