package com.tencent.imsdk.v2;

import com.tencent.imsdk.TIMMessage;

/** Stand-in for the Tencent IM SDK's V2TIMMessage: a sent message. */
public class V2TIMMessage {
    public static final int V2TIM_PRIORITY_NORMAL = 2;

    private final TIMMessage message;

    V2TIMMessage(TIMMessage message) {
        this.message = message;
    }
}
