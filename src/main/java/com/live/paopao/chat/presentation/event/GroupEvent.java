package com.live.paopao.chat.presentation.event;

import java.util.Observable;

/** Tells its observers of changes to the user's groups; each change reaches them as a NotifyCmd. */
public class GroupEvent extends Observable {

    private static volatile GroupEvent instance;

    /** What changed. */
    public enum NotifyType {
        /** the user joined a group; data: the group id */
        ADD,
        /** a group was dissolved or the user left it; data: the group id */
        DEL,
        /** a group's profile changed; data: the group id */
        UPDATE,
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

    private GroupEvent() {
    }

    public static GroupEvent getInstance() {
        if (instance == null) {
            synchronized (GroupEvent.class) {
                if (instance == null) {
                    instance = new GroupEvent();
                }
            }
        }
        return instance;
    }

    public void onGroupAdd(String groupId) {
        notifyCmd(NotifyType.ADD, groupId);
    }

    public void onGroupDelete(String groupId) {
        notifyCmd(NotifyType.DEL, groupId);
    }

    public void onGroupUpdate(String groupId) {
        notifyCmd(NotifyType.UPDATE, groupId);
    }

    private void notifyCmd(NotifyType type, Object data) {
        setChanged();
        notifyObservers(new NotifyCmd(type, data));
    }
}
