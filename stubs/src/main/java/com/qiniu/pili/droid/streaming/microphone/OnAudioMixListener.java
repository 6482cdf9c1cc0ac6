/** Stand-in for the Qiniu streaming SDK's OnAudioMixListener. */
package com.qiniu.pili.droid.streaming.microphone;

public interface OnAudioMixListener {

    enum MixStatus {
    }

    void onStatusChanged(MixStatus status);

    void onProgress(long progress, long duration);
}
