package com.tencent.imsdk;

import java.util.ArrayList;
import java.util.List;

/** Stand-in for the Tencent IM SDK's TIMMessage: a message of elements, routed in memory by IMRouter. */
public class TIMMessage {
    final List<TIMElem> elements = new ArrayList<TIMElem>();
    String sender;
    long msgUniqueId;
    long timestamp;
    TIMMessageStatus status = TIMMessageStatus.Sending;
    /** Where the message was sent: a group, or a C2C receiver. Null until sent. */
    TIMConversationType sentType;
    String sentTo;
    private TIMMessageOfflinePushSettings offlinePushSettings;

    public TIMMessage() {
        String user = IMRouter.currentUser();
        sender = user == null ? "" : user;
        msgUniqueId = IMRouter.nextMessageId();
        timestamp = System.currentTimeMillis() / 1000;
    }

    /** Returns 0 when the element was added. */
    public int addElement(TIMElem elem) {
        if (elem == null) {
            return 1;
        }
        elements.add(elem);
        return 0;
    }

    public TIMElem getElement(int i) {
        if (i < 0 || i >= elements.size()) {
            return null;
        }
        return elements.get(i);
    }

    public int getElementCount() {
        return elements.size();
    }

    public String getSender() {
        return sender;
    }

    public boolean isSelf() {
        return sender.equals(IMRouter.currentUser());
    }

    /** The conversation this message belongs to for the logged-in user; null before it is sent. */
    public TIMConversation getConversation() {
        if (sentType == null) {
            return null;
        }
        if (sentType == TIMConversationType.C2C && !isSelf()) {
            return new TIMConversation(TIMConversationType.C2C, sender);
        }
        return new TIMConversation(sentType, sentTo);
    }

    public TIMMessageStatus status() {
        return status;
    }

    public long getMsgUniqueId() {
        return msgUniqueId;
    }

    /** Seconds since the epoch. */
    public long timestamp() {
        return timestamp;
    }

    public String getSenderNickname() {
        return IMRouter.profile(sender).getNickName();
    }

    public String getSenderFaceUrl() {
        return IMRouter.profile(sender).getFaceUrl();
    }

    public void getSenderProfile(final TIMValueCallBack<TIMUserProfile> callback) {
        final TIMUserProfile profile = IMRouter.profile(sender);
        IMRouter.post(new Runnable() {
            @Override
            public void run() {
                callback.onSuccess(profile);
            }
        });
    }

    public TIMMessageOfflinePushSettings getOfflinePushSettings() {
        return offlinePushSettings;
    }

    public void setOfflinePushSettings(TIMMessageOfflinePushSettings settings) {
        this.offlinePushSettings = settings;
    }

    /** The copy kept in the message store: same id and elements, fixed sender and destination. */
    TIMMessage copy() {
        TIMMessage copy = new TIMMessage();
        copy.elements.addAll(elements);
        copy.sender = sender;
        copy.msgUniqueId = msgUniqueId;
        copy.timestamp = timestamp;
        copy.status = status;
        copy.sentType = sentType;
        copy.sentTo = sentTo;
        copy.offlinePushSettings = offlinePushSettings;
        return copy;
    }
}
