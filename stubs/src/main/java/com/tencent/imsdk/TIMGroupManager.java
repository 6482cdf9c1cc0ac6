package com.tencent.imsdk;

import java.util.ArrayList;
import java.util.List;

/** Stand-in for the Tencent IM SDK's TIMGroupManager: creates and joins groups kept in memory by IMRouter. */
public class TIMGroupManager {
    private static final TIMGroupManager INSTANCE = new TIMGroupManager();

    private TIMGroupManager() {
    }

    public static TIMGroupManager getInstance() {
        return INSTANCE;
    }

    /** Creates a group owned by the logged-in user; the callback gets the new group id. */
    public void createGroup(CreateGroupParam param, final TIMValueCallBack<String> callback) {
        List<String> members = new ArrayList<String>();
        for (TIMGroupMemberInfo info : param.members) {
            members.add(info.user);
        }
        final String groupId = IMRouter.createGroup(param.type, param.name, members);
        if (callback == null) {
            return;
        }
        IMRouter.post(new Runnable() {
            @Override
            public void run() {
                if (groupId != null) {
                    callback.onSuccess(groupId);
                } else {
                    callback.onError(IMRouter.ERR_NOT_LOGGED_IN, IMRouter.describe(IMRouter.ERR_NOT_LOGGED_IN));
                }
            }
        });
    }

    /** Adds the logged-in user to an existing group. */
    public void applyJoinGroup(String groupId, String reason, TIMCallBack callback) {
        IMRouter.finish(IMRouter.joinGroup(groupId), callback);
    }

    /** Type, name and initial members of a group to create. */
    public static class CreateGroupParam {
        final String type;
        final String name;
        List<TIMGroupMemberInfo> members = new ArrayList<TIMGroupMemberInfo>();

        public CreateGroupParam(String type, String name) {
            this.type = type;
            this.name = name;
        }

        public void setMembers(List<TIMGroupMemberInfo> members) {
            this.members = members;
        }
    }
}
