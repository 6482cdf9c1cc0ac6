/** Stand-in for Agora RTC 3.x's RtcEngine: a plain call engine that sends and receives no media. */
package io.agora.rtc;

import android.content.Context;
import android.view.SurfaceView;
import io.agora.rtc.live.LiveTranscoding;
import io.agora.rtc.video.AgoraVideoFrame;
import io.agora.rtc.video.VideoCanvas;
import io.agora.rtc.video.VideoEncoderConfiguration;

/**
 * Every setting is accepted (returns 0) and kept only where the app reads it back. joinChannel
 * returns 0 and reports onJoinChannelSuccess (no other party is reached: no media flows).
 * leaveChannel after a join reports onLeaveChannel (synchronously), since the app waits for it to
 * close its call screens.
 */
public class RtcEngine {
    private static RtcEngine instance;

    private final IRtcEngineEventHandler handler;
    private boolean inChannel;
    private boolean speakerphoneEnabled;
    private boolean externalVideoSource;

    private RtcEngine(IRtcEngineEventHandler handler) {
        this.handler = handler;
    }

    public static synchronized RtcEngine create(Context context, String appId, IRtcEngineEventHandler handler) throws Exception {
        instance = new RtcEngine(handler);
        return instance;
    }

    public static synchronized void destroy() {
        instance = null;
    }

    public static String getSdkVersion() {
        return "stand-in";
    }

    /** A plain SurfaceView: no remote video is ever drawn into it. */
    public static SurfaceView CreateRendererView(Context context) {
        return new SurfaceView(context);
    }

    public int setLogFile(String filePath) { return 0; }
    public int setChannelProfile(int profile) { return 0; }
    public int setClientRole(int role) { return 0; }
    public int enableVideo() { return 0; }

    /** True: the stand-in takes texture frames (and drops them). */
    public boolean isTextureEncodeSupported() { return true; }

    public void setExternalVideoSource(boolean enable, boolean useTexture, boolean pushMode) {
        externalVideoSource = enable;
    }

    public int setVideoEncoderConfiguration(VideoEncoderConfiguration config) { return 0; }
    public int setVideoProfile(int profile, boolean swapWidthAndHeight) { return 0; }
    public int setupLocalVideo(VideoCanvas local) { return 0; }
    public int setupRemoteVideo(VideoCanvas remote) { return 0; }
    public int startPreview() { return 0; }

    /** Accepted (and dropped) while an external video source is on. */
    public boolean pushExternalVideoFrame(AgoraVideoFrame frame) {
        return externalVideoSource && frame != null;
    }

    public int joinChannel(String token, String channelName, String optionalInfo, int optionalUid) {
        inChannel = true;
        if (handler != null) handler.onJoinChannelSuccess(channelName, optionalUid, 0);
        return 0;
    }

    public int leaveChannel() {
        if (inChannel) {
            inChannel = false;
            if (handler != null) handler.onLeaveChannel(new IRtcEngineEventHandler.RtcStats());
        }
        return 0;
    }

    public int setLiveTranscoding(LiveTranscoding transcoding) { return 0; }
    public int addPublishStreamUrl(String url, boolean transcodingEnabled) { return 0; }
    public int removePublishStreamUrl(String url) { return 0; }

    public int setEnableSpeakerphone(boolean enabled) {
        speakerphoneEnabled = enabled;
        return 0;
    }

    public boolean isSpeakerphoneEnabled() { return speakerphoneEnabled; }

    public int muteLocalAudioStream(boolean muted) { return 0; }
    public int muteAllRemoteAudioStreams(boolean muted) { return 0; }
    public int enableLocalAudio(boolean enabled) { return 0; }
    public int adjustRecordingSignalVolume(int volume) { return 0; }
    public int adjustPlaybackSignalVolume(int volume) { return 0; }
    public int enableAudioVolumeIndication(int interval, int smooth) { return 0; }
}
