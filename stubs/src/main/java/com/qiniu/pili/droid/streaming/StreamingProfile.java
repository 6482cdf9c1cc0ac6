/** Stand-in for the Qiniu streaming SDK's StreamingProfile: holds the publish URL and encoding settings. */
package com.qiniu.pili.droid.streaming;

import java.net.URISyntaxException;

public class StreamingProfile {

    /**
     * Only PORT here; the SDK's enum also has LAND.
     */
    public enum ENCODING_ORIENTATION {
        PORT
    }

    public enum BitrateAdjustMode {
        Auto
    }

    public static class AudioProfile {
        private final int sampleRate;
        private final int bitrate;

        public AudioProfile(int sampleRate, int bitrate) {
            this.sampleRate = sampleRate;
            this.bitrate = bitrate;
        }
    }

    public static class VideoProfile {
        private final int fps;
        private final int bitrate;
        private final int maxKeyFrameInterval;

        public VideoProfile(int fps, int bitrate, int maxKeyFrameInterval) {
            this.fps = fps;
            this.bitrate = bitrate;
            this.maxKeyFrameInterval = maxKeyFrameInterval;
        }
    }

    public static class AVProfile {
        private final VideoProfile videoProfile;
        private final AudioProfile audioProfile;

        public AVProfile(VideoProfile videoProfile, AudioProfile audioProfile) {
            this.videoProfile = videoProfile;
            this.audioProfile = audioProfile;
        }
    }

    /** The stream's status as reported to a StreamStatusCallback. */
    public static class StreamStatus {
    }

    private String publishUrl;
    private int encodingSizeLevel;
    private ENCODING_ORIENTATION encodingOrientation;
    private BitrateAdjustMode bitrateAdjustMode;
    private boolean quicEnable;
    private AVProfile avProfile;
    private int minVideoBitrate;
    private int maxVideoBitrate;

    /**
     * Stores any string without parsing it, so this stub never throws the URISyntaxException that
     * the SDK raises for a malformed URL.
     */
    public void setPublishUrl(String url) throws URISyntaxException {
        this.publishUrl = url;
    }

    public void setEncodingSizeLevel(int level) {
        this.encodingSizeLevel = level;
    }

    public void setEncodingOrientation(ENCODING_ORIENTATION orientation) {
        this.encodingOrientation = orientation;
    }

    public void setBitrateAdjustMode(BitrateAdjustMode mode) {
        this.bitrateAdjustMode = mode;
    }

    public void setQuicEnable(boolean enable) {
        this.quicEnable = enable;
    }

    public void setAVProfile(AVProfile profile) {
        this.avProfile = profile;
    }

    public void setVideoAdaptiveBitrateRange(int minBitrate, int maxBitrate) {
        this.minVideoBitrate = minBitrate;
        this.maxVideoBitrate = maxBitrate;
    }
}
