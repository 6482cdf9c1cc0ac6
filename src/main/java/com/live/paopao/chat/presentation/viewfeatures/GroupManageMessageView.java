package com.live.paopao.chat.presentation.viewfeatures;

import com.tencent.imsdk.ext.group.TIMGroupPendencyItem;

import java.util.List;

/**
 * GroupManagerActivity视图
 */

public interface GroupManageMessageView {
    /**
     * 显示申请列表
     *
     * @param msgs
     */
    void onGetGroupManageMessage(List<TIMGroupPendencyItem> msgs);

    /**
     * 更新申请列表
     *
     * @param item
     * @param unread 未决数量
     */
    void onGetGroupManageLastMessage(TIMGroupPendencyItem item,long unread);
}
