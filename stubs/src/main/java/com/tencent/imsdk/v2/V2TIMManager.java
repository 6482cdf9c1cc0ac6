package com.tencent.imsdk.v2;

import android.content.Context;

import com.tencent.imsdk.IMRouter;
import com.tencent.imsdk.TIMConversation;
import com.tencent.imsdk.TIMConversationType;
import com.tencent.imsdk.TIMManager;
import com.tencent.imsdk.TIMMessage;
import com.tencent.imsdk.TIMTextElem;
import com.tencent.imsdk.TIMValueCallBack;

/** Stand-in for the Tencent IM SDK's V2TIMManager: init, login, groups and group text, over the in-memory IMRouter. */
public class V2TIMManager {
    private static final V2TIMManager INSTANCE = new V2TIMManager();
    private static final V2TIMFriendshipManager FRIENDSHIP_MANAGER = new V2TIMFriendshipManager();
    private static final V2TIMMessageManager MESSAGE_MANAGER = new V2TIMMessageManager();

    private V2TIMManager() {
    }

    public static V2TIMManager getInstance() {
        return INSTANCE;
    }

    public static V2TIMFriendshipManager getFriendshipManager() {
        return FRIENDSHIP_MANAGER;
    }

    public static V2TIMMessageManager getMessageManager() {
        return MESSAGE_MANAGER;
    }

    /** The in-memory service is reachable at once, so the listener hears that the connection succeeded. */
    public boolean initSDK(Context context, int sdkAppID, V2TIMSDKConfig config, final V2TIMSDKListener listener) {
        // The sdkAppID and config are ignored here, while the real SDK registers with the app ID
        // and applies the config.
        IMRouter.init();
        if (listener != null) {
            IMRouter.post(new Runnable() {
                @Override
                public void run() {
                    listener.onConnecting();
                    listener.onConnectSuccess();
                }
            });
        }
        return true;
    }

    /** Makes userID the logged-in user; the signature is not checked. */
    public void login(String userID, String userSig, V2TIMCallback callback) {
        finish(IMRouter.login(userID), callback);
    }

    public void joinGroup(String groupID, String message, V2TIMCallback callback) {
        // The message argument is dropped, while the real SDK sends it with the join request.
        finish(IMRouter.joinGroup(groupID), callback);
    }

    /** Sends a text message to the group; returns the message id. */
    public String sendGroupTextMessage(String text, String groupID, int priority, final V2TIMValueCallback<V2TIMMessage> callback) {
        TIMMessage message = new TIMMessage();
        TIMTextElem elem = new TIMTextElem();
        elem.setText(text);
        message.addElement(elem);
        // The priority argument is ignored here, while the real SDK passes it on with the message.
        TIMConversation conversation = TIMManager.getInstance().getConversation(TIMConversationType.Group, groupID);
        conversation.sendMessage(message, new TIMValueCallBack<TIMMessage>() {
            @Override
            public void onError(int code, String desc) {
                if (callback != null) {
                    callback.onError(code, desc);
                }
            }

            @Override
            public void onSuccess(TIMMessage sent) {
                if (callback != null) {
                    callback.onSuccess(new V2TIMMessage(sent));
                }
            }
        });
        return String.valueOf(message.getMsgUniqueId());
    }

    static void finish(final int code, final V2TIMCallback callback) {
        if (callback == null) {
            return;
        }
        IMRouter.post(new Runnable() {
            @Override
            public void run() {
                if (code == 0) {
                    callback.onSuccess();
                } else {
                    callback.onError(code, IMRouter.describe(code));
                }
            }
        });
    }
}
