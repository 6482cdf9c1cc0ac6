package com.live.paopao.chat.presentation.event;

import com.tencent.imsdk.TIMSNSChangeInfo;
import com.tencent.imsdk.friendship.TIMFriendPendencyInfo;
import com.tencent.imsdk.friendship.TIMFriendshipListener;

import java.util.List;
import java.util.Observable;

/**
 * Tells its observers of friend list changes. It is a friendship listener of the IM service, so it
 * can be set on the user config; each change reaches the observers as a NotifyCmd.
 */
public class FriendshipEvent extends Observable implements TIMFriendshipListener {

    private static volatile FriendshipEvent instance;

    /** What changed. */
    public enum NotifyType {
        /** friends were added; data: their ids */
        ADD,
        /** friends were removed; data: their ids */
        DEL,
        /** new friend requests came in; data: the requests */
        ADD_REQ,
        /** friend requests were read; no data */
        READ_MSG,
        /** friends' profiles changed; data: the changes */
        PROFILE_UPDATE,
    }

    /** One change and its data. */
    public static class NotifyCmd {
        public final NotifyType type;
        public final Object data;

        NotifyCmd(NotifyType type, Object data) {
            this.type = type;
            this.data = data;
        }
    }

    private FriendshipEvent() {
    }

    public static FriendshipEvent getInstance() {
        if (instance == null) {
            synchronized (FriendshipEvent.class) {
                if (instance == null) {
                    instance = new FriendshipEvent();
                }
            }
        }
        return instance;
    }

    @Override
    public void onAddFriends(List<String> users) {
        notifyCmd(NotifyType.ADD, users);
    }

    @Override
    public void onDelFriends(List<String> users) {
        notifyCmd(NotifyType.DEL, users);
    }

    @Override
    public void onAddFriendReqs(List<TIMFriendPendencyInfo> reqs) {
        notifyCmd(NotifyType.ADD_REQ, reqs);
    }

    @Override
    public void onFriendProfileUpdate(List<TIMSNSChangeInfo> changeInfos) {
        notifyCmd(NotifyType.PROFILE_UPDATE, changeInfos);
    }

    /** The user has seen the friend requests. */
    public void onFriendshipReadMessage() {
        notifyCmd(NotifyType.READ_MSG, null);
    }

    private void notifyCmd(NotifyType type, Object data) {
        setChanged();
        notifyObservers(new NotifyCmd(type, data));
    }
}
