/** Stand-in for Agora RTC 3.x's RtcEngine: a plain call engine that sends and receives no media. */
package io.agora.rtc;

import android.content.Context;
import android.view.SurfaceView;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import io.agora.rtc.live.LiveTranscoding;
import io.agora.rtc.video.AgoraVideoFrame;
import io.agora.rtc.video.VideoCanvas;
import io.agora.rtc.video.VideoEncoderConfiguration;

/**
 * Every setting is accepted (returns 0) and kept only where the app reads it back. joinChannel
 * returns 0 and reports onJoinChannelSuccess; no media flows. The engines joined to each channel
 * are kept with their uids (uid 0 gets one assigned, as the service does), and leaveChannel after
 * a join reports onLeaveChannel to the engine that leaves and onUserOffline(uid, quit) to the
 * others still in the channel, synchronously on the caller's thread (the app hands them to its UI
 * thread), since the app waits for these to close its call screens.
 */
public class RtcEngine {
    private static final int USER_OFFLINE_QUIT = 0;
    private static final Map<String, Map<RtcEngine, Integer>> channels = new HashMap<>();
    private static int nextUid = 1_000_000;
    private static RtcEngine instance;

    private final IRtcEngineEventHandler handler;
    private String channel;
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
        int uid;
        synchronized (channels) {
            uid = optionalUid != 0 ? optionalUid : nextUid++;
            channel = channelName;
            channels.computeIfAbsent(channelName, name -> new LinkedHashMap<>()).put(this, uid);
        }
        if (handler != null) handler.onJoinChannelSuccess(channelName, uid, 0);
        return 0;
    }

    public int leaveChannel() {
        int uid;
        List<RtcEngine> others;
        synchronized (channels) {
            if (channel == null) return 0;
            Map<RtcEngine, Integer> joined = channels.get(channel);
            uid = joined.remove(this);
            others = new ArrayList<>(joined.keySet());
            if (joined.isEmpty()) channels.remove(channel);
            channel = null;
        }
        if (handler != null) handler.onLeaveChannel(new IRtcEngineEventHandler.RtcStats());
        for (RtcEngine other : others) {
            if (other.handler != null) other.handler.onUserOffline(uid, USER_OFFLINE_QUIT);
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
