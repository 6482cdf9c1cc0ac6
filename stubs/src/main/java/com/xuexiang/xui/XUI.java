/** Stand-in for XUI's XUI entry point: keeps the application for the library's resource helpers. */
package com.xuexiang.xui;

import android.app.Application;
import android.content.Context;

public class XUI {

    private static Application application;
    private static boolean debug;

    private XUI() {
    }

    public static void init(Application app) {
        application = app;
    }

    public static void debug(boolean isDebug) {
        debug = isDebug;
    }

    /** The application given to init, or null before init. */
    public static Context getContext() {
        return application;
    }
}
