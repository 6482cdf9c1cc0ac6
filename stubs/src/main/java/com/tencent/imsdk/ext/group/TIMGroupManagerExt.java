package com.tencent.imsdk.ext.group;

import com.tencent.imsdk.IMRouter;
import com.tencent.imsdk.TIMCallBack;
import com.tencent.imsdk.TIMValueCallBack;

import java.util.ArrayList;
import java.util.List;

/** Stand-in for the Tencent IM SDK's TIMGroupManagerExt: changes group member roles and lists join requests, kept in memory. */
public class TIMGroupManagerExt {
    private static final TIMGroupManagerExt INSTANCE = new TIMGroupManagerExt();

    private TIMGroupManagerExt() {
    }

    public static TIMGroupManagerExt getInstance() {
        return INSTANCE;
    }

    public void modifyMemberInfo(ModifyMemberInfoParam param, TIMCallBack callback) {
        IMRouter.finish(IMRouter.setMemberRole(param.groupId, param.identifier, param.roleType), callback);
    }

    /**
     * Up to count join requests waiting for the logged-in user's decision. Joining a group here
     * admits the user at once, so no request ever waits and the list is empty.
     */
    public void getGroupPendencyList(int count, final TIMValueCallBack<List<TIMGroupPendencyItem>> callback) {
        final boolean loggedIn = IMRouter.currentUser() != null;
        IMRouter.post(new Runnable() {
            @Override
            public void run() {
                if (loggedIn) {
                    callback.onSuccess(new ArrayList<TIMGroupPendencyItem>());
                } else {
                    callback.onError(IMRouter.ERR_NOT_LOGGED_IN, IMRouter.describe(IMRouter.ERR_NOT_LOGGED_IN));
                }
            }
        });
    }

    /** Group, member and new role (200 member, 300 admin). */
    public static class ModifyMemberInfoParam {
        final String groupId;
        final String identifier;
        int roleType = 200;

        public ModifyMemberInfoParam(String groupId, String identifier) {
            this.groupId = groupId;
            this.identifier = identifier;
        }

        public int getRoleType() {
            return roleType;
        }

        public void setRoleType(int roleType) {
            this.roleType = roleType;
        }
    }
}
