package com.tencent.imsdk.ext.message;

import com.tencent.imsdk.IMRouter;
import com.tencent.imsdk.TIMMessage;

/** Stand-in for the Tencent IM SDK's TIMMessageExt: extra operations on a message (locate, compare, delete). */
public class TIMMessageExt {
    private final TIMMessage message;

    public TIMMessageExt(TIMMessage message) {
        this.message = message;
    }

    /** Deletes the message from the logged-in user's stored history; false if it is not stored. */
    public boolean remove() {
        return IMRouter.removeMessage(message);
    }

    public TIMMessageLocator getMessageLocator() {
        return new TIMMessageLocator(message.getMsgUniqueId());
    }

    public boolean checkEquals(TIMMessageLocator locator) {
        return locator != null && message != null && locator.msgUniqueId == message.getMsgUniqueId();
    }
}
