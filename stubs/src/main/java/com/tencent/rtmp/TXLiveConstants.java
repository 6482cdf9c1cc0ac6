/** Stand-in for the Tencent LiteAV TXLiveConstants (the ones the app uses). */
package com.tencent.rtmp;

public class TXLiveConstants {
    public static final int RENDER_MODE_FULL_FILL_SCREEN = 0;
}
