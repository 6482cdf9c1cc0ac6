/*
 * Declares a single callback that receives a list of group detail records to display.
 */
package com.live.paopao.chat.presentation.viewfeatures;

import com.tencent.imsdk.ext.group.TIMGroupDetailInfo;

import java.util.List;

public interface GroupInfoView {
    /**
     * 显示群资料
     * @param groupList
     */
    void showGroupInfo(List<TIMGroupDetailInfo> groupList);
}
