package com.tencent.imsdk.ext.message;

/** Stand-in for the Tencent IM SDK's TIMMessageLocator: identifies a message (e.g. a revoked one). */
public class TIMMessageLocator {
    final long msgUniqueId;

    TIMMessageLocator(long msgUniqueId) {
        this.msgUniqueId = msgUniqueId;
    }
}
