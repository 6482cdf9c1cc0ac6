package com.live.paopao.faceunity;

import android.content.Context;

/**
 * Stand-in for the app's FaceUnity beauty renderer (a renderer with native code): it keeps frames as
 * they are.
 */
public class FURenderer {
    public static void initFURenderer(Context context) {
    }
}
