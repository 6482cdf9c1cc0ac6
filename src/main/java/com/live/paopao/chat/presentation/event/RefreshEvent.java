package com.live.paopao.chat.presentation.event;

import java.util.Observable;

/** Tells its observers that conversation data (e.g. unread counts) changed and should be shown again. */
public class RefreshEvent extends Observable {

    private static volatile RefreshEvent instance;

    private RefreshEvent() {
    }

    public static RefreshEvent getInstance() {
        if (instance == null) {
            synchronized (RefreshEvent.class) {
                if (instance == null) {
                    instance = new RefreshEvent();
                }
            }
        }
        return instance;
    }

    public void onRefresh() {
        setChanged();
        notifyObservers();
    }
}
