/*
 * Hands login state, listeners and conversations to IMRouter; logout here never calls onError,
 * unlike the Tencent IM SDK on a failed logout.
 */
package com.tencent.imsdk;

/** Stand-in for the Tencent IM SDK's TIMManager: login state, user config, message listeners and conversations. */
public class TIMManager {
    private static final TIMManager INSTANCE = new TIMManager();
    private TIMUserConfig userConfig;

    private TIMManager() {
    }

    public static TIMManager getInstance() {
        return INSTANCE;
    }

    public TIMUserConfig getUserConfig() {
        return userConfig;
    }

    public void setUserConfig(TIMUserConfig config) {
        this.userConfig = config;
    }

    public void addMessageListener(TIMMessageListener listener) {
        IMRouter.addListener(listener);
    }

    public void removeMessageListener(TIMMessageListener listener) {
        IMRouter.removeListener(listener);
    }

    public TIMConversation getConversation(TIMConversationType type, String peer) {
        return new TIMConversation(type, peer);
    }

    /** 1 when logged in, 3 when logged out. */
    public int getLoginStatus() {
        return IMRouter.loginStatus();
    }

    public void logout(final TIMCallBack callback) {
        IMRouter.logout();
        if (callback != null) {
            IMRouter.post(new Runnable() {
                @Override
                public void run() {
                    callback.onSuccess();
                }
            });
        }
    }
}
