package com.tencent.imsdk;

/** Stand-in for the Tencent IM SDK's TIMCallBack: result of an operation without a value. */
public interface TIMCallBack {
    void onError(int code, String desc);

    void onSuccess();
}
