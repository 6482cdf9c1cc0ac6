/*
 * Plays the video at the URL given in the "VideoUrl" extra with a TXVodPlayer bound to a
 * TXCloudVideoView, looping and filling the screen. Playback pauses and resumes with the activity
 * lifecycle, the back button closes the screen, and onDestroy stops the player and releases the
 * view.
 */
package com.live.paopao.chat.ui;

import android.view.View;
import android.widget.ImageView;

import com.live.paopao.R;
import com.live.paopao.ui.BaseActivity;
import com.tencent.rtmp.TXLiveConstants;
import com.tencent.rtmp.TXVodPlayer;
import com.tencent.rtmp.ui.TXCloudVideoView;

/**
 * 视频播放界面
 */

public class VideoPlayActivity extends BaseActivity implements View.OnClickListener{

    private ImageView back;
    private String url;
    private TXCloudVideoView mView;
    private TXVodPlayer mVodPlayer;
    @Override
    protected void main() {
        url = getIntent().getStringExtra("VideoUrl");
        initView();
    }

    private void initView(){
        back = (ImageView)findViewById(R.id.back);
        back.setOnClickListener(this);

        mView = findViewById(R.id.video_view);
        mVodPlayer = new TXVodPlayer(this);
        mVodPlayer.setPlayerView(mView);
        // Looping keeps the video replaying until the screen closes.
        mVodPlayer.setLoop(true);
        // Fills the whole view, cropping parts of the picture when its aspect ratio differs from
        // the view's.
        mVodPlayer.setRenderMode(TXLiveConstants.RENDER_MODE_FULL_FILL_SCREEN);
        mVodPlayer.startPlay(url);
    }

    @Override
    public void onClick(View v) {
        switch(v.getId()){
            case R.id.back:
                finish();
                break;
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_video_play;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Null before initView has run and after onDestroy.
        if (mVodPlayer != null) {
            mVodPlayer.resume();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mVodPlayer != null) {
            mVodPlayer.pause();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mVodPlayer !=null ) {
            // The true argument also clears the last shown frame.
            mVodPlayer.stopPlay(true);
            mVodPlayer = null;
        }
        if (mView != null) {
            mView.onDestroy();
        }
    }
}
