package com.live.paopao.live.activity;
import android.content.Context;
import android.util.Log;
import android.view.KeyEvent;
import android.view.SurfaceView;
import android.view.View;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.faceunity.nama.FURenderer;
import com.live.paopao.MyApplication;
import com.live.paopao.bean.General;
import com.live.paopao.bean.ListBean;
import com.live.paopao.chat.bean.LiveChatBean;
import com.live.paopao.faceunity.helper.CustomizedCameraRenderer;
import com.live.paopao.fragment.LiveGiftFragment;
import com.live.paopao.http.HttpUtil;
import com.live.paopao.live.adapter.LiveRoomTopUserAdapter;
import com.live.paopao.live.bean.AllRoomFlyBean;
import com.live.paopao.live.fragment.LiveRoomFragment;
import com.live.paopao.live.fragment.UserPersonalInfoDialogFragment;
import com.live.paopao.live.presenter.LivePersenter;
import com.live.paopao.live.widget.CameraPreviewFrameView;
import com.live.paopao.live.widget.LiveCommonDialog;
import com.live.paopao.util.AppManager;
import com.live.paopao.util.DESUtrl;
import com.live.paopao.util.SPUtils;
import com.live.paopao.util.ToastUtil;
import com.live.paopao.widget.PK_Dialog;
import com.live.paopao.widget.TaskCustomizedProgressBar;
import com.live.paopao.widget.TaskGiftText;
import com.qiniu.pili.droid.streaming.MediaStreamingManager;
import com.qiniu.pili.droid.streaming.StreamingPreviewCallback;
import com.qiniu.pili.droid.streaming.SurfaceTextureCallback;
import com.qiniu.pili.droid.streaming.microphone.AudioMixer;
import com.tencent.imsdk.TIMConversation;
import io.agora.rtc.RtcEngine;
import io.agora.rtc.live.LiveTranscoding;
import io.agora.rtc.video.AgoraVideoFrame;
import io.agora.rtc.video.VideoCanvas;
import io.agora.rtc.video.VideoEncoderConfiguration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentLinkedQueue;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.opengles.GL10;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;
import retrofit2.Response;

/**
 * 视频直播界面实现 七牛 人脸融合
 */
public class QNLiveActivity extends QNBaseActivity implements View.OnClickListener,
        LiveRoomFragment.MsgCallBack, LiveGiftFragment.GiftCallBack,
        StreamingPreviewCallback, CameraPreviewFrameView.Listener, SurfaceTextureCallback, OnItemClickListener,
        UserPersonalInfoDialogFragment.SilenceCallBack, UserPersonalInfoDialogFragment.LiveMangerMessageCallBack {

    private FrameLayout localContainer;
    private FrameLayout remoteContainer;
    private SurfaceView remoteView;
    private boolean isLive = false;
    private boolean isClose = false;
    private LiveCommonDialog uiDialog;
    private LiveRoomFragment liveRoomFragment;
    private ArrayList<Fragment> fragments;
    private LiveRoomTopUserAdapter userListAdapter;
    private LivePersenter livePersenter;
    private int PK_time = 30;// PK时间
    private volatile boolean mJoined = false;
    private RtcEngine mRtcEngine; //声网Rtc引擎
    private CustomizedCameraRenderer surfaceV;
    private CustomizedCameraRenderer mCustomizedCameraRenderer;
    private String live_logid = "";
    private TaskGiftText textParent;
    private PK_Dialog pkDialog;
    private String pkid;
    private String pkUid;
    private String pkNickName;
    private ConcurrentLinkedQueue<LiveChatBean.GameMsg> mFlyMsgQueue = new ConcurrentLinkedQueue<>();//主播间对应的飞屏消息ConcurrentLinkedQueue
    private ConcurrentLinkedQueue<AllRoomFlyBean> mAllRoomFlyMsgQueue = new ConcurrentLinkedQueue<>();//全局飞屏对应的飞屏消息ConcurrentLinkedQueue
    private Animation baojiTimeAnimation = null;
    private int mTotalGiftNum = 0;
    //---人脸融合---
    private FURenderer mFURenderer;
    private com.faceunity.agio.FURenderer mFURendererAgio;
    private byte[] mReadback2;
    private int preFuTexId;
    private RelativeLayout progressParent;
    private TaskCustomizedProgressBar progressBar;
    private MediaStreamingManager mMediaStreamingManager;
    private AudioMixer mAudioMixer;
    private boolean mIsReady;
    /**
     * 声网参数
     */
    private String publishurl;
    private String userid;
    private String TimGroupID;
    private ViewPager qn_chatpager;
    /**
     * 是否为pk状态 0关1开
     */
    private String ispk = "0";
    private TIMConversation conversation;

    private void initializeAgoraEngine() {
        try {
            mRtcEngine = RtcEngine.create(this, MyApplication.appID, mRtcEventHandler);
            mRtcEngine.setLogFile("");
        } catch (Exception e) {
            throw new RuntimeException("NEED TO check rtc sdk init fatal error\n" + Log.getStackTraceString(e));
        }
        mRtcEngine.setChannelProfile(1);// 直播模式
        mRtcEngine.setClientRole(1);// 主播角色
    }

    private void setupVideoProfile() {
        mRtcEngine.enableVideo();
        if (!mRtcEngine.isTextureEncodeSupported()) {
            throw new RuntimeException("Can not work on device do not supporting texture" + mRtcEngine.isTextureEncodeSupported());
        }
        mRtcEngine.setExternalVideoSource(true, true, true);//开启自定义视频源捕捉
        VideoEncoderConfiguration.ORIENTATION_MODE orientation_mode = VideoEncoderConfiguration.ORIENTATION_MODE.ORIENTATION_MODE_FIXED_PORTRAIT;//设置固定竖屏模式
        VideoEncoderConfiguration.VideoDimensions VideoDimensions = new VideoEncoderConfiguration.VideoDimensions(480, 720);//视频尺寸
        VideoEncoderConfiguration configuration = new VideoEncoderConfiguration(VideoDimensions, VideoEncoderConfiguration.FRAME_RATE.FRAME_RATE_FPS_24//帧率
                , 1800//码率
                , orientation_mode);
        mRtcEngine.setVideoEncoderConfiguration(configuration);
    }

    private CustomizedCameraRenderer setupLocalVideo(Context context, String channelName) {
        surfaceV = new CustomizedCameraRenderer(context);
        mCustomizedCameraRenderer = surfaceV;
        mRtcEngine.setupLocalVideo(new VideoCanvas(mCustomizedCameraRenderer));
        mRtcEngine.startPreview();
        final int[] count = {0};
        //设置人脸融合美颜
        mCustomizedCameraRenderer.setOnRendererStatusListener(new CustomizedCameraRenderer.OnRendererStatusListener() {
            @Override
            public void onSurfaceCreated(GL10 gl, EGLConfig config) {
                mFURendererAgio.onSurfaceCreated();
            }

            @Override
            public void onSurfaceChanged(GL10 gl, int width, int height) {
                mFURendererAgio.onSurfaceCreated();
            }

            @Override
            public int onDrawFrame(int texId, EGLContext eglContext, int width, int height, float[] transformMatrix) {
                count[0]++;
                int fuTexId = 0;
                try {
                    fuTexId = mFURendererAgio.onDrawFrame(texId, width, height);
                    if (fuTexId == 0 && preFuTexId != 0) {
                        fuTexId = preFuTexId;
                    } else if (fuTexId == 0 && preFuTexId == 0) {
                        // 尚无美颜纹理时使用原始纹理
                        fuTexId = texId;
                    }
                    preFuTexId = fuTexId;
                } catch (Exception e) {
                    fuTexId = preFuTexId;
                }
                AgoraVideoFrame vf = new AgoraVideoFrame();
                vf.timeStamp = System.currentTimeMillis();
                vf.format = AgoraVideoFrame.FORMAT_TEXTURE_2D;
                vf.stride = 1080;
                vf.height = 1920;
                vf.textureID = fuTexId;
                vf.syncMode = false;
                vf.eglContext11 = eglContext;
                if (mRtcEngine != null) {
                    boolean bbb = mRtcEngine.pushExternalVideoFrame(vf);
                    Log.e("PKPUSHFrame", String.valueOf(bbb));
                    if (!bbb) {
                        Log.e("PKPUSHFramexxxxx", "美颜被catch了");
                    }
                }


                return fuTexId;
            }

            @Override
            public void onSurfaceDestroy() {
                try {
                    mReadback2 = null;
                    if (mFURenderer == null) return;
                    mFURenderer.setmInputTextureType(1);
                    saveFURender();/*销毁，保存数据*/
                    mFURenderer.onSurfaceDestroyed();
                } catch (Exception e) {
                }
            }

            @Override
            public void onCameraChange(int currentCameraType, int orientation) {
                mFURenderer.onCameraChanged(currentCameraType, orientation);
            }
        });
        //EGL上下文就绪后加入频道
        mCustomizedCameraRenderer.setOnEGLContextHandler(new CustomizedCameraRenderer.OnEGLContextHandler() {
            @Override
            public void handleEGLContext(EGLContext eglContext) {
                if (!mJoined) {
                    joinChannel(channelName);
                    mJoined = true;
                }
            }
        });
        surfaceV.setZOrderMediaOverlay(true);
        localContainer.addView(surfaceV);
        return surfaceV;
    }

    @Override
    public void toTalGiftNumPlus() {
        mTotalGiftNum++;
    }

    private void joinChannel(String channelName) {
        mRtcEngine.joinChannel(null, channelName, "Extra Optional Data", Integer.parseInt(userid));
        int i = mRtcEngine.joinChannel(null, channelName, "Extra Optional Data", Integer.parseInt(userid));
        Log.e("QNLiveActivity", i + "");
    }

    private void setupRemoteVideo(int uid) {
        try {
            remoteView.setOnClickListener(this);
            remoteContainer.addView(remoteView);
            mRtcEngine.setupRemoteVideo(new VideoCanvas(remoteView, VideoCanvas.RENDER_MODE_HIDDEN, uid));
            remoteView.setTag(uid);
        } catch (Exception e) {
        }
    }

    private void onRemoteUserLeft() {
        remoteContainer.removeAllViews();
        if (ispk.equals("1")) {//pk中，连麦主播掉线关闭pk
            noticeServerEndPk(TimGroupID, pkid, "1");
        }
    }

    /**
     * 推流混流设置
     */
    private void agoraPushSetting(int uid, int width, int height) {
        //设置旁路多图层
        LiveTranscoding transcoding = new LiveTranscoding();
        transcoding.audioSampleRate = LiveTranscoding.AudioSampleRateType.TYPE_44100;
        transcoding.audioChannels = 2;
        transcoding.audioBitrate = 48;
        transcoding.width = width;
        transcoding.height = height;
        transcoding.videoFramerate = 30;
        transcoding.videoBitrate = 1500;
        transcoding.lowLatency = false;
        transcoding.userCount = 2;
        transcoding.videoCodecProfile = LiveTranscoding.VideoCodecProfileType.HIGH;
        LiveTranscoding.TranscodingUser user = new LiveTranscoding.TranscodingUser();
        user.uid = Integer.parseInt(userid);
        user.x = 0;
        user.audioChannel = 0;
        user.y = 0;
        user.width = width / 2;
        user.height = height;
        user.zOrder = 1;
        transcoding.addUser(user);
        LiveTranscoding.TranscodingUser user2 = new LiveTranscoding.TranscodingUser();
        user2.uid = uid;
        user2.x = width / 2;
        user2.audioChannel = 0;
        user2.y = 0;
        user2.width = width / 2;
        user2.height = height;
        user2.zOrder = 1;
        transcoding.addUser(user2);
        mRtcEngine.setLiveTranscoding(transcoding);
        mRtcEngine.addPublishStreamUrl(publishurl, true);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mMediaStreamingManager != null) {
            if (mIsReady) {
                mMediaStreamingManager.togglePictureStreaming();
            } else {
                mMediaStreamingManager.resume();
            }
        } else {
            ToastUtil.show("直播异常请关闭后重新开播!");
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mMediaStreamingManager != null) {
            mMediaStreamingManager.togglePictureStreaming();
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();//直接关闭销毁
        normalPause();
    }

    private void normalPause() {
        mIsReady = false;
        if (mMediaStreamingManager != null) {
            mMediaStreamingManager.destroy();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        closeLive("直播已结束");
        AppManager.getInstance().finishActivity(this);
        if (remoteView != null) {
            remoteView = null;
        }
        if (mRtcEngine != null) {
            mJoined = false;
            mRtcEngine.removePublishStreamUrl(publishurl);
            mRtcEngine.leaveChannel();
            RtcEngine.destroy();
        }
        if (mCustomizedCameraRenderer != null) {
            mCustomizedCameraRenderer.onSurfaceDestroyed();
            mCustomizedCameraRenderer.destroyDrawingCache();
        }
        if (baojiTimeAnimation != null) {
            //动画停止
            baojiTimeAnimation.cancel();
            baojiTimeAnimation = null;
        }
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
        EventBus.getDefault().unregister(this);
        if (fragments != null) {
            fragments.clear();
            fragments = null;
        }
        if (this.liveRoomFragment != null) {
            this.liveRoomFragment = null;
        }
        //销毁人脸融合
        if (mFURenderer != null) {
            saveFURender();/*销毁，保存数据*/
            mFURenderer.onSurfaceDestroyed();
            mFURenderer = null;
        }
        if (this.mAudioMixer != null) {
            mAudioMixer.stop();
            this.mAudioMixer = null;
        }
        if (mMediaStreamingManager != null) {
            mMediaStreamingManager.stopPlayback();
            mMediaStreamingManager.destroy();
            mMediaStreamingManager = null;
        }

        if (uiDialog != null) {
            if (uiDialog.isShowing()) {
                uiDialog.dismiss();
            }
            uiDialog = null;
        }
        if (userListAdapter != null) {
            userListAdapter = null;
        }
        if (qn_chatpager != null) {
            qn_chatpager = null;
        }
        if (livePersenter != null) {
            livePersenter = null;
        }
        if (conversation != null) {
            conversation = null;
        }
        if (mFlyMsgQueue != null) {
            mFlyMsgQueue.clear();
            mFlyMsgQueue = null;
        }
        if (mAllRoomFlyMsgQueue != null) {
            mAllRoomFlyMsgQueue.clear();
            mAllRoomFlyMsgQueue = null;
        }
    }

    private void saveFURender() {
        new Thread() {
            @Override
            public void run() {
                String FURenderer = serialize();/*保存数据*/
                SPUtils.put(MyApplication.getContext(), userid + "FURenderer", FURenderer);
            }
        }.start();
    }

    @Override
    public void recieveServerCloseLive(String msg) {//远程平台关闭
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                closeLive(msg);
            }
        });
    }

    @Override
    public void recieveCtrlCloseLive() {//主播端关闭直播间
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                closeLive("已关闭您的直播间");
            }
        });
    }

    /**
     * 收到PK邀请
     */
    @Override
    public void rec_pk_invite(String pkid, String pkUid, String pkSource, String pkNickName, String pkRemark, String pkMode, String pkDuration) {
        try {
            if (pkDialog != null) {
                if (pkDialog.isShowing()) {
                    pkDialog.dismiss();
                }
                pkDialog = null;
            }
            this.pkid = pkid;
            PK_time = Integer.parseInt(pkDuration);
            if (pkDialog == null) {
                pkDialog = new PK_Dialog(QNLiveActivity.this);
            }
            if (pkMode.equals("1")) {
                pkDialog.setMessages(pkNickName + "邀请你进行一场连麦PK，是否同意?");
            } else {
                pkDialog.setMessages(pkNickName + "邀请你进行一场非连麦PK，是否同意?");
            }
            this.pkUid = pkUid;
            this.pkNickName = pkNickName;
            pkDialog.setLeftButton("接受", v -> replyInvitePK(pkid, "1"));
            pkDialog.setRightButton("拒绝", v -> replyInvitePK(pkid, "0"));
            pkDialog.show();
            handler.sendEmptyMessageDelayed(3, 1000);
        } catch (Exception e) {
            if (pkDialog != null && pkDialog.isShowing()) {
                pkDialog.dismiss();
            }
        }
    }

    /**
     * 对方结束了PK邀请
     */
    @Override
    public void endInvitePK() {
        if (pkDialog != null && pkDialog.isShowing()) {
            pkDialog.dismiss();
        }
        ToastUtil.show("对方结束了PK邀请！");
    }

    /**
     * 更新礼物任务进度
     *
     * @param currentCount
     * @param taskList
     * @param state
     */
    @Override
    public void updateTaskGiftNum(String currentCount, List<ListBean> taskList, String state) {
        try {
            if (state.equals("1")) {
                progressParent.setVisibility(View.VISIBLE);
                textParent.setTaskList(taskList);
                textParent.setCurrentCount(Integer.parseInt(currentCount));
                textParent.setMaxCount(Integer.parseInt(taskList.get(taskList.size() - 1).getGiftcount()));
                progressBar.setTaskList(taskList);
                progressBar.setCurrentCount(Integer.parseInt(currentCount));
                progressBar.setMaxCount(Integer.parseInt(taskList.get(taskList.size() - 1).getGiftcount()));
            } else {
                progressParent.setVisibility(View.INVISIBLE);
            }
        } catch (Exception e) {
        }
    }

    /**
     * 回复PK邀请
     *
     * @param pkid
     * @param replyType 0拒绝 1接受
     */
    private void replyInvitePK(String pkid, final String replyType) {
        String params = "";
        try {
            params = DESUtrl.encryptDESWithId("roomid=" + TimGroupID + "&pkid=" + pkid + "&replytype=" + replyType + "&livelogid=" + live_logid);
        } catch (Exception e) {
            e.printStackTrace();
        }
        HttpUtil.replyInvitePK(params, new retrofit2.Callback<General>() {
            @Override
            public void onResponse(Call<General> call, Response<General> response) {
                final General general = response.body();
                if (general != null && general.getCode() != null) {
                    if (general.getCode().equals("1")) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                ToastUtil.show("" + general.getMsg());
                            }
                        });
                    } else {
                        ToastUtil.show("" + general.getMsg());
                    }
                } else {
                    ToastUtil.show("网络故障,请重新操作!");
                }
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (pkDialog != null) {
                            if (pkDialog != null && pkDialog.isShowing()) {
                                pkDialog.dismiss();
                            }
                        }
                    }
                });
            }

            @Override
            public void onFailure(Call<General> call, Throwable t) {
                ToastUtil.show("网络故障,请重新操作!");
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (pkDialog != null) {
                            if (pkDialog != null && pkDialog.isShowing()) {
                                pkDialog.dismiss();
                            }
                        }
                    }
                });
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            //监听到返回键，返回true，告知系统，不返回了
            if (!isLive) {//当前是否为直播的状态
                return super.onKeyDown(keyCode, event);
            } else if (isClose) {//关闭直播状态
                return super.onKeyDown(keyCode, event);
            } else {//是直播的状态，询问是否关闭
                showFinishDialog();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

}
