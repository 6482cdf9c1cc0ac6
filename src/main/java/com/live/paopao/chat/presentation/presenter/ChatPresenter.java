package com.live.paopao.chat.presentation.presenter;

import com.live.paopao.chat.presentation.contract.ChatViewContract;
import com.live.paopao.chat.presentation.event.MessageEvent;
import com.live.paopao.chat.presentation.event.RefreshEvent;
import com.live.paopao.chat.presentation.viewfeatures.ChatView;
import com.tencent.imsdk.TIMCallBack;
import com.tencent.imsdk.TIMConversation;
import com.tencent.imsdk.TIMConversationType;
import com.tencent.imsdk.TIMManager;
import com.tencent.imsdk.TIMMessage;
import com.tencent.imsdk.TIMValueCallBack;
import com.tencent.imsdk.ext.message.TIMConversationExt;
import com.tencent.imsdk.ext.message.TIMMessageDraft;
import com.tencent.imsdk.ext.message.TIMMessageExt;

import java.util.List;
import java.util.Observable;
import java.util.Observer;

/**
 * Logic of the chat screen for one conversation: loads the history page by page, sends messages,
 * shows messages that arrive for this conversation, keeps the unsent draft, marks messages read
 * and revokes own messages.
 */
public class ChatPresenter implements Observer {

    /** Messages loaded per page of history. */
    private static final int LAST_MESSAGE_NUM = 20;
    /** Send error the IM service gives for text with forbidden words. */
    private static final int ERR_SENSITIVE = 80001;

    private final ChatView view;
    private final TIMConversation conversation;
    private ChatViewContract contract;
    private boolean isGettingMessage;

    public ChatPresenter(ChatView view, String identify, TIMConversationType type) {
        this.view = view;
        conversation = TIMManager.getInstance().getConversation(type, identify);
    }

    /** The screen that reacts to a message refused for forbidden words. */
    public void bind(ChatViewContract contract) {
        this.contract = contract;
    }

    /** Starts listening for new messages, loads the newest page and shows the draft. */
    public void start() {
        MessageEvent.getInstance().addObserver(this);
        RefreshEvent.getInstance().addObserver(this);
        getMessage(null);
        TIMConversationExt ext = new TIMConversationExt(conversation);
        if (ext.hasDraft()) {
            view.showDraft(ext.getDraft());
        }
    }

    public void stop() {
        MessageEvent.getInstance().deleteObserver(this);
        RefreshEvent.getInstance().deleteObserver(this);
    }

    /**
     * Loads the page of history older than lastMessage (the newest page when it is null). A
     * request while one is running is ignored.
     */
    public void getMessage(final TIMMessage lastMessage) {
        if (isGettingMessage) {
            return;
        }
        isGettingMessage = true;
        new TIMConversationExt(conversation).getMessage(LAST_MESSAGE_NUM, lastMessage, new TIMValueCallBack<List<TIMMessage>>() {
            @Override
            public void onError(int code, String desc) {
                isGettingMessage = false;
            }

            @Override
            public void onSuccess(List<TIMMessage> messages) {
                isGettingMessage = false;
                view.showMessage(messages);
                if (lastMessage == null) {
                    readMessages();
                }
            }
        });
    }

    /** Sends and stores a message; the screen hears whether it went through. */
    public void sendMessage(final TIMMessage message) {
        conversation.sendMessage(message, new TIMValueCallBack<TIMMessage>() {
            @Override
            public void onError(int code, String desc) {
                if (code == ERR_SENSITIVE && contract != null) {
                    contract.sensitive();
                }
                view.onSendMessageFail(code, desc, message);
            }

            @Override
            public void onSuccess(TIMMessage msg) {
                view.onSendMessageSuccess(msg);
                // The conversation list learns of own messages this way.
                MessageEvent.getInstance().onNewMessage(msg);
            }
        });
    }

    /** Sends a message only to a peer that is online now (e.g. "typing"); it is not stored. */
    public void sendOnlineMessage(final TIMMessage message) {
        conversation.sendOnlineMessage(message, new TIMValueCallBack<TIMMessage>() {
            @Override
            public void onError(int code, String desc) {
                view.onSendMessageFail(code, desc, message);
            }

            @Override
            public void onSuccess(TIMMessage msg) {
            }
        });
    }

    public void revokeMessage(final TIMMessage message) {
        new TIMConversationExt(conversation).revokeMessage(message, new TIMCallBack() {
            @Override
            public void onError(int code, String desc) {
                view.showToast(desc);
            }

            @Override
            public void onSuccess() {
                view.showRevokeMessage(new TIMMessageExt(message).getMessageLocator());
                // The conversation list shows the revoke note as the last message.
                RefreshEvent.getInstance().onRefresh();
            }
        });
    }

    public void readMessages() {
        new TIMConversationExt(conversation).setReadMessage(null, null);
    }

    /** Keeps the elements of message as the conversation's draft; null drops the draft. */
    public void saveDraft(TIMMessage message) {
        TIMConversationExt ext = new TIMConversationExt(conversation);
        if (message == null || message.getElementCount() == 0) {
            ext.setDraft(null);
            return;
        }
        TIMMessageDraft draft = new TIMMessageDraft();
        for (int i = 0; i < message.getElementCount(); i++) {
            draft.addElem(message.getElement(i));
        }
        ext.setDraft(draft);
    }

    /**
     * A message that arrives for this conversation is shown and marked read; own messages are
     * shown by the send callback already. A refresh shows the list again.
     */
    @Override
    public void update(Observable observable, Object data) {
        if (observable instanceof MessageEvent) {
            if (!(data instanceof TIMMessage)) {
                return;
            }
            TIMMessage msg = (TIMMessage) data;
            if (!msg.isSelf() && conversation.equals(msg.getConversation())) {
                view.showMessage(msg);
                readMessages();
            }
        } else if (observable instanceof RefreshEvent) {
            view.showMessage((TIMMessage) null);
        }
    }
}
