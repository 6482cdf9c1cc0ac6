package com.live.paopao.chat.mode;

import android.content.Context;

import com.live.paopao.chat.ui.ChatActivity;
import com.tencent.imsdk.TIMConversation;
import com.tencent.imsdk.TIMConversationType;
import com.tencent.imsdk.ext.message.TIMConversationExt;

/**
 * An ordinary (one-to-one or group) conversation of the conversation list, with the last message
 * seen in it.
 */
public class NomalConversation extends Conversation {

    private final TIMConversation conversation;
    private Message lastMessage;

    public NomalConversation(TIMConversation conversation) {
        this.conversation = conversation;
        type = conversation.getType();
        identify = conversation.getPeer();
        name = identify;
    }

    public TIMConversationType getType() {
        return type;
    }

    public String getName() {
        return name;
    }

    public String getAvatar() {
        return avatar;
    }

    public Message getLastMessage() {
        return lastMessage;
    }

    public void setLastMessage(Message lastMessage) {
        this.lastMessage = lastMessage;
    }

    @Override
    public String getLastMessageSummary() {
        // An unsent draft stands for the conversation until it is sent or cleared.
        TIMConversationExt ext = new TIMConversationExt(conversation);
        if (ext.hasDraft()) {
            return "[草稿]" + new TextMessage(ext.getDraft()).getSummary();
        }
        return lastMessage == null ? "" : lastMessage.getSummary();
    }

    /** Seconds since the epoch of the last message, 0 when there is none. */
    @Override
    public long getLastMessageTime() {
        return lastMessage == null ? 0 : lastMessage.getMessage().timestamp();
    }

    @Override
    public void navToDetail(Context context) {
        ChatActivity.navToChat(context, identify, type, name, avatar);
    }

    @Override
    public void readAllMessage() {
        new TIMConversationExt(conversation).setReadMessage(null, null);
    }

    @Override
    public long getUnreadNum() {
        return new TIMConversationExt(conversation).getUnreadMessageNum();
    }
}
