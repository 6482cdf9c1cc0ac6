package com.tencent.imsdk.friendship;

/** Stand-in for the Tencent IM SDK's TIMFriendPendencyInfo: a pending friend request. */
public class TIMFriendPendencyInfo {
}
