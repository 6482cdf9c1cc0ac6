package com.tencent.imsdk.friendship;

import com.tencent.imsdk.TIMSNSChangeInfo;

import java.util.List;

/** Stand-in for the Tencent IM SDK's TIMFriendshipListener: friend list change callbacks. */
public interface TIMFriendshipListener {
    void onAddFriends(List<String> users);

    void onDelFriends(List<String> users);

    void onAddFriendReqs(List<TIMFriendPendencyInfo> reqs);

    void onFriendProfileUpdate(List<TIMSNSChangeInfo> changeInfos);
}
