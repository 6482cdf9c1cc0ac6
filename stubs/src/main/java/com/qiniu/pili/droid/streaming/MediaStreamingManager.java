/**
 * Stand-in for the Qiniu streaming SDK's MediaStreamingManager: no camera and no stream here, so nothing is captured or
 * sent; it reports the states of a push as the SDK does (READY once resumed, CONNECTING then STREAMING once started).
 */
package com.qiniu.pili.droid.streaming;

import android.content.Context;
import android.opengl.GLSurfaceView;

import com.qiniu.pili.droid.streaming.microphone.AudioMixer;

public class MediaStreamingManager {

    private final Context context;
    private final GLSurfaceView previewView;
    private CameraStreamingSetting cameraSetting;
    private MicrophoneStreamingSetting microphoneSetting;
    private StreamingProfile profile;
    private boolean autoRefreshOverlay;
    private StreamingStateChangedListener stateListener;
    private StreamingSessionListener sessionListener;
    private StreamStatusCallback statusCallback;
    private int pictureStreamingResourceId;
    private boolean nativeLoggingEnabled;
    private SurfaceTextureCallback surfaceTextureCallback;
    private StreamingPreviewCallback previewCallback;
    private AudioMixer audioMixer;
    private boolean ready;
    private boolean streaming;

    public MediaStreamingManager(Context context, GLSurfaceView previewView) {
        this.context = context;
        this.previewView = previewView;
    }

    public void prepare(CameraStreamingSetting cameraSetting, MicrophoneStreamingSetting microphoneSetting,
                        StreamingProfile profile) {
        this.cameraSetting = cameraSetting;
        this.microphoneSetting = microphoneSetting;
        this.profile = profile;
    }

    public void setAutoRefreshOverlay(boolean autoRefresh) {
        this.autoRefreshOverlay = autoRefresh;
    }

    public void setStreamingStateListener(StreamingStateChangedListener listener) {
        this.stateListener = listener;
    }

    public void setStreamingSessionListener(StreamingSessionListener listener) {
        this.sessionListener = listener;
    }

    public void setStreamStatusCallback(StreamStatusCallback callback) {
        this.statusCallback = callback;
    }

    public void setPictureStreamingResourceId(int resourceId) {
        this.pictureStreamingResourceId = resourceId;
    }

    public void setNativeLoggingEnabled(boolean enabled) {
        this.nativeLoggingEnabled = enabled;
    }

    public void setSurfaceTextureCallback(SurfaceTextureCallback callback) {
        this.surfaceTextureCallback = callback;
    }

    public void setStreamingPreviewCallback(StreamingPreviewCallback callback) {
        this.previewCallback = callback;
    }

    /** The camera and encoder are "opened": READY. */
    public void resume() {
        ready = true;
        report(StreamingState.READY);
    }

    public void pause() {
        stopStreaming();
        ready = false;
    }

    public void destroy() {
        pause();
    }

    /** Once READY, the push starts: CONNECTING, then STREAMING; before that, false. */
    public boolean startStreaming() {
        if (!ready) {
            return false;
        }
        if (!streaming) {
            streaming = true;
            report(StreamingState.CONNECTING);
            report(StreamingState.STREAMING);
        }
        return true;
    }

    public boolean stopStreaming() {
        if (!streaming) {
            return false;
        }
        streaming = false;
        report(StreamingState.SHUTDOWN);
        return true;
    }

    /**
     * Each state reaches the listener at once, on the caller's thread and with null extra data,
     * while the Qiniu SDK reports states later from its own worker threads.
     */
    private void report(StreamingState state) {
        if (stateListener != null) {
            stateListener.onStateChanged(state, null);
        }
    }

    /** There is no camera to switch: false. */
    public boolean switchCamera() {
        return false;
    }

    public boolean togglePictureStreaming() {
        return false;
    }

    /**
     * Empty here, while the Qiniu SDK starts playing the captured microphone audio back through
     * the headset.
     */
    public void startPlayback() {
    }

    public void stopPlayback() {
    }

    /** The manager's one audio mixer. */
    public AudioMixer getAudioMixer() {
        if (audioMixer == null) {
            audioMixer = new AudioMixer();
        }
        return audioMixer;
    }
}
