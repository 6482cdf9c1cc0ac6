/** Stand-in for the Qiniu streaming SDK's StreamingPreviewCallback: lets the app see each camera frame. */
package com.qiniu.pili.droid.streaming;

public interface StreamingPreviewCallback {

    boolean onPreviewFrame(byte[] data, int width, int height, int rotation, int fmt, long tsInNanoTime);
}
