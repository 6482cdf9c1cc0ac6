package com.tencent.imsdk.v2;

import com.tencent.imsdk.IMRouter;

import java.util.ArrayList;
import java.util.List;

/** Stand-in for the Tencent IM SDK's V2TIMFriendshipManager: the logged-in user's black list, kept in memory. */
public class V2TIMFriendshipManager {

    V2TIMFriendshipManager() {
    }

    /** Blocked users can no longer send C2C messages to the logged-in user. */
    public void addToBlackList(List<String> userIDList, V2TIMValueCallback<List<V2TIMFriendOperationResult>> callback) {
        change(userIDList, true, callback);
    }

    public void deleteFromBlackList(List<String> userIDList, V2TIMValueCallback<List<V2TIMFriendOperationResult>> callback) {
        change(userIDList, false, callback);
    }

    private void change(List<String> users, boolean add, final V2TIMValueCallback<List<V2TIMFriendOperationResult>> callback) {
        final int code = IMRouter.changeBlackList(users, add);
        final List<V2TIMFriendOperationResult> results = new ArrayList<V2TIMFriendOperationResult>();
        for (String user : users) {
            // Every user gets result code 0 here, whatever changeBlackList returned; the real SDK
            // reports each user's own outcome in this list.
            results.add(new V2TIMFriendOperationResult(user, 0));
        }
        if (callback == null) {
            return;
        }
        IMRouter.post(new Runnable() {
            @Override
            public void run() {
                if (code == 0) {
                    callback.onSuccess(results);
                } else {
                    callback.onError(code, IMRouter.describe(code));
                }
            }
        });
    }
}
