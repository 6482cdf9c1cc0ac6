/*
 * Answers profile queries from IMRouter's memory and ignores forceUpdate, which in the Tencent IM
 * SDK makes it fetch profiles from the server.
 */
package com.tencent.imsdk;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;

/** Stand-in for the Tencent IM SDK's TIMFriendshipManager: user profiles kept in memory by IMRouter. */
public class TIMFriendshipManager {
    private static final TIMFriendshipManager INSTANCE = new TIMFriendshipManager();

    private TIMFriendshipManager() {
    }

    public static TIMFriendshipManager getInstance() {
        return INSTANCE;
    }

    /** One profile per distinct id, in the order given. */
    public void getUsersProfile(List<String> users, boolean forceUpdate, final TIMValueCallBack<List<TIMUserProfile>> callback) {
        if (IMRouter.currentUser() == null) {
            IMRouter.post(new Runnable() {
                @Override
                public void run() {
                    callback.onError(IMRouter.ERR_NOT_LOGGED_IN, IMRouter.describe(IMRouter.ERR_NOT_LOGGED_IN));
                }
            });
            return;
        }
        final List<TIMUserProfile> result = new ArrayList<TIMUserProfile>();
        for (String user : new LinkedHashSet<String>(users)) {
            result.add(IMRouter.profile(user));
        }
        IMRouter.post(new Runnable() {
            @Override
            public void run() {
                callback.onSuccess(result);
            }
        });
    }
}
