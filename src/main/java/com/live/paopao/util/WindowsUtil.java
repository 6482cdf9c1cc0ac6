package com.live.paopao.util;

import android.content.Context;
import android.util.DisplayMetrics;

/**
 * The size of the screen the app draws on, in pixels.
 */
public class WindowsUtil {

    public static int getWindowWidth(Context context) {
        return metrics(context).widthPixels;
    }

    public static int getWindowHeight(Context context) {
        return metrics(context).heightPixels;
    }

    private static DisplayMetrics metrics(Context context) {
        return context.getResources().getDisplayMetrics();
    }
}
