/*
 * Switches a camera preview between full screen and a PK layout and plays the opponent's stream in
 * a Tencent video view. Views and the player come in through setters, so setLocalView and
 * setRemoteView must be called before joinPkRoom or leavePkRoom. joinPkRoom shrinks the preview
 * height and starts the remote stream. leavePkRoom restores the preview to the window size, stops
 * the player and releases the remote view.
 */
package com.live.paopao.live.presenter;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.live.paopao.live.widget.CameraPreviewFrameView;
import com.live.paopao.util.WindowsUtil;
import com.tencent.rtmp.TXLivePlayer;
import com.tencent.rtmp.ui.TXCloudVideoView;

public class OnlinePKPersenter {
    private Context mContext;
    private int windowWidth;
    private int windowHeight;
    private String roomId;
    private String pkId;
    private String remoteUrl;


    private RelativeLayout mPKViewLayout;
    private CameraPreviewFrameView mCameraPreviewFrameView;
    private FrameLayout remoteContainer;
    private TXCloudVideoView mView;
    private ProgressBar bar;
    private TXLivePlayer mLivePlayer;
    private FrameLayout localContainer;



    public OnlinePKPersenter(Context context) {
        mContext=context;
        // The screen size is read only once here, so leavePkRoom restores the preview to the size
        // measured at construction.
        windowWidth=WindowsUtil.getWindowWidth(mContext);
        windowHeight=WindowsUtil.getWindowHeight(mContext);
    }

    public void joinPkRoom(String url) {
        setupLocalVideo();
        playRemoteVideo(url);
    }

    public void setRoomId(String roomId) {
        this.roomId=roomId;
    }

    public void setPkId(String id) {
        this.pkId=id;
    }

    public void setRemoteUrl(String url) {
        this.remoteUrl=url;
    }

    public void leavePkRoom() {

        RelativeLayout.LayoutParams params=(RelativeLayout.LayoutParams)mCameraPreviewFrameView.getLayoutParams();
        params.width=windowWidth;
        params.height=windowHeight;

        mCameraPreviewFrameView.setLayoutParams(params);
        if (mView!=null){
            mLivePlayer.stopPlay(true);
            mView.onDestroy();
            mView.setVisibility(View.GONE);
            // Clearing mView makes a second leavePkRoom skip the player teardown, and playing
            // again after leaving needs a new setRemoteView call.
            mView=null;
        }
        if (bar!=null){
            bar.setVisibility(View.GONE);
        }
    }

    private void setupLocalVideo() {
        //动态修改窗口大小
        RelativeLayout.LayoutParams params=(RelativeLayout.LayoutParams)mCameraPreviewFrameView.getLayoutParams();
        // Only the height changes, to 790 pixels, and the width keeps its current value.
        params.height=790;
        mCameraPreviewFrameView.setLayoutParams(params);
    }

    public void setLocalView(CameraPreviewFrameView view) {
        mCameraPreviewFrameView=view;
    }

    public void setLocalContainer(FrameLayout container) {
        this.localContainer=container;
    }


    public void setRemoteContainer(FrameLayout container) {
        remoteContainer=container;
    }


    public void setRemoteBar(ProgressBar bar) {
        this.bar=bar;
    }

    public void setRemoteView(TXCloudVideoView view, TXLivePlayer player) {
        mView=view;
        mLivePlayer=player;
        //初始化观看视频位置
        remoteViewSetting();
    }


    public void playRemoteVideo(String url) {
        //播放对方流媒体
        mView.setVisibility(View.VISIBLE);
        TXLivePlayer liveplayer = mLivePlayer;

        liveplayer.startPlay(url, 0);
    }

    public void remoteViewSetting() {
    }

    public void setPKLayout(RelativeLayout layout) {

    }
}
