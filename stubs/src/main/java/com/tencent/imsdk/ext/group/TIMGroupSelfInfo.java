package com.tencent.imsdk.ext.group;

/** Stand-in for the Tencent IM SDK's TIMGroupSelfInfo: the logged-in user's info in a group. */
public class TIMGroupSelfInfo {
}
