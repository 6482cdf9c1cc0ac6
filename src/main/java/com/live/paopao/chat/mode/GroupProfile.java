/*
 * Adapts a group's V2TIMGroupInfo to the ProfileSummary interface: identifier, avatar URL and name
 * are read from the held info on each call, so setProfile changes what later calls return. The
 * avatar resource is a fixed group drawable, the description is null and clicking does nothing.
 */
package com.live.paopao.chat.mode;

import android.content.Context;

import com.live.paopao.R;
import com.tencent.imsdk.v2.V2TIMGroupInfo;

public class GroupProfile implements ProfileSummary {

    private V2TIMGroupInfo profile;

    public GroupProfile(V2TIMGroupInfo profile) {
        this.profile = profile;
    }

    @Override
    public String getIdentify() {
        return profile.getGroupID();
    }

    public void setProfile(V2TIMGroupInfo profile) {
        this.profile = profile;
    }

    @Override
    public String getAvatarUrl() {
        return profile.getFaceUrl();
    }

    @Override
    public String getName() {
        return profile.getGroupName();
    }

    @Override
    public int getAvatarRes() {
        return R.drawable.head_group;
    }

    @Override
    public String getDescription() {
        return null;
    }

    @Override
    public void onClick(Context context) {
    }

}
