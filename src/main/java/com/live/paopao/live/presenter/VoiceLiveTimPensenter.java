/*
 * Creates a Tencent IM group with the given name, type and member ids, reports the outcome to the
 * callback, and then installs fixed group and member info options as the IM user config, following
 * the same steps as LivePersenter.createTimRoom.
 */
package com.live.paopao.live.presenter;

import com.tencent.imsdk.TIMGroupManager;
import com.tencent.imsdk.TIMGroupMemberInfo;
import com.tencent.imsdk.TIMGroupSettings;
import com.tencent.imsdk.TIMManager;
import com.tencent.imsdk.TIMUserConfig;
import com.tencent.imsdk.TIMValueCallBack;

import java.util.ArrayList;
import java.util.List;

public class VoiceLiveTimPensenter {
    public void createTimRoom(String groupname, String grouptype, List<String> sb, TIMValueCallBack<String> back) {
        List<TIMGroupMemberInfo> members = new ArrayList<>();
        // Each id in sb becomes one initial member of the group.
        for (String id : sb) {
            TIMGroupMemberInfo member = new TIMGroupMemberInfo(id);
            members.add(member);
        }
        TIMGroupManager.CreateGroupParam param = new TIMGroupManager.CreateGroupParam(grouptype, groupname);
        param.setMembers(members);

        // The settings below are built and applied right after this request is issued, without
        // waiting for the callback.
        TIMGroupManager.getInstance().createGroup(param, back);

        TIMGroupSettings groupSettings = new TIMGroupSettings();
        TIMGroupSettings.Options options = new TIMGroupSettings.Options();
        options.setFlags(20484L);
        options.addCustomTag("Test");
        groupSettings.setGroupInfoOptions(options);

        TIMGroupSettings.Options memberOption = new TIMGroupSettings.Options();
        memberOption.setFlags(40L);
        groupSettings.setMemberInfoOptions(memberOption);
        TIMUserConfig config = new TIMUserConfig();
        config.setGroupSettings(groupSettings);
        TIMManager.getInstance().setUserConfig(config);
    }

}
