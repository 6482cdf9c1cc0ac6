package com.tencent.imsdk;

/** Stand-in for the Tencent IM SDK's TIMConversationType. */
public enum TIMConversationType {
    Invalid, C2C, Group, System
}
