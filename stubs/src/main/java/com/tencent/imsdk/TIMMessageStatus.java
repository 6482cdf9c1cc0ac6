package com.tencent.imsdk;

/** Stand-in for the Tencent IM SDK's TIMMessageStatus. */
public enum TIMMessageStatus {
    Sending, SendSucc, SendFail, HasDeleted, HasRevoked
}
