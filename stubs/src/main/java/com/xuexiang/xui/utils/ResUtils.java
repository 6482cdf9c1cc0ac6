/** Stand-in for XUI's ResUtils: reads resources through the application given to XUI.init. */
package com.xuexiang.xui.utils;

import com.xuexiang.xui.XUI;

public class ResUtils {

    private ResUtils() {
    }

    public static String getString(int resId) {
        return XUI.getContext().getResources().getString(resId);
    }
}
