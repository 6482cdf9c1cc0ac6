/** Stand-in for Walle's WalleChannelReader: no channel is written into the APK, so none is found. */
package com.meituan.android.walle;

import android.content.Context;

public class WalleChannelReader {

    private WalleChannelReader() {
    }

    /** No channel is written, so the given default is returned. */
    public static String getChannel(Context context, String defaultChannel) {
        return defaultChannel;
    }

    /** No channel block is written, so there is no channel info. */
    public static ChannelInfo getChannelInfo(Context context) {
        return null;
    }
}
