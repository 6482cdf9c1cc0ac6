package com.tencent.imsdk.ext.group;

import com.tencent.imsdk.IMRouter;
import com.tencent.imsdk.TIMCallBack;

/** Stand-in for the Tencent IM SDK's TIMGroupManagerExt: changes group member roles kept in memory. */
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
