package com.tencent.imsdk.ext.message;

import com.tencent.imsdk.IMRouter;
import com.tencent.imsdk.TIMCallBack;
import com.tencent.imsdk.TIMConversation;
import com.tencent.imsdk.TIMMessage;
import com.tencent.imsdk.TIMValueCallBack;

import java.util.List;

/** Stand-in for the Tencent IM SDK's TIMConversationExt: history, unread count, revoking and draft of a conversation. */
public class TIMConversationExt {
    private final TIMConversation conversation;

    public TIMConversationExt(TIMConversation conversation) {
        this.conversation = conversation;
    }

    /** Up to count stored messages, newest first, older than lastMsg when it is given. */
    public void getMessage(int count, TIMMessage lastMsg, final TIMValueCallBack<List<TIMMessage>> callback) {
        final List<TIMMessage> messages = IMRouter.history(conversation.getType(), conversation.getPeer(), count, lastMsg);
        IMRouter.post(new Runnable() {
            @Override
            public void run() {
                if (messages == null) {
                    callback.onError(IMRouter.ERR_NOT_LOGGED_IN, IMRouter.describe(IMRouter.ERR_NOT_LOGGED_IN));
                } else {
                    callback.onSuccess(messages);
                }
            }
        });
    }

    /** Same as getMessage: all history is local here. */
    public void getLocalMessage(int count, TIMMessage lastMsg, TIMValueCallBack<List<TIMMessage>> callback) {
        getMessage(count, lastMsg, callback);
    }

    public long getUnreadMessageNum() {
        return IMRouter.unreadCount(conversation.getType(), conversation.getPeer());
    }

    /** Marks the whole conversation read. */
    public void setReadMessage(TIMMessage lastRead, TIMCallBack callback) {
        IMRouter.finish(IMRouter.markRead(conversation.getType(), conversation.getPeer()), callback);
    }

    /** Revokes a message the logged-in user sent in this conversation. */
    public void revokeMessage(TIMMessage msg, TIMCallBack callback) {
        IMRouter.finish(IMRouter.revoke(msg), callback);
    }

    public boolean hasDraft() {
        return IMRouter.getDraft(conversation.getType(), conversation.getPeer()) != null;
    }

    public TIMMessageDraft getDraft() {
        return IMRouter.getDraft(conversation.getType(), conversation.getPeer());
    }

    /** Keeps the draft; null or an empty draft drops it. */
    public void setDraft(TIMMessageDraft draft) {
        IMRouter.setDraft(conversation.getType(), conversation.getPeer(), draft);
    }
}
