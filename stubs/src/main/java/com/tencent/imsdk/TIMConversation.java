package com.tencent.imsdk;

/** Stand-in for the Tencent IM SDK's TIMConversation: a C2C or group conversation; sends through IMRouter. */
public class TIMConversation {
    private final TIMConversationType type;
    private final String peer;

    TIMConversation(TIMConversationType type, String peer) {
        this.type = type;
        this.peer = peer;
    }

    public TIMConversationType getType() {
        return type;
    }

    public String getPeer() {
        return peer;
    }

    /** Sends and stores the message: it is kept in the history of the sender and the receivers. */
    public void sendMessage(TIMMessage msg, TIMValueCallBack<TIMMessage> callback) {
        send(msg, callback, false);
    }

    /** Sends the message to receivers that are online now; it is not stored. */
    public void sendOnlineMessage(TIMMessage msg, TIMValueCallBack<TIMMessage> callback) {
        send(msg, callback, true);
    }

    private void send(final TIMMessage msg, final TIMValueCallBack<TIMMessage> callback, boolean onlineOnly) {
        final int code = IMRouter.send(msg, type, peer, onlineOnly);
        if (callback == null) {
            return;
        }
        IMRouter.post(new Runnable() {
            @Override
            public void run() {
                if (code == 0) {
                    callback.onSuccess(msg);
                } else {
                    callback.onError(code, IMRouter.describe(code));
                }
            }
        });
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof TIMConversation)) {
            return false;
        }
        TIMConversation other = (TIMConversation) o;
        return type == other.type && (peer == null ? other.peer == null : peer.equals(other.peer));
    }

    @Override
    public int hashCode() {
        return 31 * type.hashCode() + (peer == null ? 0 : peer.hashCode());
    }
}
