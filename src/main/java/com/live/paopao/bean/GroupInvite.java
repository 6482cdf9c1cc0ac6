package com.live.paopao.bean;

/**
 * One recipient of a group gift request, filled by Gson. uid is the user's IM id.
 */
public class GroupInvite {

    private String uid;

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }
}
