package com.tencent.imsdk;

/** Stand-in for the Tencent IM SDK's TIMGroupMemberInfo: a member named when creating a group. */
public class TIMGroupMemberInfo {
    final String user;

    public TIMGroupMemberInfo(String user) {
        this.user = user;
    }
}
