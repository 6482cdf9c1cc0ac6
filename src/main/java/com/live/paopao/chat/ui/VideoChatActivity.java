/*
 * Runs a one-to-one video call screen. It reads the user's stored profile and the call's intent
 * extras, looks up the other user's nickname and avatar, and registers the call with the backend:
 * getstartva when iscoming is "1", postRecva otherwise. Camera frames are drawn by
 * CustomizedCameraRenderer, passed through FURenderer, and pushed as textures into the Agora
 * RtcEngine; the channel is joined only once the renderer's EGL context is ready. After a
 * successful getstartva, a timer bills the call every minute and ends it when the backend reports
 * code "0". Tencent IM messages from the other user drive gift animations, gift-request dialogs
 * and remote hang-up, and every leaveChannel path ends in onLeaveChannel, which finishes the
 * activity.
 */
package com.live.paopao.chat.ui;

import android.Manifest.permission;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.graphics.PorterDuff;
import android.util.Log;
import android.view.SurfaceView;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.live.paopao.MyApplication;
import com.live.paopao.R;
import com.live.paopao.bean.General;
import com.live.paopao.bean.ReceiveGiftBean;
import com.live.paopao.bean.Search;
import com.live.paopao.bean.StartvaBean;
import com.live.paopao.chat.presentation.AnimPensenter;
import com.live.paopao.faceunity.FURenderer;
import com.live.paopao.faceunity.helper.CustomizedCameraRenderer;
import com.live.paopao.faceunity.ui.BeautyControlView;
import com.live.paopao.faceunity.utils.EffectEnum;
import com.live.paopao.fragment.AddFriendGiftFragment;
import com.live.paopao.fragment.GroupAskGiftFragment;
import com.live.paopao.fragment.SendgiftDidlogFragment;
import com.live.paopao.http.HttpUtil;
import com.live.paopao.ui.BaseActivity;
import com.live.paopao.util.DESUtrl;
import com.live.paopao.util.SPUtils;
import com.live.paopao.util.ToastUtil;
import com.tencent.imsdk.TIMConversation;
import com.tencent.imsdk.TIMConversationType;
import com.tencent.imsdk.TIMCustomElem;
import com.tencent.imsdk.TIMElem;
import com.tencent.imsdk.TIMElemType;
import com.tencent.imsdk.TIMManager;
import com.tencent.imsdk.TIMMessage;
import com.tencent.imsdk.TIMMessageListener;
import com.tencent.imsdk.TIMMessageOfflinePushSettings;
import com.tencent.imsdk.TIMTextElem;
import com.tencent.imsdk.TIMValueCallBack;

import io.agora.rtc.Constants;
import io.agora.rtc.IRtcEngineEventHandler;
import io.agora.rtc.RtcEngine;
import io.agora.rtc.video.AgoraVideoFrame;
import io.agora.rtc.video.VideoCanvas;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.opengles.GL10;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Serves as the face-tracking listener for FURenderer, the gift callback for
 * AddFriendGiftFragment, and the callback for gifts paid in answer to a request from
 * SendgiftDidlogFragment. Its fields are spread through the class next to the code that uses them.
 */
public class VideoChatActivity extends BaseActivity
        implements FURenderer.OnTrackingStatusChangedListener, AddFriendGiftFragment.CallBack, SendgiftDidlogFragment.SendGiftCallBack {

    /**
     * The four gift fields hold the most recent gift shown. Both incoming IM messages and
     * showGiftFlyMsg overwrite them.
     */
    private String giftId;
    private String giftAvatar;
    private String giftName;
    private String giftNum;
    /**
     * Plays gift animations inside anim_layout once setAnimContainer has run in getRoomData.
     */
    private AnimPensenter animPensenter;
    private String nickname;
    private String avatar;
    private BeautyControlView beautyControlView;
    private RelativeLayout activity_video_chat_view;
    private RelativeLayout anim_layout;
    /**
     * Set only by the setAvatarAndNick response, so it stays null until that request returns.
     */
    private String other_avatar;
    /**
     * Decides which gift panel the gift button opens: "1" opens AddFriendGiftFragment, and any
     * other value opens GroupAskGiftFragment.
     */
    private String gender;

    /**
     * Adds the window flags before the layout is inflated. The two flags are separate bits, so
     * adding them gives the same value as OR-ing them.
     */
    @Override
    protected int getLayoutId() {
        //锁屏时也显示界面，并点亮屏幕
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED + WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);
        return R.layout.activity_video_chat;
    }

    /**
     * getRoomData runs first so room_id, otherid and the conversation are set before any join can
     * happen. The engine is built here only if both permissions are already granted; otherwise
     * onRequestPermissionsResult continues the setup later.
     */
    @Override
    protected void main() {
        getRoomData();
        beautyControlView = (BeautyControlView) findViewById(R.id.faceunity_control);

        // Builds the face-effect renderer with input texture type 0 and a default effect, and
        // registers this activity for tracking-status changes.
        mFURenderer = new FURenderer.Builder(this)
                .inputTextureType(0)            // 输入纹理类型
                .defaultEffect(EffectEnum.Effect_fengya_ztt_fu.effect())            // 默认道具效果
                .setOnTrackingStatusChangedListener(this)       // 设置人脸监听
                .build();
        // Sliders and buttons on the beauty panel act directly on the same FURenderer that
        // processes the outgoing frames.
        beautyControlView.setOnFUControlListener(mFURenderer);

        // Because && short-circuits, a missing audio permission triggers only the audio request.
        // The camera is requested after audio is granted, in onRequestPermissionsResult.
        if (checkSelfPermission(permission.RECORD_AUDIO, PERMISSION_REQ_ID_RECORD_AUDIO) &&
                checkSelfPermission(permission.CAMERA, PERMISSION_REQ_ID_CAMERA)) {
            initAgoraEngineAndJoinChannel();
        }
    }


    /**
     * Tracking-status changes are received but have no effect.
     */
    @Override
    public void onTrackingStatusChanged(final int status) {

    }


    /**
     * Profile values come from SPUtils with "" as the default. Call values come from the intent.
     * The C2C conversation is keyed by otherid, and sendFinishGame and AskSendGift later send
     * through it.
     */
    private void getRoomData() {
        userid = (String) SPUtils.get(getApplicationContext(), "u_id", ""); //用户id
        userpwd = (String) SPUtils.get(getApplicationContext(), "u_pwd", ""); //用户密码
        nickname = (String) SPUtils.get(getApplicationContext(), "u_nickname", ""); //用户昵称
        avatar = (String) SPUtils.get(getApplicationContext(), "u_avatar", ""); //用户头像
        gender = (String) SPUtils.get(getApplicationContext(), "u_gender", ""); //用户性别

        room_id = getIntent().getStringExtra("room_id");
        iscoming = getIntent().getStringExtra("iscoming");
        otherid = getIntent().getStringExtra("from_userid");
        other_nick = getIntent().getStringExtra("from_username");
        conversation = TIMManager.getInstance().getConversation(TIMConversationType.C2C, otherid);

        // Starts an asynchronous lookup whose response replaces the other_nick taken from the
        // intent.
        setAvatarAndNick();

        activity_video_chat_view = (RelativeLayout) findViewById(R.id.activity_video_chat_view);

        video_my_layout = (RelativeLayout) findViewById(R.id.video_my_layout);
        // Tapping your own preview toggles the beauty panel. Tapping the background only hides it.
        video_my_layout.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View view) {
                if (beautyControlView.getVisibility() == View.VISIBLE) {
                    beautyControlView.setVisibility(View.GONE);
                } else {
                    beautyControlView.setVisibility(View.VISIBLE);
                }
            }
        });

        activity_video_chat_view.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View view) {
                beautyControlView.setVisibility(View.GONE);
            }
        });

        anim_layout = (RelativeLayout) findViewById(R.id.anim_layout);
        animPensenter = new AnimPensenter();
        animPensenter.setAnimContainer(anim_layout);

        video_gift_layout = (RelativeLayout) findViewById(R.id.video_gift_layout);
        video_gift_layout.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View view) {
                // If gender is "1" the user picks a gift to send; otherwise they ask the other
                // user for one.
                if (gender.equals("1")) {
                    AddFriendGiftFragment.newInstance(otherid, other_nick, other_avatar, "videochat").show(getSupportFragmentManager(), "GiftFragment");
                } else {
                    new GroupAskGiftFragment(otherid).show(getSupportFragmentManager(), "GroupAskGiftFragment");
                }
            }
        });

        // Both branches send type "0". Only the getstartva branch can start the per-minute billing
        // timer.
        if (iscoming.equals("1")) {
            getstartva(otherid, "0");
        } else {
            postRecva(otherid, "0");
        }
    }

    /**
     * Encrypts "touserid=<otherid>" with DESUtrl.encryptDESWithId and posts it. If the body is
     * null, the getter throws inside the try and the user sees the failure toast instead of a
     * crash.
     */
    private void setAvatarAndNick() {
        String param = "";
        try {
            param = DESUtrl.encryptDESWithId("touserid=" + otherid);
        } catch (Exception e1) {
            e1.printStackTrace();
        }
        HttpUtil.postSearch(param, new Callback<Search>() {
            @Override public void onResponse(Call<Search> call, Response<Search> response) {
                try {
                    other_nick = response.body().getNickname();
                    other_avatar = response.body().getAvatar();
                } catch (Exception e) {
                    ToastUtil.show("获取对方信息失败");
                }
            }

            @Override public void onFailure(Call<Search> call, Throwable t) {
                ToastUtil.show("网络异常,获取对方信息失败");
            }
        });
    }

    /**
     * Sends fromuid, type and action=1. Both callbacks are empty, so the result has no effect on
     * the call.
     */
    private void postRecva(String uid, String type) {
        String param = null;
        try {
            param = DESUtrl.encryptDESWithId("fromuid=" + uid
                    + "&type=" + type
                    + "&action=1");
        } catch (Exception e) {
            e.printStackTrace();
        }
        HttpUtil.postRecva(param, new Callback<General>() {
            @Override
            public void onResponse(Call<General> call, Response<General> response) {
            }

            @Override
            public void onFailure(Call<General> call, Throwable t) {
            }
        });
    }

    /**
     * On code "1", stores the returned call id in vid and starts billing. Any other code, or an
     * exception such as a null body, is ignored; only a network failure shows a toast.
     */
    public void getstartva(final String touserid, final String type) {
        String param = null;
        try {
            param = DESUtrl.encryptDESWithId("touid=" + touserid + "&type=" + type);
        } catch (Exception e) {
            e.printStackTrace();
        }

        HttpUtil.postStartva(param, new Callback<StartvaBean>() {
            @Override
            public void onResponse(Call<StartvaBean> call, Response<StartvaBean> response) {
                try {
                    if (response.body().getCode().equals("1")) {
                        vid = response.body().getVid();//呼叫ID
                        videoDiamancost(touserid, type, vid);//开始计时操作
                    }
                } catch (Exception e) {

                }
            }

            @Override
            public void onFailure(Call<StartvaBean> call, Throwable t) {
                ToastUtil.show("开启音视频失败，请稍后再试");
            }
        });
    }

    /**
     * Creates a timer only when none exists, so repeated calls never stack billing tasks. The
     * delay is 0 and the period is 60 * 1000 = 60000 ms, so the first charge is immediate. For
     * example, a call lasting 3.5 minutes triggers charges at 0, 1, 2 and 3 minutes: four requests
     * in all.
     */
    private void videoDiamancost(final String touserid, final String type, final String vid) {
        if (timer == null) {
            timer = new Timer();
            mTask = new TimerTask() {
                @Override
                public void run() {
                    // Runs on the Timer's own background thread, not the UI thread.
                    videoPay(touserid, type, vid);
                }
            };
            timer.schedule(mTask, 0, 60 * 1000);
        }
    }

    private TIMConversation conversation;
    private String iscoming;
    private String other_nick;

    /**
     * Charges one billing period for touid, type and vid. Code "0" ends the call through callEnd.
     * Any other code only logs the value from getDiamand. Exceptions from a null body are
     * swallowed, so the timer keeps going.
     */
    public void videoPay(final String touserid, final String type, final String vid) {
        String param = null;
        try {
            param = DESUtrl.encryptDESWithId("touid=" + touserid + "&type=" + type + "&vid=" + vid);
        } catch (Exception e) {
            e.printStackTrace();
        }

        HttpUtil.postVideochatcost(param, new Callback<General>() {
            @Override
            public void onResponse(Call<General> call, Response<General> response) {
                try {
                    General general = response.body();
                    if (general.getCode().equals("0")) {
                        callEnd(touserid, type, vid);
                        ToastUtil.show("您的钻石余额已不足,已结束视频通话");
                    } else {
                        Log.e("VideoChatActivity", general.getDiamand());
                    }
                } catch (Exception e) {
                }
            }

            @Override
            public void onFailure(Call<General> call, Throwable t) {
            }
        });
    }

    /**
     * Posts the end-of-call request with the same three values. It stops the timer and closes the
     * screen whether the request succeeds or fails, so a failed network call still ends the call
     * locally.
     */
    public void callEnd(String touid, String type, String vid) {
        String param = null;
        try {
            param = DESUtrl.encryptDESWithId("touid=" + touid + "&type=" + type + "&vid=" + vid);
        } catch (Exception e) {
            e.printStackTrace();
        }

        HttpUtil.postEndva(param, new Callback<General>() {
            @Override
            public void onResponse(Call<General> call, Response<General> response) {
                timerStop();
                finish();
            }

            @Override
            public void onFailure(Call<General> call, Throwable t) {
                timerStop();
                finish();
            }
        });
    }

    /**
     * Also used as the Agora channel name in joinChannel, so both users must arrive with the same
     * room_id.
     */
    private String room_id;//房间号
    private String userid;//自己Id
    private String otherid;//对方id
    private String userpwd;//用户密码
    private RelativeLayout video_my_layout, video_gift_layout;//自己视频框,礼物按钮

    private FURenderer mFURenderer;

    /**
     * Replaced in every onResume and removed in onStop and onDestroy, so at most one listener from
     * this activity stays registered.
     */
    private TIMMessageListener listener;
    /**
     * timer and mTask are non-null only while billing runs. timerStop resets both, which lets
     * videoDiamancost start a new timer afterwards.
     */
    private Timer timer;
    private TimerTask mTask;
    /**
     * Set only by a successful getstartva response. onDestroy passes it to closeChat, so it is
     * still null if the start request never succeeded.
     */
    private String vid;

    /**
     * Removes the previous listener before adding a new one, so resuming twice never registers
     * two. Messages from anyone other than otherid are skipped. A text first element names the
     * action and the second element carries its JSON. A custom element whose description is
     * "finish_game" closes the screen.
     */
    @Override
    protected void onResume() {//接收对方的送礼、索礼和挂断消息
        super.onResume();
        if (listener != null) {
            TIMManager.getInstance().removeMessageListener(listener);
        }
        listener = new TIMMessageListener() {
            @Override
            public boolean onNewMessages(List<TIMMessage> msgs) {
                for (TIMMessage msg : msgs) {
                    if (!msg.getSender().equals(otherid)) {
                        continue;
                    }
                    //遍历TIMMessage，实现所需功能，云通信相关逻辑
                    TIMElem elem = msg.getElement(0);
                    //获取消息中的第一个元素，根据其类型进行相应的处理
                    if (elem.getType() == TIMElemType.Text) {
                        TIMTextElem e = (TIMTextElem) elem;
                        if (e.getText().equals("cusmsg_sendgift")) {
                            TIMElem second = msg.getElement(1);
                            TIMTextElem dataElem = (TIMTextElem) second;
                            String str = dataElem.getText();
                            try {
                                JSONObject obj = new JSONObject(str);
                                // Writes straight into the activity's gift fields; showGiftFlyMsg
                                // then writes the same values again.
                                giftId = obj.getString("giftid");
                                giftName = obj.getString("giftname");
                                giftAvatar = obj.getString("gifturl");
                                giftNum = obj.getString("giftnum");
                                showGiftFlyMsg(false, giftId, giftName, giftAvatar, giftNum);
                            } catch (JSONException | NumberFormatException e1) {
                                e1.printStackTrace();
                            }
                        } else if (e.getText().equals("cusmsg_askgift")) {
                            TIMTextElem dataElem = (TIMTextElem) msg.getElement(1);
                            String str = dataElem.getText();
                            try {
                                JSONObject jsonObject = new JSONObject(str);
                                String giftId = jsonObject.getString("giftid");
                                String giftName = jsonObject.getString("giftname");
                                String giftUrl = jsonObject.getString("gifturl");
                                String giftNum = jsonObject.getString("giftnum");
                                String giftText = jsonObject.getString("asktext");
                                String giftCost = jsonObject.getString("giftcost");
                                // Opens the dialog for paying for the requested gift. If the user
                                // confirms, the result comes back through the SendGiftCallBack
                                // method AskSendGift.
                                new SendgiftDidlogFragment(giftId, giftName, giftUrl, giftNum, giftCost, otherid).show(getFragmentManager(), "GiftFragment");
                            } catch (Exception e1) {

                            }
                        }
                    } else if (elem.getType() == TIMElemType.Custom) {
                        TIMCustomElem ce = (TIMCustomElem) elem;
                        // The description bytes are decoded with the platform default charset
                        // before being compared with "finish_game".
                        String str = new String(ce.getDesc());
                        if (str.equals("finish_game")) {
                            ToastUtil.show("对方已挂断电话");
                            finish();
                        }
                    }
                }
                return false; //返回false表示此消息未处理，按默认规则计数
            }
        };
        TIMManager.getInstance().addMessageListener(listener);
    }

    /**
     * Cancels both the timer and its task and clears the fields. It does nothing when billing is
     * already stopped, so the hang-up path and onDestroy can both call it.
     */
    private void timerStop() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        if (mTask != null) {
            mTask.cancel();
            mTask = null;
        }
    }

    /**
     * The codes are 22 and 22 + 1 = 23. Keeping them distinct lets onRequestPermissionsResult tell
     * which request is being answered.
     */
    private static final int PERMISSION_REQ_ID_RECORD_AUDIO = 22;
    private static final int PERMISSION_REQ_ID_CAMERA = PERMISSION_REQ_ID_RECORD_AUDIO + 1;

    private RtcEngine mRtcEngine;
    /**
     * Set from the renderer's EGL-ready callback. volatile makes the flag visible to whichever
     * thread reads it next.
     */
    private volatile boolean mJoined = false;
    private CustomizedCameraRenderer mCustomizedCameraRenderer;

    /**
     * Each callback posts its work with runOnUiThread because it touches views or calls finish.
     */
    private final IRtcEngineEventHandler mRtcEventHandler = new IRtcEngineEventHandler() {
        @Override
        public void onFirstRemoteVideoDecoded(final int uid, int width, int height, int elapsed) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    setupRemoteVideo(uid);
                }
            });
        }

        @Override
        public void onUserOffline(final int uid, int reason) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    onRemoteUserLeft();
                    ToastUtil.show("对方已挂断");
                    mRtcEngine.leaveChannel();
                }
            });
        }

        @Override
        public void onLeaveChannel(RtcStats stats) {
            super.onLeaveChannel(stats);
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    finish();
                }
            });
        }
    };

    /**
     * The engine must exist before the profile and the local renderer use it. Joining waits for
     * the renderer's EGL context, as the existing comment notes.
     */
    private void initAgoraEngineAndJoinChannel() {
        initializeAgoraEngine();
        setupVideoProfile();
        setupLocalVideo(getApplicationContext());         // 加入频道在 EGL 环境就绪后进行
    }

    private void initializeAgoraEngine() {
        try {
            // Any creation failure is rethrown as a RuntimeException carrying the full stack
            // trace, so the activity stops here instead of running without an engine.
            mRtcEngine = RtcEngine.create(getBaseContext(), MyApplication.appID, mRtcEventHandler);
        } catch (Exception e) {
            throw new RuntimeException("NEED TO check rtc sdk init fatal error" + Log.getStackTraceString(e));
        }
        // Uses the live-broadcasting profile; joinChannel then sets the broadcaster role so both
        // sides publish video.
        mRtcEngine.setChannelProfile(Constants.CHANNEL_PROFILE_LIVE_BROADCASTING);
        mRtcEngine.setEnableSpeakerphone(true);
    }

    private void setupVideoProfile() {
        mRtcEngine.enableVideo();
        // Frames are pushed only as textures, so devices without texture encoding cannot send
        // video and setup stops with an exception.
        if (!mRtcEngine.isTextureEncodeSupported()) {
            throw new RuntimeException("Can not work on device do not supporting texture" + mRtcEngine.isTextureEncodeSupported());
        }
        //采用Texture方式推送数据
        mRtcEngine.setExternalVideoSource(true, true, true);
        mRtcEngine.setVideoProfile(40, true);
    }

    /**
     * Builds the camera renderer, connects its GL lifecycle to FURenderer and the engine, and adds
     * it to the local container. Callers ignore the returned renderer and use the field instead.
     */
    private CustomizedCameraRenderer setupLocalVideo(Context context) {
        FrameLayout container = (FrameLayout) findViewById(R.id.local_video_view_container);
        mCustomizedCameraRenderer = new CustomizedCameraRenderer(context);

        mCustomizedCameraRenderer.setOnRendererStatusListener(new CustomizedCameraRenderer.OnRendererStatusListener() {
            @Override
            public void onSurfaceCreated(GL10 gl10, EGLConfig eglConfig) {
                // FURenderer sets up its GL resources when the surface is created, before the
                // first frame is drawn.
                mFURenderer.onSurfaceCreated();
            }

            @Override
            public void onSurfaceChanged(GL10 gl10, int width, int height) {

            }

            @Override
            public int onDrawFrame(int textureId, EGLContext eglContext, int width, int height, float[] transformMatrix) {
                // Each camera texture passes through FURenderer first. The processed texture is
                // wrapped in an AgoraVideoFrame and pushed to the engine, and the same texture is
                // returned so the local preview shows the processed image too.
                int fuTextureId = mFURenderer.onDrawFrame(textureId, width, height);
                AgoraVideoFrame frame = new AgoraVideoFrame();
                frame.format = AgoraVideoFrame.FORMAT_TEXTURE_2D;
                // The timestamp is wall-clock milliseconds when the frame is pushed.
                frame.timeStamp = System.currentTimeMillis();
                // For texture frames, stride is set to the frame width in pixels.
                frame.stride = width;
                frame.height = height;
                frame.textureID = fuTextureId;
                frame.syncMode = true;
                frame.eglContext11 = eglContext;
                frame.transform = transformMatrix;
                mRtcEngine.pushExternalVideoFrame(frame);
                return fuTextureId;
            }

            @Override
            public void onSurfaceDestroy() {
                mFURenderer.onSurfaceDestroyed();
            }

            @Override
            public void onCameraChange(int currentCameraType, int cameraOrientation) {
                mFURenderer.onCameraChange(currentCameraType, cameraOrientation);
            }
        });
        // The mJoined guard makes joinChannel run at most once, even if the EGL context is
        // reported again, for example after the surface is recreated.
        mCustomizedCameraRenderer.setOnEGLContextHandler(new CustomizedCameraRenderer.OnEGLContextListener() {
            @Override
            public void onEGLContextReady(EGLContext eglContext) {
                if (!mJoined) {
                    joinChannel();
                    mJoined = true;
                }
            }
        });
        // Puts the local preview surface above other media surfaces, such as the remote
        // SurfaceView, so it stays visible on top of them.
        mCustomizedCameraRenderer.setZOrderMediaOverlay(true);
        container.addView(mCustomizedCameraRenderer);
        return mCustomizedCameraRenderer;
    }


    /**
     * Returns true when the permission is already granted. Otherwise it starts an asynchronous
     * request and returns false, and the answer comes back in onRequestPermissionsResult with the
     * given request code.
     */
    public boolean checkSelfPermission(String permission, int requestCode) {
        if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {

            ActivityCompat.requestPermissions(this, new String[]{permission}, requestCode);
            return false;
        }

        return true;
    }

    /**
     * If audio is granted, the camera is checked next, and it may be requested at that point. If
     * the camera is granted, setup continues, because the camera is only requested after audio was
     * granted. An empty grantResults, as on a cancelled request, counts as a denial: the screen
     * shows a toast and closes.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {

        switch (requestCode) {
            case PERMISSION_REQ_ID_CAMERA: {
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    initAgoraEngineAndJoinChannel();
                } else {
                    ToastUtil.show("No permission for " + permission.CAMERA);
                    finish();
                }
                break;
            }
            case PERMISSION_REQ_ID_RECORD_AUDIO: {
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    if (checkSelfPermission(permission.CAMERA, PERMISSION_REQ_ID_CAMERA)) {
                        initAgoraEngineAndJoinChannel();
                    }
                } else {
                    ToastUtil.show("No permission for " + permission.RECORD_AUDIO);
                    finish();
                }
                break;
            }
        }
    }


    private void joinChannel() {
        mRtcEngine.setClientRole(IRtcEngineEventHandler.ClientRole.CLIENT_ROLE_BROADCASTER);
        // Joins with no token and uses room_id as the channel name.
        mRtcEngine.joinChannel(null, room_id, "Extra Optional Data", 0); // if you do not specify the uid, we will generate the uid for you
    }

    /**
     * Only one remote view is shown. While the container holds a view, later calls return early.
     * The surface is tagged with the remote uid.
     */
    private void setupRemoteVideo(int uid) {
        FrameLayout container = (FrameLayout) findViewById(R.id.remote_video_view_container);

        if (container.getChildCount() >= 1) {
            return;
        }

        SurfaceView surface = RtcEngine.CreateRendererView(getBaseContext());
        container.addView(surface);
        mRtcEngine.setupRemoteVideo(new VideoCanvas(surface, VideoCanvas.RENDER_MODE_HIDDEN, uid));
        surface.setTag(uid);
    }

    private void leaveChannel() {
        mRtcEngine.leaveChannel();
    }

    private void onRemoteUserLeft() {
        FrameLayout container = (FrameLayout) findViewById(R.id.remote_video_view_container);
        // Emptying the container lets a later onFirstRemoteVideoDecoded attach a new view.
        container.removeAllViews();
    }

    /**
     * The ImageView's selected state is the mute flag: selected means muted and tinted. The engine
     * is then told to mute or unmute to match.
     */
    public void onLocalAudioMuteClicked(View view) {
        ImageView iv = (ImageView) view;
        if (iv.isSelected()) {
            iv.setSelected(false);
            iv.clearColorFilter();
        } else {
            iv.setSelected(true);
            iv.setColorFilter(getResources().getColor(R.color.colorPrimary), PorterDuff.Mode.MULTIPLY);
        }
        mRtcEngine.muteLocalAudioStream(iv.isSelected());
    }

    /**
     * The dialog cannot be cancelled, so only its two buttons close it. On confirm, billing stops,
     * the peer is told with "finish_game", and the channel is left, which finishes the screen
     * through onLeaveChannel. The view argument is never read; onBackPressed passes null.
     */
    public void onEncCallClicked(View view) {
        new AlertDialog.Builder(this)
                .setTitle("提示")
                .setMessage("确认要退出吗？")
                .setCancelable(false)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        timerStop();
                        sendFinishGame();
                        mRtcEngine.leaveChannel();
                        dialog.dismiss();
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                    }
                })
                .show();
    }

    /**
     * Builds a custom message with offline push turned off and the description "finish_game",
     * which the peer's onNewMessages treats as a hang-up. It returns without sending if adding the
     * element fails or if onDestroy has already cleared the conversation. The send result is
     * ignored.
     */
    private void sendFinishGame() {
        TIMMessage msg = new TIMMessage();
        TIMMessageOfflinePushSettings offlinePushSettings = new TIMMessageOfflinePushSettings();
        offlinePushSettings.setEnabled(false);
        msg.setOfflinePushSettings(offlinePushSettings);
        TIMCustomElem elem = new TIMCustomElem();
        elem.setDesc("finish_game"); //设置自定义消息描述信息
        if (msg.addElement(elem) != 0) {
            return;
        }
        if (conversation == null) {
            return;
        }
        conversation.sendOnlineMessage(msg, new TIMValueCallBack<TIMMessage>() {//发送消息回调
            @Override
            public void onError(int code, String desc) {//发送消息失败
            }

            @Override
            public void onSuccess(TIMMessage msg) {//发送消息成功
            }
        });
    }

    /**
     * Turns off the external video source while the renderer switches cameras, then turns it back
     * on. Both steps are guarded by the same texture check setupVideoProfile already required.
     */
    public void onChangeCamera(View view) {
        if (mRtcEngine.isTextureEncodeSupported()) {
            mRtcEngine.setExternalVideoSource(false, true, true);
        }
        mCustomizedCameraRenderer.changeCamera();
        if (mRtcEngine.isTextureEncodeSupported()) {
            mRtcEngine.setExternalVideoSource(true, true, true);
        }
    }

    @Override
    public void onClick(View v) {

    }

    /**
     * Pressing back opens the exit confirmation instead of closing the screen directly.
     */
    @Override
    public void onBackPressed() {
        onEncCallClicked(null);
    }

    /**
     * Stops handling IM messages while the screen is not visible; onResume registers a fresh
     * listener.
     */
    @Override
    protected void onStop() {
        super.onStop();
        if (listener != null) {
            TIMManager.getInstance().removeMessageListener(listener);
            listener = null;
        }
    }

    /**
     * When iscoming is "1", it reports the end of the call with vid, which can still be null. It
     * then removes the listener, clears the conversation so sendFinishGame stops sending, stops
     * billing, leaves the channel, and releases the engine and the renderer surface.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (iscoming.equals("1")) {
            closeChat(otherid, "0", vid);
        }
        if (listener != null) {
            TIMManager.getInstance().removeMessageListener(listener);
            listener = null;
        }
        conversation = null;
        timerStop();
        // 未授权时引擎和渲染器都未创建
        if (mRtcEngine != null) {
            leaveChannel();
        }
        // Releases the engine through the static call.
        RtcEngine.destroy();
        if (mCustomizedCameraRenderer != null) {
            mCustomizedCameraRenderer.onSurfaceDestroyed();
        }
        mRtcEngine = null;
    }

    //送礼回调，播放自己送礼的动画
    @Override
    public void AddFriend_SendGift(String name, String giftUrl, String giftId, String giftNum) {
        // Called after the user sends a gift from AddFriendGiftFragment; plays the animation as
        // sent by this user.
        showGiftFlyMsg(true, giftId, name, giftUrl, giftNum);
    }

    /**
     * Stores the gift and plays it with the sender set to this user or to the other user. The
     * count is parsed with Integer.parseInt, so "3" becomes 3 and a non-numeric value throws
     * NumberFormatException. All other ReceiveGiftBean arguments are fixed values.
     */
    private void showGiftFlyMsg(boolean self, String giftId, String giftName, String giftUrl, String giftNum) {
        this.giftId = giftId;
        this.giftName = giftName;
        this.giftAvatar = giftUrl;
        this.giftNum = giftNum;
        if (self) {//自己送礼
            Log.e("showGiftFlyMsg", "自己送礼");
            animPensenter.playNormalGift(new ReceiveGiftBean(userid, giftId, giftNum, "", giftName,
                    giftUrl, 1, "", "", nickname, avatar, "", Integer.parseInt(giftNum), "", 0, "0"));
        } else {//收到送礼
            Log.e("showGiftFlyMsg", "收到送礼");
            animPensenter.playNormalGift(new ReceiveGiftBean(otherid, giftId, giftNum, "", giftName,
                    giftUrl, 1, "", "", other_nick, other_avatar, "", Integer.parseInt(giftNum), "", 0, "0"));
        }
    }

    //对方索礼后赠送礼物
    @Override
    public void AskSendGift(String name, String url, String id, String num) {
        // Pays for the gift first, with touid, giftid and giftnum. Only after the server returns
        // code "1" is the two-element "cusmsg_sendgift" message sent, in the same format
        // onNewMessages parses. The animation plays only after the IM send succeeds.
        String param = "";
        try {
            param = DESUtrl.encryptDESWithId("touid=" + otherid + "&giftid=" + id + "&giftnum=" + num);
        } catch (Exception e) {
            e.printStackTrace();
        }
        HttpUtil.sendGift(param + "", new Callback<General>() {
            @Override
            public void onResponse(Call<General> call, Response<General> response) {
                if (response.body() != null && response.body().getCode() != null) {
                    if (response.body().getCode().equals("1")) {
                        //发送cus_msg消息
                        try {
                            TIMMessage msg = new TIMMessage();
                            TIMTextElem elem = new TIMTextElem();
                            String str = "cusmsg_sendgift";
                            elem.setText(str); //设置消息标识
                            // For example, id "5" and num "2" produce JSON with giftid "5" and
                            // giftnum "2", plus the name and url. The receiver reads these same
                            // four keys.
                            JSONObject obj = new JSONObject();
                            obj.put("giftid", id);
                            obj.put("giftname", name);
                            obj.put("gifturl", url);
                            obj.put("giftnum", num);
                            str = obj.toString();
                            TIMTextElem te = new TIMTextElem();
                            te.setText(str);
                            if (msg.addElement(elem) != 0 || msg.addElement(te) != 0) {
                                return;
                            } else {
                                Log.e("cus_msg:", "message创建完成");
                            }
                            conversation.sendMessage(msg, new TIMValueCallBack<TIMMessage>() {//发送消息回调
                                @Override
                                public void onError(int code, String desc) {//发送消息失败
                                    Log.e("sendgift_addfriend", "error:code=" + code + "-msg=" + desc);
                                }

                                @Override
                                public void onSuccess(TIMMessage msg) {//发送消息成功
                                    showGiftFlyMsg(true, id, name, url, num);
                                }
                            });
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    } else {
                        // Shows the server's own message for any code other than "1".
                        ToastUtil.show(response.body().getMsg() + "");
                    }
                } else {
                    ToastUtil.show("赠送失败!");
                }
            }

            @Override
            public void onFailure(Call<General> call, Throwable t) {
                ToastUtil.show("赠送失败!");
            }
        });
    }

    /**
     * Posts the same end request as callEnd but ignores the result and neither stops the timer nor
     * finishes, because onDestroy already handles both.
     */
    public void closeChat(String touid, String type, String vid) {
        String param = null;
        try {
            param = DESUtrl.encryptDESWithId("touid=" + touid + "&type=" + type + "&vid=" + vid);
        } catch (Exception e) {
            e.printStackTrace();
        }
        HttpUtil.postEndva(param, new Callback<General>() {
            @Override
            public void onResponse(Call<General> call, Response<General> response) {
            }

            @Override
            public void onFailure(Call<General> call, Throwable t) {
            }
        });
    }
}
