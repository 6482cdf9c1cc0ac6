package com.tencent.imsdk;

/** Stand-in for the Tencent IM SDK's TIMUserStatusListener: user session state callbacks. */
public interface TIMUserStatusListener {
    void onForceOffline();

    void onUserSigExpired();
}
