/** Stand-in for the Tencent LiteAV TXVodPlayer: a plain video-on-demand player that decodes and shows nothing. */
package com.tencent.rtmp;

import android.content.Context;
import com.tencent.rtmp.ui.TXCloudVideoView;

public class TXVodPlayer {
    private TXCloudVideoView playerView;
    private boolean loop;
    private int renderMode;

    public TXVodPlayer(Context context) {
    }

    public void setPlayerView(TXCloudVideoView view) { playerView = view; }
    public void setLoop(boolean loop) { this.loop = loop; }
    public void setRenderMode(int mode) { renderMode = mode; }
    public int startPlay(String playUrl) { return 0; }
    public void pause() { }
    public void resume() { }
    public int stopPlay(boolean clearLastFrame) { return 0; }
}
