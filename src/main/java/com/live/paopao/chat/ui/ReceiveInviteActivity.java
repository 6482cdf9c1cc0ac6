/*
 * Incoming call screen: it shows the caller from intent extras, rings the default ringtone on the
 * speaker and closes itself after a countdown. Accepting, after a runtime permission check on
 * Android 6.0 and later, sends an online custom message "accept_video" or "accept_voice" to the
 * caller and opens VideoChatActivity or VoiceChatActivity; refusing sends "refuse_invite" and
 * closes. A message listener closes the screen when the same caller sends "cancel_invite", and
 * onDestroy removes that listener, stops the countdown and restores audio settings.
 */
package com.live.paopao.chat.ui;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.live.paopao.R;
import com.live.paopao.glide.ImgLoader;
import com.live.paopao.ui.BaseActivity;
import com.live.paopao.util.ToastUtil;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.tencent.imsdk.TIMConversation;
import com.tencent.imsdk.TIMConversationType;
import com.tencent.imsdk.TIMCustomElem;
import com.tencent.imsdk.TIMElem;
import com.tencent.imsdk.TIMElemType;
import com.tencent.imsdk.TIMManager;
import com.tencent.imsdk.TIMMessage;
import com.tencent.imsdk.TIMMessageListener;
import com.tencent.imsdk.TIMMessageOfflinePushSettings;
import com.tencent.imsdk.TIMValueCallBack;

import io.reactivex.functions.Consumer;

import java.util.List;

/**
 * 接收到了邀请界面
 */

public class ReceiveInviteActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Caller id, nickname and avatar URL from the intent extras; the id also selects the
     * conversation and is passed on as room and sender id.
     */
    private String otherid,othernick,otheravatar;
    private ImageView avatar,invite_refuse,invite_accept,bg_img;
    private TextView nick,context;
    private TIMConversation conversation;
    /**
     * 0 means a video call; any other value means a voice call.
     */
    private int type = 0;
    private RxPermissions mRxPermissions;// 权限请求对象
    private Ringtone ringtone;
    private AudioManager audioManager;
    /**
     * Seconds left before the screen closes itself.
     */
    private int time = 30;
    /**
     * Each message 0 tick lowers time by one and schedules the next tick a second later; the tick
     * that finds time at 0 finishes. From 30 that is 30 decrements and a closing tick at about 31
     * seconds.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {//此方法在ui线程运行
            super.handleMessage(msg);
            switch(msg.what) {
                case 0:
                    if(time>0) {
                        time--;
                        handler.sendEmptyMessageDelayed(0, 1000);
                    }else{
                        finish();
                    }
                    break;
            }
        }
    };
    @Override
    protected int getLayoutId() {
        // Lets the screen appear over the lock screen and switches the display on for the incoming
        // call.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
                | WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);
        return R.layout.activity_receive_invite;
    }

    @Override
    protected void main() {
        initData();
    }

    private void initData(){
        Intent intent = getIntent();
        otherid = intent.getStringExtra("otherid");
        othernick = intent.getStringExtra("othernick");
        otheravatar = intent.getStringExtra("otheravatar");
        type = intent.getIntExtra("type",0);

        audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        // Ringtone mode and speakerphone are set here and undone in close_Audio.
        audioManager.setMode(AudioManager.MODE_RINGTONE);
        audioManager.setSpeakerphoneOn(true);
        ringtone = RingtoneManager.getRingtone(this,RingtoneManager.getDefaultUri(RingtoneManager.TYPE_RINGTONE));
        ringtone.play();
        // Starts the countdown; the handler reschedules itself from here on.
        handler.sendEmptyMessageDelayed(0, 1000);

        // Accept and refuse both send through this conversation, so it must exist before the
        // buttons are wired in initView.
        conversation = TIMManager.getInstance().getConversation(TIMConversationType.C2C,otherid);
        // Registered here and removed in onDestroy.
        TIMManager.getInstance().addMessageListener(listener);
        initView();
    }
    private void initView(){
        bg_img = (ImageView)findViewById(R.id.bg_img);
        avatar = (ImageView)findViewById(R.id.avatar);
        nick = (TextView)findViewById(R.id.nick);
        context = (TextView)findViewById(R.id.context);
        invite_refuse = (ImageView)findViewById(R.id.invite_refuse);
        invite_accept = (ImageView)findViewById(R.id.invite_accept);

        invite_refuse.setOnClickListener(this);
        invite_accept.setOnClickListener(this);
        ImgLoader.displayBlur(otheravatar,bg_img);
        ImgLoader.displayCircle(otheravatar,avatar);
        nick.setText(othernick);
        if(type == 0){
            context.setText("收到一个视频通话,是否接听?");
        }else{
            context.setText("收到一个语音通话,是否接听?");
        }
    }

    @Override
    public void onClick(View v) {
        switch(v.getId()){
            case R.id.invite_refuse:
                sendRefuseInvite();
                break;
            case R.id.invite_accept:
                checkPremis();
                break;

        }
    }

    /**
     * Below Android 6.0 permissions are granted at install, so the call is accepted directly.
     * RxPermissions request emits true only when all three permissions are granted.
     */
    private void checkPremis(){
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if(null==mRxPermissions){
                mRxPermissions =new RxPermissions(this);
            }
            mRxPermissions.request(Manifest.permission.RECORD_AUDIO, Manifest.permission.MODIFY_AUDIO_SETTINGS
                    ,Manifest.permission.CAMERA)
                    .subscribe(new Consumer<Boolean>() {
                        @Override
                        public void accept(Boolean granted) throws Exception {
                            if(granted){
                                sendAcceptInvite();
                            } else {
                                ToastUtil.show("权限被拒绝无法开启音视频通话");
                            }
                        }
                    });
        }else{
            sendAcceptInvite();
        }
    }



    /**
     * addElement returns 0 on success; any other value sends nothing and leaves the screen
     * ringing. On a send error the description is toasted and the countdown keeps running.
     */
    private void sendAcceptInvite(){
        TIMMessage msg = new TIMMessage();
        String data = "accept_voice";
        if(type == 0){
            data = "accept_video";
        }
        TIMCustomElem elem = new TIMCustomElem();
        elem.setDesc(data);
        if(msg.addElement(elem) == 0){
            conversation.sendOnlineMessage(msg, new TIMValueCallBack<TIMMessage>() {
                @Override
                public void onError(int code, String desc) {
                    ToastUtil.show(desc);
                }

                @Override
                public void onSuccess(TIMMessage timMessage) {
                    // Audio is restored before the chat screen opens.
                    close_Audio();

                    Intent intent = new Intent();
                    if(type == 0){
                        intent.setClass(ReceiveInviteActivity.this,VideoChatActivity.class);
                    }else {
                        intent.setClass(ReceiveInviteActivity.this,VoiceChatActivity.class);
                    }
                    // The caller's id serves both as room id and as sender id for the next screen.
                    intent.putExtra("iscoming","0");
                    intent.putExtra("room_id",otherid);
                    intent.putExtra("from_userid",otherid);
                    intent.putExtra("from_username",othernick);
                    overridePendingTransition( 0, 0 );
                    startActivity(intent);
                    finish();
                }
            });
        }
    }
    /**
     * Offline push is disabled so the refusal is only delivered to a caller who is online. The
     * screen closes whether the send succeeds or fails, but stays open if addElement fails.
     */
    private void sendRefuseInvite(){
        TIMMessage msg = new TIMMessage();
        TIMMessageOfflinePushSettings settings = new TIMMessageOfflinePushSettings();
        settings.setEnabled(false);
        msg.setOfflinePushSettings(settings);
        String data = "refuse_invite";
        TIMCustomElem elem = new TIMCustomElem();
        elem.setDesc(data);
        if(msg.addElement(elem) == 0){
            conversation.sendOnlineMessage(msg, new TIMValueCallBack<TIMMessage>() {
                @Override
                public void onError(int code, String desc) {
                    finish();
                }

                @Override
                public void onSuccess(TIMMessage timMessage) {
                    finish();
                }
            });
        }
    }

    @Override
    public boolean onKeyDown(int keycode, KeyEvent event) {
        // Only accept, refuse, a cancel message or the countdown can close this screen.
        if (keycode == KeyEvent.KEYCODE_BACK && event.getAction()== KeyEvent.ACTION_DOWN) { //拦截返回按钮事件
            return true;
        }
        return super.onKeyDown(keycode, event);
    }

    /**
     * Can run more than once: fields are nulled after use. A ringtone that has already stopped
     * playing is not stopped again and its field stays set.
     */
    private void close_Audio(){
        if(ringtone != null && ringtone.isPlaying()){
            ringtone.stop();
            ringtone = null;
        }
        if(audioManager != null) {
            audioManager.setMode(AudioManager.MODE_NORMAL);
            audioManager.setSpeakerphoneOn(false);
            audioManager.setMicrophoneMute(false);
            audioManager = null;
        }
    }

    /**
     * Only the first element of each message is checked; a custom "cancel_invite" closes the
     * screen only when its sender is the caller. Returning false lets the SDK pass the messages on
     * to other registered listeners.
     */
    TIMMessageListener listener = new TIMMessageListener() {
        @Override
        public boolean onNewMessages(List<TIMMessage> list) {
            for(TIMMessage msg : list){
                TIMElem elem = msg.getElement(0);
                if(elem.getType() == TIMElemType.Custom){//自定义类型
                    TIMCustomElem e =(TIMCustomElem)elem;
                    String data = new String(e.getDesc());
                    if(data.equals("cancel_invite") && otherid != null && otherid.equals(msg.getSender())) {
                        finish();
                    }
                }
            }
            return false;
        }
    };

    @Override
    public void onDestroy() {
        super.onDestroy();
        TIMManager.getInstance().removeMessageListener(listener);
        // Clears pending ticks and nulls the handler so the countdown cannot fire after
        // destruction.
        if(handler != null) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
        close_Audio();
        conversation = null;
    }
}
