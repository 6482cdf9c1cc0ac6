package com.tencent.imsdk.v2;

/** Stand-in for the Tencent IM SDK's V2TIMCallback: result of an operation without a value. */
public interface V2TIMCallback {
    void onSuccess();

    void onError(int code, String desc);
}
