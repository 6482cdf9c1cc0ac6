package com.live.paopao.chat.presentation.viewfeatures;

import com.tencent.imsdk.TIMConversation;
import com.tencent.imsdk.TIMMessage;

import java.util.List;

/**
 * 会话界面显示逻辑
 */

public interface ConversationView {

    /**
     * 初始化会话列表
     * @param conversationList
     */
    void initView(List<TIMConversation> conversationList);

    /**
     * 更新消息
     * @param message
     */
    void updateMessage(TIMMessage message);

    /**
     * 刷新会话
     */
    void refresh();

    /**
     * 删除会话
     * @param identify
     */
    void removeConversation(String identify);

    /**
     * 更新新朋友未决数
     */
    void updateFriendshipMessage();
}
