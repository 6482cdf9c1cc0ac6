package com.tencent.imsdk.ext.group;

/** Stand-in for the Tencent IM SDK's TIMGroupDetailInfo: a group's profile. */
public class TIMGroupDetailInfo {
}
