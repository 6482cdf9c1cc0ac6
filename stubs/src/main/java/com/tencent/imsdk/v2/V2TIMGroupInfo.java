package com.tencent.imsdk.v2;

/** Stand-in for the Tencent IM SDK's V2TIMGroupInfo: a group's id, name and face URL. */
public class V2TIMGroupInfo {
    private String groupID;
    private String groupName;
    private String faceUrl;

    public String getGroupID() {
        return groupID;
    }

    public String getGroupName() {
        return groupName;
    }

    public String getFaceUrl() {
        return faceUrl;
    }
}
