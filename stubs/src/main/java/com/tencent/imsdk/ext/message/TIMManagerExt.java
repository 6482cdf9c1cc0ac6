/*
 * Passes conversation-list queries and deletions to IMRouter's in-memory store.
 */
package com.tencent.imsdk.ext.message;

import com.tencent.imsdk.IMRouter;
import com.tencent.imsdk.TIMConversation;
import com.tencent.imsdk.TIMConversationType;

import java.util.List;

/** Stand-in for the Tencent IM SDK's TIMManagerExt: the logged-in user's conversation list. */
public class TIMManagerExt {
    private static final TIMManagerExt INSTANCE = new TIMManagerExt();

    private TIMManagerExt() {
    }

    public static TIMManagerExt getInstance() {
        return INSTANCE;
    }

    public List<TIMConversation> getConversationList() {
        return IMRouter.conversationList();
    }

    public boolean deleteConversationAndLocalMsgs(TIMConversationType type, String peer) {
        return IMRouter.deleteConversation(type, peer);
    }
}
