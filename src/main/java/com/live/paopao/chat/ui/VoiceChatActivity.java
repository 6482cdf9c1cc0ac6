/*
 * Runs a one-to-one voice call screen. It reads the local user from shared preferences and the
 * peer and room from the intent, tells the server the call started or was received, and joins an
 * RTC channel named by the room id once audio and storage permissions are granted. It also
 * exchanges IM messages with the peer for gifts and hang-up. When the start request succeeds, a
 * Timer charges the call once a minute and ends it when the server reports code "0". Leaving the
 * channel fires onLeaveChannel, which finishes the screen, and onDestroy then stops billing,
 * removes the message listener and destroys the engine.
 */
package com.live.paopao.chat.ui;

import android.Manifest;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.graphics.PorterDuff;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.live.paopao.MyApplication;
import com.live.paopao.R;
import com.live.paopao.bean.General;
import com.live.paopao.bean.ReceiveGiftBean;
import com.live.paopao.bean.Search;
import com.live.paopao.bean.StartvaBean;
import com.live.paopao.chat.presentation.AnimPensenter;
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

import io.agora.rtc.IRtcEngineEventHandler;
import io.agora.rtc.RtcEngine;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Implements AddFriendGiftFragment.CallBack so gifts sent from the gift picker are animated, and
 * SendgiftDidlogFragment.SendGiftCallBack so asked-for gifts are paid for and announced to the
 * peer.
 */
public class VoiceChatActivity extends BaseActivity implements
        AddFriendGiftFragment.CallBack, SendgiftDidlogFragment.SendGiftCallBack {
    private String LOG_TAG = VoiceChatActivity.class.getSimpleName();
    /**
     * Billing timer and its task are both null when no billing runs, which is what lets
     * videoDiamancost start only one schedule and lets timerStop be called repeatedly.
     */
    private Timer timer;
    private TimerTask mTask;
    /**
     * vid is the call id from a successful start response and is sent with every charge and end
     * request; it stays null if no start succeeded. iscoming decides which server call getRoomData
     * makes.
     */
    private String userid, userpwd, gender, nickname, avatar, room_id, iscoming, otherid,vid;
    /**
     * Peer avatar and nickname, filled by setAvatarAndNick and used by the gift picker and
     * incoming gift animations; other_nick starts from the intent extra.
     */
    private String other_avatar, other_nick;
    private RtcEngine mRtcEngine;
    private RelativeLayout gift_layout,voice_gift_layout;
    private AnimPensenter animPensenter;
    /**
     * Written by showGiftFlyMsg and by the message listener, so they hold only the most recent
     * gift.
     */
    private String giftName, giftAvatar, giftId, giftNum;
    private IRtcEngineEventHandler iRtcEngineEventHandler;
    private ImageView avatar_img;
    private TextView nickname_tv;

    /**
     * Created in getRoomData for the peer; sendFinishGame and AskSendGift send through it.
     */
    private TIMConversation conversation;
    private TIMMessageListener listener;
    /**
     * Request code that onRequestPermissionsResult matches to recognise the result of this
     * screen's own request.
     */
    private static final int PERMISSION_REQ_ID = 22;
    /**
     * Both entries are requested together whenever either is missing, so grantResults arrives with
     * two results in this order.
     */
    private static final String[] REQUESTED_PERMISSIONS = {
            "android.permission.RECORD_AUDIO",
            "android.permission.WRITE_EXTERNAL_STORAGE"
    };

    @Override
    protected int getLayoutId() {
        // Set here, before the layout is inflated, so the call screen shows over the lock screen
        // and wakes the display.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED | WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);
        return R.layout.activity_voice_chat;
    }

    @Override
    protected void main() {
        // Order matters: getRoomData fills otherid and room_id, which initView's click handler,
        // joinChannel and setAvatarAndNick read.
        getRoomData();
        initView();
        // The && short-circuits, so a missing audio grant skips the storage check, but the request
        // inside checkSelfPermission asks for both anyway; when a request goes out, the engine is
        // started later from onRequestPermissionsResult instead.
        if (checkSelfPermission(REQUESTED_PERMISSIONS[0], PERMISSION_REQ_ID) &&
                checkSelfPermission(REQUESTED_PERMISSIONS[1], PERMISSION_REQ_ID)) {
            initializeAgoraEngine();
        }
        setAvatarAndNick();
    }
    /**
     * Tells the server the call starts; only on code "1" does it keep the returned vid and start
     * per-minute billing. Other codes, or an exception such as a null body, are dropped silently,
     * so no billing starts; a network failure only shows a toast.
     */
    public void getstartva(final String touserid, final String type) {
        String param = null;
        try {
            // The query string is encrypted before sending; if encryption throws, the exception is
            // printed and param stays null.
            param = DESUtrl.encryptDESWithId("touid=" + touserid + "&type=" + type);
        } catch (Exception e) {
            e.printStackTrace();
        }
        HttpUtil.postStartva(param, new Callback<StartvaBean>() {
            @Override
            public void onResponse(Call<StartvaBean> call, Response<StartvaBean> response) {
                try {
                    if (response.body().getCode().equals("1")) {
                        vid=response.body().getVid();
                        videoDiamancost(touserid,type,vid);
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
     * Starts billing only when no timer exists, so repeated start responses do not add a second
     * schedule. The first charge fires at once (delay 0), then every 60000 ms, one per minute, on
     * the Timer's own background thread.
     */
    private void videoDiamancost(final String touserid, final String type,final String vid) {
        if (timer == null) {
            timer = new Timer();
            mTask = new TimerTask() {
                @Override
                public void run() {
                    videoPay(touserid, type,vid);
                }
            };
            timer.schedule(mTask, 0, 60000);
        }
    }

    /**
     * Charges one interval. Server code "0" means the balance ran out, which ends the call through
     * callEnd and shows a toast; any other code logs the remaining diamond value. Failures and
     * exceptions are ignored, so the next tick just tries again.
     */
    public void videoPay(final String touserid, final String type,final String vid) {
        String param = null;
        try {
            param = DESUtrl.encryptDESWithId("touid=" + touserid + "&type=" + type + "&vid="+vid);
        } catch (Exception e) {
            e.printStackTrace();
        }
        HttpUtil.postVideochatcost(param, new Callback<General>() {
            @Override
            public void onResponse(Call<General> call, Response<General> response) {
                try {
                    General general = response.body();
                    if (general.getCode().equals("0")) {
                        callEnd(touserid, type,vid);
                        ToastUtil.show("您的钻石余额已不足,已结束视频通话");
                    } else {
                        Log.e(LOG_TAG, general.getDiamand());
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
     * Sends the end request and, on both response and failure, stops billing and finishes, so the
     * screen closes even when the server cannot be reached.
     */
    public void callEnd(String touserid, String type,String vid) {
        String param = null;
        try {
            param = DESUtrl.encryptDESWithId("touid=" + touserid + "&type=" + type + "&vid="+vid);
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
     * Each field is null-checked before cancelling and then cleared, so repeated calls from
     * hang-up, callEnd and onDestroy do nothing extra.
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
     * Local user fields default to "" when absent; peer and room come from the intent. The intent
     * must carry iscoming, as equals is called on it here and in onDestroy: "1" posts a start
     * request with type "1", anything else posts the receive notice.
     */
    private void getRoomData() {
        userid = (String) SPUtils.get(getApplicationContext(), "u_id", "");
        userpwd = (String) SPUtils.get(getApplicationContext(), "u_pwd", "");
        gender = (String) SPUtils.get(getApplicationContext(), "u_gender", "");
        nickname = (String) SPUtils.get(getApplicationContext(), "u_nickname", "");
        avatar = (String) SPUtils.get(getApplicationContext(), "u_avatar", "");
        room_id = getIntent().getStringExtra("room_id");
        iscoming = getIntent().getStringExtra("iscoming");
        otherid = getIntent().getStringExtra("from_userid");
        other_nick = getIntent().getStringExtra("from_username");
        // C2C conversation keyed by the peer id; it must exist before any gift or hang-up message
        // can be sent.
        conversation = TIMManager.getInstance().getConversation(TIMConversationType.C2C, otherid);
        if (iscoming.equals("1")) {
            getstartva(otherid,"1");
        } else {
            postRecva(otherid, "1");
        }
    }

    /**
     * gift_layout hosts gift animations through AnimPensenter, and the gift button opens a
     * different dialog depending on the stored gender value.
     */
    private void initView() {
        gift_layout = (RelativeLayout) findViewById(R.id.gift_layout);
        animPensenter = new AnimPensenter();
        animPensenter.setAnimContainer(gift_layout);

        avatar_img = (ImageView) findViewById(R.id.avatar_img);
        nickname_tv = (TextView) findViewById(R.id.nickname_tv);
        voice_gift_layout = (RelativeLayout) findViewById(R.id.voice_gift_layout);
        voice_gift_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // gender "1" opens the gift picker for this peer tagged "videochat"; any other
                // value, including "", opens the ask-for-gift dialog for the peer.
                if (gender.equals("1")) {
                    AddFriendGiftFragment.newInstance(otherid, other_nick, other_avatar, "videochat")
                            .show(getSupportFragmentManager(), "GiftFragment");
                } else {
                    new GroupAskGiftFragment(otherid).show(getSupportFragmentManager(), "GroupAskGiftFragment");
                }
            }
        });
    }


    /**
     * A new listener is built and registered on every resume and removed in onStop, so IM messages
     * are handled only between onResume and onStop.
     */
    @Override
    protected void onResume() {
        super.onResume();
        //消息监听器
        listener = new TIMMessageListener() {//消息监听器
            @Override
            public boolean onNewMessages(List<TIMMessage> msgs) {//收到新消息
                // Messages are told apart by their first element: a text marker selects a gift
                // protocol whose JSON payload sits in element 1, and a custom element whose desc
                // is "finish_game" means the peer hung up. Everything else is skipped.
                for (TIMMessage msg : msgs) {
                    TIMElem firstElem = msg.getElement(0);
                    if (firstElem.getType() == TIMElemType.Text) {
                        TIMTextElem timTextElem = (TIMTextElem) firstElem;
                        // Keys giftid, giftname, gifturl and giftnum match what AskSendGift
                        // writes; a missing key throws JSONException, which is printed, and no
                        // animation plays.
                        if (timTextElem.getText().equals("cusmsg_sendgift")) {
                            TIMTextElem elem = (TIMTextElem) msg.getElement(1);
                            String json = elem.getText();
                            try {
                                JSONObject object = new JSONObject(json);
                                giftId = object.getString("giftid");
                                giftName = object.getString("giftname");
                                giftAvatar = object.getString("gifturl");
                                giftNum = object.getString("giftnum");
                                Log.e(LOG_TAG, "收到送礼消息");
                                showGiftFlyMsg(false, giftId, giftName, giftAvatar, giftNum);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        } else if (timTextElem.getText().equals("cusmsg_askgift")) {

                            TIMTextElem elem = (TIMTextElem) msg.getElement(1);
                            String msgjson = elem.getText();
                            try {
                                JSONObject object = new JSONObject(msgjson);

                                String showgift_id = object.getString("giftid");
                                String showgift_name = object.getString("giftname");
                                String showgift_avatar = object.getString("gifturl");
                                String showgift_number = object.getString("giftnum");
                                String showgift_text = object.getString("asktext");
                                String showgift_cost = object.getString("giftcost");
                                SendgiftDidlogFragment sendgiftDidlogFragment = new SendgiftDidlogFragment(showgift_id, showgift_name,
                                        showgift_avatar, showgift_number, showgift_cost, otherid);
                                sendgiftDidlogFragment.show(getFragmentManager(), "GiftFragment");
                            } catch (Exception e) {
                            }
                        }
                    } else if (firstElem.getType() == TIMElemType.Custom) {
                        TIMCustomElem customElem = (TIMCustomElem) firstElem;
                        // desc bytes are decoded with the default charset and compared with
                        // "finish_game", the value sendFinishGame writes.
                        String caseStr = new String(customElem.getDesc());
                        if (caseStr.equals("finish_game")) {
                            ToastUtil.show("对方已挂断电话");
                            finish();
                        }
                    }

                }
                return false;
            }
        };
        TIMManager.getInstance().addMessageListener(listener);//注册消息监听器
    }




    /**
     * Looks the peer up by id. On success it overwrites other_nick and other_avatar, loads the
     * avatar with a placeholder, and shows the nickname; a null body lands in the catch and shows
     * a failure toast.
     */
    private void setAvatarAndNick() {
        String param = "";
        try {
            param = DESUtrl.encryptDESWithId("touserid=" + otherid);
        } catch (Exception e) {
            e.printStackTrace();
        }
        HttpUtil.postSearch(param, new Callback<Search>() {
            @Override
            public void onResponse(Call<Search> call, Response<Search> response) {
                try {
                    other_nick = response.body().getNickname();
                    other_avatar = response.body().getAvatar();
                    // Glide is given the application instance, so the load is not bound to this
                    // activity's lifecycle; the decoded resource is cached on disk.
                    Glide.with(MyApplication.sInstance).load(response.body().getAvatar()).placeholder(R.mipmap.personcenter_def_avatar).diskCacheStrategy(DiskCacheStrategy.RESOURCE).into(avatar_img);
                    nickname_tv.setText(response.body().getNickname());
                } catch (Exception e) {
                    ToastUtil.show("获取对方信息失败");
                }
            }

            @Override
            public void onFailure(Call<Search> call, Throwable t) {
                ToastUtil.show("网络异常,获取对方信息失败");
            }
        });
    }


    /**
     * Pairs with registration in onResume; nulling the field lets onDestroy skip a second removal.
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
     * Tells the server the call from the peer was received (action=1); the response is ignored
     * either way.
     */
    private void postRecva(String uid, String type) {
        String param = null;
        try {
            param = DESUtrl.encryptDESWithId("fromuid=" + uid + "&type=" + type + "&action=1");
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
     * Returns true only if already granted; otherwise asks for every entry in
     * REQUESTED_PERMISSIONS, not just the one checked, and returns false.
     */
    public boolean checkSelfPermission(String permission, int requestCode) {
        if (ContextCompat.checkSelfPermission(this, permission) !=
                PackageManager.PERMISSION_GRANTED) {

            ActivityCompat.requestPermissions(this, REQUESTED_PERMISSIONS, requestCode);
            return false;
        }
        return true;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions, int[] grantResults) {
        // Starts the engine only when both results are granted; a denial or a cancelled request
        // with fewer than two results shows a toast and closes the screen.
        if (requestCode == PERMISSION_REQ_ID) {
            if (grantResults.length >= 2 &&
                    grantResults[0] == PackageManager.PERMISSION_GRANTED &&
                    grantResults[1] == PackageManager.PERMISSION_GRANTED) {
                initializeAgoraEngine();
            } else {
                showLongToast("Need permissions " + Manifest.permission.RECORD_AUDIO +
                        "/" + Manifest.permission.CAMERA + "/" + Manifest.permission.WRITE_EXTERNAL_STORAGE);
                finish();
            }

            return;
        }
    }

    /**
     * Posts the toast to the UI thread so it can be called from any thread; appending "" turns a
     * null msg into "null".
     */
    public final void showLongToast(final String msg) {
        this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ToastUtil.show(msg + "");
            }
        });
    }

    /**
     * A creation failure is logged and rethrown as RuntimeException, so the app stops instead of
     * running without an engine. The communication profile is applied before joinChannel so it is
     * in effect for the join.
     */
    private void initializeAgoraEngine() {
        try {
            mRtcEngine = RtcEngine.create(getBaseContext(), MyApplication.appID, initIRtcEngineEventHandler());
        } catch (Exception e) {
            Log.e(LOG_TAG, Log.getStackTraceString(e));

            throw new RuntimeException("NEED TO check rtc sdk init fatal error" + Log.getStackTraceString(e));
        }

        mRtcEngine.setChannelProfile(io.agora.rtc.Constants.CHANNEL_PROFILE_COMMUNICATION);
        joinChannel();
    }




    /**
     * Most callbacks only log. Two drive the end of the call: onUserOffline leaves the channel
     * when the peer drops, and onLeaveChannel finishes the activity; both hop to the UI thread
     * before touching the activity.
     */
    private IRtcEngineEventHandler initIRtcEngineEventHandler() {
        iRtcEngineEventHandler = new IRtcEngineEventHandler() {

            @Override
            public void onJoinChannelSuccess(String channel, int uid, int elapsed) {
                super.onJoinChannelSuccess(channel, uid, elapsed);
                Log.e(LOG_TAG, "加入频道回调:channel=" + channel + "&uid=" + uid);
            }

            @Override
            public void onRejoinChannelSuccess(String channel, int uid, int elapsed) {
                super.onRejoinChannelSuccess(channel, uid, elapsed);
                Log.e(LOG_TAG, "重新加入频道回调:channel=" + channel + "&uid=" + uid);

            }

            @Override
            public void onLeaveChannel(RtcStats stats) {
                super.onLeaveChannel(stats);
                Log.e(LOG_TAG, "离开频道回调");
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        finish();
                    }
                });
            }

            @Override
            public void onClientRoleChanged(int oldRole, int newRole) {
                super.onClientRoleChanged(oldRole, newRole);
                Log.e(LOG_TAG, "用户角色已切换回调");
            }

            @Override
            public void onUserJoined(int uid, int elapsed) {
                super.onUserJoined(uid, elapsed);
                Log.e(LOG_TAG, "远端用户加入当前频道回调:uid=" + uid);
            }

            @Override
            public void onUserOffline(int uid, int reason) {
                super.onUserOffline(uid, reason);
                Log.e(LOG_TAG, "远端用户离开当前频道回调:uid=" + uid);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtil.show("对方已挂断");
                        mRtcEngine.leaveChannel();
                    }
                });
            }

            @Override
            public void onConnectionInterrupted() {
                super.onConnectionInterrupted();
                Log.e(LOG_TAG, "网络连接中断回调");
            }

            @Override
            public void onConnectionLost() {
                super.onConnectionLost();
                Log.e(LOG_TAG, "网络连接中断，且 SDK 无法在 10 秒内连接服务器回调");
            }

            @Override
            public void onConnectionBanned() {
                super.onConnectionBanned();
                Log.e(LOG_TAG, "网络连接已被服务器禁止回调");
            }

            @Override
            public void onFirstLocalVideoFrame(int width, int height, int elapsed) {
                super.onFirstLocalVideoFrame(width, height, elapsed);
                Log.e(LOG_TAG, "已发送本地视频首帧回调。");
            }

            @Override
            public void onFirstRemoteVideoDecoded(int uid, int width, int height, int elapsed) {
                super.onFirstRemoteVideoDecoded(uid, width, height, elapsed);
                Log.e(LOG_TAG, "已完成远端视频首帧解码回调。");
            }
        };
        return iRtcEngineEventHandler;
    }

    /**
     * Joins with a null token, room_id as the channel name and the local user id as uid; userid
     * must parse as an int, e.g. "10086" gives uid 10086, or parseInt throws.
     */
    private void joinChannel() {
        mRtcEngine.joinChannel(null, room_id, "Extra Optional Data", Integer.parseInt(userid));
    }

    /**
     * The view's selected state drives everything: each tap flips it, tints the icon while
     * selected, and mutes the local stream exactly when selected.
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
     * Unlike the mute button, this branches on the engine's current speakerphone state, not on the
     * view, so the icon is resynced to the engine on each tap.
     */
    public void onChangeMT(View view) {
        ImageView iv = (ImageView) view;
        if (mRtcEngine.isSpeakerphoneEnabled()) {
            iv.setSelected(false);
            iv.clearColorFilter();
            mRtcEngine.setEnableSpeakerphone(false);
            Log.e(LOG_TAG, "关闭扬声器");
        } else {
            iv.setSelected(true);
            iv.setColorFilter(getResources().getColor(R.color.colorPrimary), PorterDuff.Mode.MULTIPLY);
            mRtcEngine.setEnableSpeakerphone(true);
            Log.e(LOG_TAG, "开启扬声器");
        }
    }

    /**
     * Also reached from the back key with a null view. Confirming sends the hang-up message, stops
     * billing and leaves the channel; the screen closes later in onLeaveChannel.
     * setCancelable(false) keeps outside taps and back from dismissing the dialog.
     */
    public void onEncCallClicked(View view) {
        new AlertDialog.Builder(VoiceChatActivity.this).setTitle("提示").setMessage("确认要退出吗？")
                .setCancelable(false)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        sendFinishGame();
                        timerStop();
                        mRtcEngine.leaveChannel();
                        dialog.dismiss();
                    }
                }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        }).show();
    }

    /**
     * Builds one custom element with desc "finish_game" and sends it online only, with offline
     * push disabled, so it reaches the peer only while they are online. If adding the element
     * fails or the conversation is null nothing is sent, and send results are ignored.
     */
    private void sendFinishGame() {
        TIMMessage msg = new TIMMessage();//创建消息

        TIMMessageOfflinePushSettings offlinePushSettings = new TIMMessageOfflinePushSettings();
        offlinePushSettings.setEnabled(false);//关闭离线推送
        msg.setOfflinePushSettings(offlinePushSettings);//设置消息离线推送属性

        //自定义消息元素
        TIMCustomElem elem = new TIMCustomElem();
        elem.setDesc("finish_game");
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
     * Consumes the back key on key-down and shows the exit dialog; returning true stops the
     * default handling that would close the screen.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            onEncCallClicked(null);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * For iscoming "1" the end request is sent with the stored vid; then the listener is removed,
     * billing stopped and the engine destroyed, after which mRtcEngine is nulled and must not be
     * used.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (iscoming.equals("1")) {
            closeChat(otherid, "1",vid);
        }
        if (listener != null) {
            TIMManager.getInstance().removeMessageListener(listener);
            listener = null;
        }
        conversation = null;
        timerStop();
        RtcEngine.destroy();
        mRtcEngine = null;
    }

    /**
     * Routes back to the confirmation dialog, so the back action never finishes the screen
     * directly.
     */
    @Override
    public void onBackPressed() {
        onEncCallClicked(null);
    }

    /**
     * Called by the gift picker after a direct gift; it only plays the local animation and sends
     * no IM message.
     */
    @Override
    public void AddFriend_SendGift(String name, String url, String id, String num) {
        showGiftFlyMsg(true, id, name, url, num);
    }

    /**
     * Stores the gift in the shared fields and plays one normal gift animation, credited to the
     * local user when self is true and to the peer otherwise. giftNum is parsed for the count, so
     * "3" gives 3, while a non-numeric value throws NumberFormatException.
     */
    private void showGiftFlyMsg(boolean self, String id, String name, String url, String num) {
        this.giftId = id;
        this.giftName = name;
        this.giftAvatar = url;
        this.giftNum = num;
        if (self) {
            Log.e("showGiftFlyMsg", "自己送礼");
            animPensenter.playNormalGift(new ReceiveGiftBean(userid, giftId, giftNum, "", giftName, giftAvatar, 1, "", "", nickname, avatar, "", Integer.parseInt(giftNum),"",0,"0"));
        } else {
            Log.e("showGiftFlyMsg", "收到送礼");
            animPensenter.playNormalGift(new ReceiveGiftBean(otherid, giftId, giftNum, "", giftName, giftAvatar, 1, "", "", other_nick, other_avatar, "", Integer.parseInt(giftNum),"",0,"0"));
        }
    }

    /**
     * Pays for the gift first; only on code "1" does it send the peer a two-element text message,
     * marker "cusmsg_sendgift" then the gift JSON, matching what the listener in onResume expects.
     * The local animation plays only after the IM send succeeds; other codes show the server's
     * msg, and a missing body or code shows a generic failure toast.
     */
    @Override
    public void AskSendGift(final String name, final String url, final String id, String num) {
        String param = "";
        try {
            param = DESUtrl.encryptDESWithId("touid=" + otherid + "&giftid=" + id + "&giftnum=" + num);
        } catch (Exception e) {
            e.printStackTrace();
        }
        HttpUtil.sendGift("" + param,
                new Callback<General>() {
                    @Override
                    public void onResponse(Call<General> call, Response<General> response) {
                        if (response.body() != null && response.body().getCode() != null) {
                            if (response.body().getCode().equals("1")) {
                                try {
                                    TIMMessage msg = new TIMMessage();
                                    TIMTextElem timTextElem = new TIMTextElem();
                                    timTextElem.setText("cusmsg_sendgift");//设置自定义文本内容
                                    JSONObject object = new JSONObject();
                                    object.put("giftid", id);//礼物ID
                                    object.put("giftname", name);//礼物名字
                                    object.put("gifturl", url);//礼物图标Url
                                    object.put("giftnum", num);//礼物数量
                                    String jString = object.toString();

                                    TIMTextElem jsonElem = new TIMTextElem();
                                    jsonElem.setText(jString);//设置自定义文本内容
                                    //将elem添加到消息
                                    if (msg.addElement(timTextElem) != 0 || msg.addElement(jsonElem) != 0) {
                                        return;
                                    }
                                    Log.e("cus_msg:", "message创建完成");

                                    conversation.sendMessage(msg, new TIMValueCallBack<TIMMessage>() {//发送消息回调
                                        @Override
                                        public void onError(int code, String desc) {//发送消息失败
                                            //错误码code和错误描述desc，可用于定位请求失败原因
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
                                ToastUtil.show("" + response.body().getMsg());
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
     * Sends the end request from onDestroy and ignores the result; unlike callEnd it neither stops
     * the timer nor finishes, since the activity is already being destroyed.
     */
    public void closeChat(String touid, String type,String vid) {
        String param = null;
        try {
            param = DESUtrl.encryptDESWithId("touid=" + touid + "&type=" + type + "&vid="+vid);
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

    @Override
    public void onClick(View v) {

    }
}
