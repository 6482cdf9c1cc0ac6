package com.live.paopao.util;

import android.content.res.Resources;

/**
 * Converts density-independent pixels to pixels with the display's density.
 */
public class DpUtil {

    public static int dp2px(int dp) {
        float density = Resources.getSystem().getDisplayMetrics().density;
        return (int) (dp * density + 0.5f);
    }
}
