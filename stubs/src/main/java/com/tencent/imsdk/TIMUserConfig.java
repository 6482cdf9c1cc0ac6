/*
 * Only stores settings; its listeners are never called here, whereas the Tencent IM SDK reports
 * connection and session changes through them.
 */
package com.tencent.imsdk;

import com.tencent.imsdk.friendship.TIMFriendshipListener;

/** Stand-in for the Tencent IM SDK's TIMUserConfig: per-user settings and listeners, kept by TIMManager. */
public class TIMUserConfig {
    private TIMGroupSettings groupSettings;
    private TIMFriendshipListener friendshipListener;
    private TIMUserStatusListener userStatusListener;
    private TIMConnListener connectionListener;
    private boolean readReceipt;

    public TIMGroupSettings getGroupSettings() {
        return groupSettings;
    }

    public void setGroupSettings(TIMGroupSettings groupSettings) {
        this.groupSettings = groupSettings;
    }

    public void setFriendshipListener(TIMFriendshipListener listener) {
        this.friendshipListener = listener;
    }

    public void setUserStatusListener(TIMUserStatusListener listener) {
        this.userStatusListener = listener;
    }

    public void setConnectionListener(TIMConnListener listener) {
        this.connectionListener = listener;
    }

    public void enableReadReceipt(boolean enable) {
        this.readReceipt = enable;
    }
}
