/*
 * Sets up the instant-messaging SDK in the app's main process and connects its callbacks to the
 * app. init configures the SDK with the app id, registers a user config with friendship,
 * user-status and connection listeners plus read receipts, and adds a message listener that opens
 * ReceiveInviteActivity for incoming call invitations. When the connection fails or the signature
 * expires, the code calls login with the id and signature saved in preferences under "u_timid" and
 * "u_timsig". A static connection flag, set by the connection callbacks, is shared across these
 * listeners.
 */
package com.live.paopao.chat.util;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.live.paopao.MyApplication;
import com.live.paopao.bean.TIMLoginEvent;
import com.live.paopao.chat.ui.ReceiveInviteActivity;
import com.live.paopao.util.Constant;
import com.live.paopao.util.SPUtils;
import com.live.paopao.util.ToastUtil;
import com.tencent.imsdk.TIMConnListener;
import com.tencent.imsdk.TIMCustomElem;
import com.tencent.imsdk.TIMElem;
import com.tencent.imsdk.TIMGroupSettings;
import com.tencent.imsdk.TIMManager;
import com.tencent.imsdk.TIMMessage;
import com.tencent.imsdk.TIMMessageListener;
import com.tencent.imsdk.TIMSNSChangeInfo;
import com.tencent.imsdk.TIMUserConfig;
import com.tencent.imsdk.TIMUserStatusListener;
import com.tencent.imsdk.friendship.TIMFriendPendencyInfo;
import com.tencent.imsdk.friendship.TIMFriendshipListener;
import com.tencent.imsdk.session.SessionWrapper;
import com.tencent.imsdk.v2.V2TIMCallback;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMSDKConfig;
import com.tencent.imsdk.v2.V2TIMSDKListener;
import com.tencent.imsdk.v2.V2TIMUserFullInfo;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class TimInit {
    private final static  String tag = "TimeInit";
    /**
     * Starts true before any connection event. onDisconnected clears it and onConnected sets it
     * again.
     */
    private static boolean mConnectionStyle = true;


    public static void init(Context context) {
        // Only the app's main process sets up the SDK; in any other process init does nothing.
        if (SessionWrapper.isMainProcess(context)) {

            // 初始化配置
            V2TIMSDKConfig config = new V2TIMSDKConfig();
            config.setLogLevel(4);

            // Only connect success and connect failure add behaviour here; the remaining overrides
            // just call the default listener methods.
            V2TIMManager.getInstance().initSDK(context, Constant.SDK_APPID, config, new V2TIMSDKListener() {
                @Override
                public void onConnecting() {}

                @Override
                public void onConnectSuccess() {
                    Log.e("TIM", "IM 初始化链接成功");
                }

                @Override
                public void onConnectFailed(int code, String error) {
                    // Shows the error code in a toast, then retries login with the saved
                    // credentials. SPUtils.get returns the "" default when nothing was stored, and
                    // the result is cast to String.
                    ToastUtil.show("["+code+"]聊天频道重连中");
                    login((String) SPUtils.get(MyApplication.getContext(), "u_timid", ""),
                            (String) SPUtils.get(MyApplication.getContext(), "u_timsig", ""));
                }
                @Override
                public void onKickedOffline() {
                    super.onKickedOffline();
                }
                @Override
                public void onUserSigExpired() {
                    super.onUserSigExpired();
                }
                @Override
                public void onSelfInfoUpdated(V2TIMUserFullInfo info) {
                    super.onSelfInfoUpdated(info);
                }
            });


            // This legacy-API config only takes effect once it is passed to setUserConfig below,
            // so every listener must be attached before that call.
            TIMUserConfig userConfig = new TIMUserConfig();
//设置群组资料拉取字段
            userConfig.setGroupSettings(new TIMGroupSettings());
//设置关系链监听器
            userConfig.setFriendshipListener(new TIMFriendshipListener() {
                //好友表添加了好友
                @Override
                public void onAddFriends(List<String> users) {

                }

                //好友表删除了好友
                @Override
                public void onDelFriends(List<String> users) {

                }

                //好友申请表申请列表空间变化通知
                @Override
                public void onAddFriendReqs(List<TIMFriendPendencyInfo> reqs) {

                }

                //好友表中好友的推荐值或备注变化了
                @Override
                public void onFriendProfileUpdate(List<TIMSNSChangeInfo> changeInfos) {

                }
            });
//设置用户状态变更监听器
            userConfig.setUserStatusListener(new TIMUserStatusListener() {
                // Being kicked offline does not trigger an automatic re-login; a TIMLoginEvent is
                // posted so an EventBus subscriber can ask the user to log in again.
                @Override
                public void onForceOffline() {
                    //被踢下线，通知重新登录
                    EventBus.getDefault().post(new TIMLoginEvent("账号在其他设备登陆,请重新登陆"));
                }
                @Override
                public void onUserSigExpired() {
                    //票据过期，重新登录
                    ToastUtil.show("聊天频道重连中");
                    // Re-login reads the same id and signature from preferences as the
                    // connect-failure path does.
                    login((String) SPUtils.get(MyApplication.getContext(), "u_timid", ""),
                            (String) SPUtils.get(MyApplication.getContext(), "u_timsig", ""));
                }
            });

            userConfig.setConnectionListener(new TIMConnListener() {
                //已经连接上腾讯云
                @Override
                public void onConnected() {
                    // The flag is reset only when an earlier disconnect had cleared it.
                    if(!mConnectionStyle){
                        mConnectionStyle = true;
                    }
                    Log.i(tag,"连接正常");
                }
                //网络连接断开
                @Override
                public void onDisconnected(int code, String desc) {
                    mConnectionStyle = false;
                }
                @Override
                public void onWifiNeedAuth(String name) {
                    Log.i(tag,"onWifiNeedAuth");
                }
            });

            // 开启消息已读回执功能
            userConfig.enableReadReceipt(true);

//将用户配置与通讯管理器进行绑定
            TIMManager.getInstance().setUserConfig(userConfig);


            //添加消息监听器
            TIMManager.getInstance().addMessageListener(new TIMMessageListener() {
                @Override
                public boolean onNewMessages(List<TIMMessage> msgs) {
                    // An invitation to a call (video_game / voice_game) opens the invitation screen.
                    for (TIMMessage msg : msgs) {
                        // Only the first element of each message is checked. If that element is
                        // not a TIMCustomElem, desc stays null and the message is skipped.
                        TIMElem elem = msg.getElement(0);
                        String desc = elem instanceof TIMCustomElem ? ((TIMCustomElem) elem).getDesc() : null;
                        if ("video_game".equals(desc) || "voice_game".equals(desc)) {
                            try {
                                // The custom payload bytes are decoded with the platform default
                                // charset and parsed as JSON. optString returns "" for any field
                                // that is missing.
                                JSONObject data = new JSONObject(new String(((TIMCustomElem) elem).getData()));
                                // FLAG_ACTIVITY_NEW_TASK is required because the Context given to
                                // init need not be an Activity. The type extra is 0 for
                                // "video_game" and 1 for "voice_game".
                                context.startActivity(new Intent(context, ReceiveInviteActivity.class)
                                        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                                        .putExtra("otherid", data.optString("from_userid"))
                                        .putExtra("othernick", data.optString("from_username"))
                                        .putExtra("otheravatar", data.optString("from_useravatar"))
                                        .putExtra("type", "video_game".equals(desc) ? 0 : 1));
                            } catch (JSONException e) {
                                // A malformed payload is logged and skipped, and the loop goes on
                                // with the next message.
                                e.printStackTrace();
                            }
                        }
                    }
                    // Returning false leaves these messages available to any other registered
                    // message listeners.
                    return false;
                }
            });
        }
    }

    /**
     * Logs in through the V2 API with the given id and signature. Each outcome only shows a toast,
     * and the result is not reported to the caller.
     */
    public static void login(String timid, String timsig) {
        V2TIMManager.getInstance().login(timid, timsig, new V2TIMCallback(){

            @Override
            public void onError(int code, String error) {
                // 登录失败
                ToastUtil.show("");
            }

            @Override
            public void onSuccess() {
                //登录成功
                ToastUtil.show("");
            }
        });
    }
}
