package com.live.paopao.chat.presentation.event;

import com.tencent.imsdk.TIMManager;
import com.tencent.imsdk.TIMMessage;
import com.tencent.imsdk.TIMMessageListener;

import java.util.List;
import java.util.Observable;

/**
 * Hands every new IM message to its observers (the conversation list, the open chat, the
 * notifier), one notification per message with the message as argument. It listens to the IM
 * service from its first use on; own sent messages are passed in through onNewMessage.
 */
public class MessageEvent extends Observable implements TIMMessageListener {

    private static volatile MessageEvent instance;

    private MessageEvent() {
        TIMManager.getInstance().addMessageListener(this);
    }

    public static MessageEvent getInstance() {
        if (instance == null) {
            synchronized (MessageEvent.class) {
                if (instance == null) {
                    instance = new MessageEvent();
                }
            }
        }
        return instance;
    }

    /** Returns false so that other listeners get the messages too. */
    @Override
    public boolean onNewMessages(List<TIMMessage> msgs) {
        for (TIMMessage msg : msgs) {
            onNewMessage(msg);
        }
        return false;
    }

    public void onNewMessage(TIMMessage msg) {
        setChanged();
        notifyObservers(msg);
    }
}
