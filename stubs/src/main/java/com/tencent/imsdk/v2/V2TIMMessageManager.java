package com.tencent.imsdk.v2;

import com.tencent.imsdk.IMRouter;
import com.tencent.imsdk.TIMConversationType;

/** Stand-in for the Tencent IM SDK's V2TIMMessageManager: read marks on the logged-in user's conversations. */
public class V2TIMMessageManager {

    V2TIMMessageManager() {
    }

    /** Clears the unread count of the C2C conversation with userID. */
    public void markC2CMessageAsRead(String userID, V2TIMCallback callback) {
        V2TIMManager.finish(IMRouter.markRead(TIMConversationType.C2C, userID), callback);
    }
}
