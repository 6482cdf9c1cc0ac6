/** Stand-in for the Tencent LiteAV TXLivePlayer: a plain live player that decodes and shows nothing and reports no events. */
package com.tencent.rtmp;

import android.content.Context;
import com.tencent.rtmp.ui.TXCloudVideoView;

/** Only the playing/paused state the app sets is kept, so isPlaying answers from it. */
public class TXLivePlayer {
    public static final int PLAY_TYPE_LIVE_RTMP = 0;

    private TXCloudVideoView playerView;
    private ITXLivePlayListener playListener;
    private TXLivePlayConfig config;
    private boolean playing;

    public TXLivePlayer(Context context) {
    }

    public void setPlayerView(TXCloudVideoView view) { playerView = view; }
    public void setPlayListener(ITXLivePlayListener listener) { playListener = listener; }
    public void setConfig(TXLivePlayConfig config) { this.config = config; }

    public int startPlay(String playUrl, int playType) {
        playing = true;
        return 0;
    }

    public int stopPlay(boolean clearLastFrame) {
        playing = false;
        return 0;
    }

    public void pause() { playing = false; }
    public void resume() { playing = true; }
    public boolean isPlaying() { return playing; }
}
