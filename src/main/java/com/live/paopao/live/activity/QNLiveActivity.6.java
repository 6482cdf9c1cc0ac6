package com.live.paopao.live.activity;

import android.text.TextUtils;
import android.util.Log;
import android.view.SurfaceView;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.viewpager.widget.ViewPager;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.faceunity.nama.FURenderer;
import com.faceunity.nama.ui.BeautyControlView;
import com.live.paopao.R;
import com.live.paopao.bean.General;
import com.live.paopao.bean.OpenLiveBean;
import com.live.paopao.faceunity.helper.CustomizedCameraRenderer;
import com.live.paopao.fragment.LiveGiftFragment;
import com.live.paopao.glide.ImgLoader;
import com.live.paopao.http.HttpUtil;
import com.live.paopao.live.bean.PrizeRed;
import com.live.paopao.live.fragment.LivePrizeRedFragment;
import com.live.paopao.live.fragment.LiveRoomFragment;
import com.live.paopao.live.fragment.UserPersonalInfoDialogFragment;
import com.live.paopao.live.widget.CameraPreviewFrameView;
import com.live.paopao.lives.bean.PkLiveRankBean;
import com.live.paopao.lives.widget.PKProgress;
import com.live.paopao.lives.widget.PKRankSeat;
import com.live.paopao.util.Constant;
import com.live.paopao.util.DESUtrl;
import com.live.paopao.util.TimeUtil;
import com.live.paopao.util.ToastUtil;
import com.live.paopao.util.UrlUtils;
import com.qiniu.pili.droid.streaming.MediaStreamingManager;
import com.qiniu.pili.droid.streaming.StreamingPreviewCallback;
import com.qiniu.pili.droid.streaming.SurfaceTextureCallback;
import com.qiniu.pili.droid.streaming.microphone.AudioMixer;
import com.qiniu.pili.droid.streaming.microphone.OnAudioMixListener;
import io.agora.rtc.RtcEngine;
import java.io.IOException;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

// 七牛直播
public class QNLiveActivity extends QNBaseActivity implements
        View.OnClickListener, LiveRoomFragment.MsgCallBack, LiveGiftFragment.GiftCallBack,
        StreamingPreviewCallback, CameraPreviewFrameView.Listener, SurfaceTextureCallback,
        OnItemClickListener,
        UserPersonalInfoDialogFragment.SilenceCallBack, UserPersonalInfoDialogFragment.LiveMangerMessageCallBack {

    private String data;
    private String mLiveLevel;
    private MediaStreamingManager mMediaStreamingManager;

    private String pkId;
    private boolean open_ads = true;

    //用于顶部告知可主播完成任务及时时间
    private OpenLiveBean.Livetask livetask;

    private String anchorTask_url;
    private String city;
    private String live_logid = "";
    private InputMethodManager imm;
    private EditText input;
    private LinearLayout beauty_setting_layout;
    private BeautyControlView beautyControlView;
    private RelativeLayout liveBottomView;
    private RelativeLayout live_top_view;
    private RelativeLayout qnlive_ready_layout;
    private TextView xingguang_num;
    private LiveRoomFragment liveRoomFragment;
    private CameraPreviewFrameView mCameraPreviewFrameView;
    private RtcEngine mRtcEngine;
    private String publishurl;

    public void playMusic(String fileName, String artName, String musicName) {
        startAudioMixing(fileName);
        isPlay = "play";
        this.fileName = fileName;
        this.artName = artName;
        this.musicName = musicName;
    }

    public void stopMusic() {
        try {
            if (mAudioMixer != null) {
                isPlay = "stop";
                mAudioMixer.pause();
            }
        } catch (Exception e) {
        }
    }

    private AudioMixer mAudioMixer;
    private String musicUrl;

    private void startAudioMixing(String musicId) {

        try {
            musicUrl = Constant.MUSIC_PATH + musicId + ".mp3";
            mAudioMixer = mMediaStreamingManager.getAudioMixer();
            mAudioMixer.setOnAudioMixListener(new OnAudioMixListener() {
                @Override
                public void onProgress(long progress, long duration) {

                }

                @Override
                public void onStatusChanged(OnAudioMixListener.MixStatus status) {

                }
            });
            if (musicUrl != null) {
                try {
                    mAudioMixer.setFile(musicUrl, true);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            boolean second = mAudioMixer.play();
            if (second) {
                Log.e("QNmusic", "mixing play success");
            } else {
                Log.e("QNmusic", "mixing play failed !!!");
            }
        } catch (Exception e) {
        }
    }



    private float num = (float) 0.5;

    public void setMusicVolume(float volume) {
        if (mAudioMixer != null) {
            num = volume;
            mAudioMixer.setVolume((float) 0.5, volume);
        }
    }





    /*********************************pk**********************************/

    //默认pk时间30秒
    private int pkNormalTime = 30;
    private int pkChengfaTime = 30;
    private int pkBaoJiTime = 30;
    private String pkNickName;
    private String isPlay = "stop";
    private String pkUid;
    private String musicName;
    private String fileName;
    private String artName;
    private volatile boolean mJoined = false;
    private String pkid;
    private String ispk = "0";
    private String pking = "0";
    private RelativeLayout pkTimeLayout;
    private TextView pkTimer;
    private RelativeLayout chengfaTimeLayout;
    private TextView chengfaTimer;
    private RelativeLayout baojiTimeLayout;
    private TextView baojiTimer;
    private Animation baojiTimeAnimation = null;
    private RelativeLayout rl_pk;
    private PKProgress progress;



    @Override
    public void startOnlinePK(String nickname, String time, String normaltime, String punishtime, String bursttime, String uid, String head, String nickName2, String pkid,
                              String pkurl) {
        ispk = "1";
        pking = "1";
        this.pkid = pkid;
        pkId = pkid;
        this.pkNickName = nickName2;
        this.pkUid = uid;

        handler.removeMessages(4);
        handler.sendEmptyMessageDelayed(4, 1000);

        remoteContainer.setVisibility(View.VISIBLE);
        pkTimeLayout.setVisibility(View.VISIBLE);
        chengfaTimeLayout.setVisibility(View.GONE);
        pkNormalTime = Integer.parseInt(time);
        pkTimer.setText("PK " + time + "s");
        top.setVisibility(View.VISIBLE);
        ToastUtil.show(pkurl);
        setAgoraPush(pkurl);
        rl_pk.setVisibility(View.VISIBLE);
        progress.setData(0,0);
        pk_seat.setVisibility(View.VISIBLE);
        pk_seat.revertPk();
    }

    @Override
    public void pkChengFaTime(String pupishtime, String winner) {
        pking = "0";
        handler.removeMessages(5);
        handler.sendEmptyMessageDelayed(5, 1000);

        chengfaTimeLayout.setVisibility(View.VISIBLE);
        pkTimeLayout.setVisibility(View.GONE);
        pkChengfaTime = Integer.parseInt(pupishtime);
        chengfaTimer.setText("惩罚时间" + pupishtime + "s");
        if (winner.equals("0")) {
            pkRemoteResult.setVisibility(View.GONE);
            pkLocalResult.setVisibility(View.GONE);
        } else if (userid.equals(winner)) {
            ImgLoader.display(R.mipmap.online_pk_win, pkLocalResult);
            ImgLoader.display(R.mipmap.online_pk_lose, pkRemoteResult);
        } else {
            ImgLoader.display(R.mipmap.online_pk_win, pkRemoteResult);
            ImgLoader.display(R.mipmap.online_pk_lose, pkLocalResult);
        }
    }

    @Override
    public void showPKResult(String winner) {
        if (ispk.equals("1")) {
            if (winner.equals("0")) {
                pk_seat.setWinner(0);
            } else if (userid.equals(winner)) {
                pk_seat.setWinner(1);
            } else {
                pk_seat.setWinner(2);
            }
        }
    }

    @Override
    public void pkBaoJiTime(String punishtime) {
        handler.removeMessages(6);
        handler.sendEmptyMessageDelayed(6, 1000);

        baojiTimeLayout.setVisibility(View.VISIBLE);
        chengfaTimeLayout.setVisibility(View.GONE);
        baojiTimeAnimation = AnimationUtils.loadAnimation(this, R.anim.balloonscale);
        baojiTimeLayout.setAnimation(baojiTimeAnimation);
        baojiTimeAnimation.start();
        pkBaoJiTime = Integer.parseInt(punishtime);
        baojiTimer.setText("暴击时刻" + punishtime + "s");
    }

    @Override
    public void updateStar(String uid, String ustarcount, String oid, String otarcount) {
        int ustarcount1 = TextUtils.isEmpty(ustarcount) ? 0 : Integer.parseInt(ustarcount);
        int otarcount1 = TextUtils.isEmpty(otarcount) ? 0 : Integer.parseInt(otarcount);
        if (uid.equals(userid)) {
            progress.setData(ustarcount1, otarcount1);
        } else {
            progress.setData(otarcount1,ustarcount1);
        }
    }


    @Override
    public void showPkRankResult(PkLiveRankBean bean) {
        pk_seat.setData(bean);
    }

    //发布“结束连麦”命令
    @Override
    public void endOnlinePk() {
        ispk = "0";
        pking = "0";
        live_pk.setEnabled(true);
        pkTimeLayout.setVisibility(View.GONE);
        baojiTimeLayout.setVisibility(View.GONE);
        baojiTimeLayout.clearAnimation();
        pkLocalResult.setVisibility(View.GONE);
        pkRemoteResult.setVisibility(View.GONE);
        chengfaTimeLayout.setVisibility(View.GONE);
        top.setVisibility(View.GONE);
        rl_pk.setVisibility(View.GONE);
        pk_seat.setVisibility(View.GONE);

        leaveChannel();
        if (handler != null) {
            handler.removeMessages(4);
            handler.removeMessages(5);
            handler.removeMessages(6);
        }
    }

    //隐藏所有pk信息并退出连麦
    @Override
    public void matchFlee(String reason) {
        ispk = "0";
        pking = "0";
        ToastUtil.show(reason);
        live_pk.setEnabled(true);
        pkTimeLayout.setVisibility(View.GONE);
        chengfaTimeLayout.setVisibility(View.GONE);
        baojiTimeLayout.setVisibility(View.GONE);
        baojiTimeLayout.clearAnimation();
        pkLocalResult.setVisibility(View.GONE);
        pkRemoteResult.setVisibility(View.GONE);
        chengfaTimeLayout.setVisibility(View.GONE);
        top.setVisibility(View.GONE);
        rl_pk.setVisibility(View.GONE);
        pk_seat.setVisibility(View.GONE);
        leaveChannel();
        if (handler != null) {
            handler.removeMessages(4);
            handler.removeMessages(5);
            handler.removeMessages(6);
        }
        if (liveRoomFragment != null) {
            liveRoomFragment.endPk();
        }
    }


    private void leaveChannel() {
        if (mRtcEngine != null) {
            mJoined = false;
            mRtcEngine.removePublishStreamUrl(publishurl);
            mRtcEngine.leaveChannel();
        }
        // save face beautification config
        mFURenderer.copyParams(mFURendererAgio);

        if (mCustomizedCameraRenderer != null) {
            mCustomizedCameraRenderer.onSurfaceDestroyed();
            mCustomizedCameraRenderer.destroyDrawingCache();
        }
        // reload face beautification config
        mFURenderer.onSurfaceCreated();
        beautyControlView.setOnFaceUnityControlListener(mFURenderer);
        agora2qn();
    }


    public void agora2qn() {
        if (mMediaStreamingManager != null) {
            mCameraPreviewFrameView.setVisibility(View.VISIBLE);
            mMediaStreamingManager.resume();
            remoteContainer.removeAllViews();
            localContainer.removeAllViews();
            remoteContainer.setVisibility(View.GONE);
            localContainer.setVisibility(View.GONE);
        }
    }

    private ImageView pkLocalResult, pkRemoteResult;

    //隐藏七牛推拉流界面，显示pk模式界面
    private void setAgoraPush(String pkurl) {
        remoteContainer.setVisibility(View.VISIBLE);
        localContainer.setVisibility(View.VISIBLE);
        if (mMediaStreamingManager != null) {
            mMediaStreamingManager.stopStreaming();
            mMediaStreamingManager.pause();
        }
        if (mCameraPreviewFrameView != null) {
            mCameraPreviewFrameView.setVisibility(View.GONE);
        }
        // save face beautification config
        mFURendererAgio.copyParams(mFURenderer);

        saveFURender();

        mFURenderer.onSurfaceDestroyed();
        beautyControlView.setOnFaceUnityControlListener(mFURendererAgio);
        initAgoraEngineAndJoinChannel(pkurl);

        remoteView = RtcEngine.CreateRendererView(this);
        remoteView.setId(R.id.remote);
    }



    private void initAgoraEngineAndJoinChannel(String pullurl) {
        initializeAgoraEngine();
        setupVideoProfile();
        setupLocalVideo(getApplicationContext(), pullurl);
    }



    private SurfaceView remoteView;
    private FURenderer mFURenderer;
    private com.faceunity.agio.FURenderer mFURendererAgio;

    private boolean isLive = false;
    private PKRankSeat pk_seat;
    private ViewPager qn_chatpager, vp_lucky;
    private TextView qn_start_live;

    private ImageView live_pk;

    private LinearLayout rankLayout;
    private LinearLayout inputView;
    private String share_url = "", share_img = "", share_content = "", share_title = "";
    private RelativeLayout top;


    private void requestLiveRoom(String roomId, String livename) {

        String livecity = open_ads ? city : "";
        try {
            data = DESUtrl.encryptDESWithId("roomid=" + roomId + "&livetitle=" + livename + "&livecity=" + livecity + "&livetype=0");
        } catch (Exception e) {
            e.printStackTrace();
        }

        HttpUtil.startLive(data, new Callback<OpenLiveBean>() {
            @Override
            public void onResponse(Call<OpenLiveBean> call, Response<OpenLiveBean> response) {
                try {
                    if (response.body() != null) {
                        if (response.body().getRescode() != null) {
                            if (response.body().getRescode().equals("1")) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        share_title = response.body().getShareinfo().getSharetitle();
                                        share_content = response.body().getShareinfo().getSharecontent();
                                        share_url = UrlUtils.INSTANCE.addParaWithUrl(response.body().getShareinfo().getShareurl(), userid);

                                        share_img = response.body().getShareinfo().getShareimg();
                                        live_logid = response.body().getLivelogid();

                                        mLiveLevel = response.body().getLivelevel()+"";
                                        anchorTask_url = response.body().getTaskurl();

                                        isLive = true;

                                        qnlive_ready_layout.setVisibility(View.GONE);
                                        ToastUtil.show("请开始你的表演！");
                                        handler.removeMessages(0);
                                        getUserList();
                                        handler.sendEmptyMessageDelayed(0, 20000);
                                        qn_chatpager.setVisibility(View.VISIBLE);
                                        live_top_view.setVisibility(View.VISIBLE);
                                        liveBottomView.setVisibility(View.VISIBLE);

                                        vp_lucky.setVisibility(View.VISIBLE);

                                        //设置顶部 x分x秒可完成我的任务
                                        try {
                                            livetask = response.body().getLivetask();
                                            if (livetask.hasfinish.equals("0")) {
                                                initCutDown(Integer.parseInt(livetask.taskinfo.get(0).nextmustcount) * 60, 0);
                                            }
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }

                                        beauty_setting_layout.setVisibility(View.GONE);
                                        inputView.setVisibility(View.GONE);
                                        imm.hideSoftInputFromWindow(input.getWindowToken(), 0);
                                        rankLayout.setVisibility(View.VISIBLE);

                                        String livestar = response.body().getLivestar();
                                        if (!livestar.equals("")) {
                                            String star_num;
                                            int star = Integer.parseInt(livestar);
                                            if (star < 10000) {
                                                star_num = livestar + "";
                                            } else {
                                                float xingguangf = Math.round((float) star / (float) 10000 * 10) / (float) 10;
                                                star_num = xingguangf + "万";
                                            }
                                            if (xingguang_num != null) {
                                                xingguang_num.setText(star_num);
                                            }
                                        }

                                        setLiveChat(response.body().getWelcomewords());
                                        if (TextUtils.isEmpty("")) {
                                            showShare(name);
                                        }
                                    }
                                });
                            } else {
                                qn_start_live.setEnabled(true);
                                if (response.body().getResmsg() != null) {
                                    ToastUtil.show("" + response.body().getResmsg());
                                } else {
                                    ToastUtil.show("请求错误,请重试");
                                }

                                finish();

                            }
                        } else {
                            qn_start_live.setEnabled(true);
                            ToastUtil.show("无法获取RES码,请重试");
                            finish();
                        }
                    } else {
                        qn_start_live.setEnabled(true);
                        ToastUtil.show("无法获取服务器数据,请重试");
                        finish();
                    }
                } catch (Exception e) {
                }
            }

            @Override
            public void onFailure(Call<OpenLiveBean> call, Throwable t) {
                qn_start_live.setEnabled(true);
                ToastUtil.show("网络请求失败,请重试");
                finish();
            }
        });
    }

    /**
     * 告诉服务端停止pk
     */
    public void noticeServerEndPk(String uid, String pkId, String pkType) {

        try {
            data = DESUtrl.encryptDESWithId("roomid=" + uid + "&pkid=" + pkId + "&pktype=" + pkType);
        } catch (Exception e) {
            e.printStackTrace();
        }

        HttpUtil.endPk(data, new Callback<General>() {
            @Override
            public void onResponse(Call<General> call, Response<General> response) {
                try {

                    if (response.body().getCode() != null) {
                        if (response.body().getCode().equals("1")) {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    matchFlee("结束连麦pk");
                                }
                            });



                        } else {
                            ToastUtil.show(response.body().getMsg());

                        }
                    }
                } catch (Exception e) {
                }
            }

            @Override
            public void onFailure(Call<General> call, Throwable t) {
                qn_start_live.setEnabled(true);
                ToastUtil.show("服务器开了个小差,请重试");
            }
        });
    }

    private FrameLayout localContainer; //声网的视图层
    private FrameLayout remoteContainer;    //声网的视图层
    private CustomizedCameraRenderer mCustomizedCameraRenderer;



    private String userid;

    private String name = "";

    private int redBagTime = 0;
    private TextView redBagTimeTv;
    private TextView redBagNumTv;
    private RelativeLayout redBagLayout;

    @Override
    public void showPrizeButton(String publiserId, String rebNum) {
        handler.removeMessages(9);
        handler.sendEmptyMessageDelayed(9, 1000);
        redBagTime = Integer.parseInt(publiserId);
        redBagLayout.setVisibility(View.VISIBLE);
        Long aLong = Long.parseLong(publiserId);
        redBagTimeTv.setText(TimeUtil.formatSeconds(aLong.longValue()));
        redBagNumTv.setText(rebNum);
    }

    @Override
    public void showPrizeDialog(List<PrizeRed.ListBean> listBean) {
        Log.e("msg", listBean.toString());
        LivePrizeRedFragment livePrizeRedFragment = new LivePrizeRedFragment(listBean);
        livePrizeRedFragment.bindData(listBean);
        livePrizeRedFragment.show(getSupportFragmentManager(), "LivePrizeRedFragment");
    }
}
