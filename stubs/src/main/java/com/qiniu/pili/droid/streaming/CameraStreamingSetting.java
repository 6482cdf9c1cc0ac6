/** Stand-in for the Qiniu streaming SDK's CameraStreamingSetting: holds the camera settings. */
package com.qiniu.pili.droid.streaming;

public class CameraStreamingSetting {

    private boolean recordingHint;
    private int cameraId;
    private String focusMode;

    public void setRecordingHint(boolean recordingHint) {
        this.recordingHint = recordingHint;
    }

    public void setCameraId(int cameraId) {
        this.cameraId = cameraId;
    }

    public void setFocusMode(String focusMode) {
        this.focusMode = focusMode;
    }
}
