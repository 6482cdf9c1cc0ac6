package com.live.paopao.chat.presentation.presenter;

import com.live.paopao.chat.presentation.viewfeatures.GroupManageMessageView;
import com.tencent.imsdk.TIMValueCallBack;
import com.tencent.imsdk.ext.group.TIMGroupManagerExt;
import com.tencent.imsdk.ext.group.TIMGroupPendencyItem;

import java.util.List;

/** Fetches the join requests waiting in the user's groups for a group management view. */
public class GroupManagerPresenter {

    private final GroupManageMessageView view;

    public GroupManagerPresenter(GroupManageMessageView view) {
        this.view = view;
    }

    /** Up to count waiting requests, for the request list. */
    public void getGroupManageMessage(int count) {
        TIMGroupManagerExt.getInstance().getGroupPendencyList(count, new TIMValueCallBack<List<TIMGroupPendencyItem>>() {
            @Override
            public void onError(int code, String desc) {
            }

            @Override
            public void onSuccess(List<TIMGroupPendencyItem> items) {
                view.onGetGroupManageMessage(items);
            }
        });
    }

    /** The newest waiting request and how many wait, for a badge; null and 0 when none waits. */
    public void getGroupManageLastMessage() {
        TIMGroupManagerExt.getInstance().getGroupPendencyList(Integer.MAX_VALUE, new TIMValueCallBack<List<TIMGroupPendencyItem>>() {
            @Override
            public void onError(int code, String desc) {
            }

            @Override
            public void onSuccess(List<TIMGroupPendencyItem> items) {
                view.onGetGroupManageLastMessage(items.isEmpty() ? null : items.get(0), items.size());
            }
        });
    }
}
