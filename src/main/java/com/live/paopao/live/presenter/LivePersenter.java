/*
 * Creates a Tencent IM group from a name, a type and a list of member ids, reports the outcome
 * through the given callback, and then installs group and member info options as the IM user
 * config. The three constructor values are only stored in fields.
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

public class LivePersenter {
    private String userid;
    private String userpwd;
    private boolean isAnchor;


    public LivePersenter() {
    }

    public LivePersenter(String userid, String userpwd,boolean isAnchor) {
        this.userid = userid;
        this.userpwd = userpwd;
        this.isAnchor=isAnchor;
    }

    /**
     *  @Title createTimRoom
     *  @Description 创建TIM聊天室
     *  @Params [groupName, groupType, list, back]
     *  @Return void
     */
    public void createTimRoom(String groupName, String groupType, List<String> list, TIMValueCallBack<String> back) {
        //组装群成员列表
        List<TIMGroupMemberInfo> members = new ArrayList<>();
        // Each id becomes one initial member, and an empty list creates the group with no initial
        // members.
        for (String id : list) {
            TIMGroupMemberInfo member = new TIMGroupMemberInfo(id);
            members.add(member);
        }
        TIMGroupManager.CreateGroupParam param = new TIMGroupManager.CreateGroupParam(groupType, groupName);
        param.setMembers(members);

        // The callback receives the outcome asynchronously, and the settings below are applied as
        // soon as this request is issued rather than after it completes.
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
        // Passes a freshly built config that carries only these group settings.
        TIMManager.getInstance().setUserConfig(config);
    }

}
