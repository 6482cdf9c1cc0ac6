/** Stand-in for the Qiniu streaming SDK's StreamingEnv: there is no native streaming library to set up. */
package com.qiniu.pili.droid.streaming;

import android.content.Context;

public class StreamingEnv {

    private StreamingEnv() {
    }

    public static void init(Context context) {
    }
}
