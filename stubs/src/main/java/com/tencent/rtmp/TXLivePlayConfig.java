/** Stand-in for the Tencent LiteAV TXLivePlayConfig: playback settings, kept but unused by the plain player. */
package com.tencent.rtmp;

public class TXLivePlayConfig {
    private boolean autoAdjustCacheTime = true;
    private float cacheTime;
    private float minAutoAdjustCacheTime;
    private float maxAutoAdjustCacheTime;
    private boolean enableAEC;
    private int rtmpChannelType;
    private int videoBlockThreshold;

    /**
     * Each setter only stores its value, which nothing reads; in LiteAV the player applies these
     * settings to playback.
     */
    public void setAutoAdjustCacheTime(boolean autoAdjust) { autoAdjustCacheTime = autoAdjust; }
    public void setCacheTime(float seconds) { cacheTime = seconds; }
    public void setMinAutoAdjustCacheTime(float seconds) { minAutoAdjustCacheTime = seconds; }
    public void setMaxAutoAdjustCacheTime(float seconds) { maxAutoAdjustCacheTime = seconds; }
    public void enableAEC(boolean enable) { enableAEC = enable; }
    public void setRtmpChannelType(int type) { rtmpChannelType = type; }
    public void setVideoBlockThreshold(int milliseconds) { videoBlockThreshold = milliseconds; }
}
