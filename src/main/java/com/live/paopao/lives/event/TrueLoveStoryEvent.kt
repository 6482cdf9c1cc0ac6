/*
 * Shows the msg field as a chat entry of LiveChatAdapter's TRUE_LOVE type; only type and msg are
 * set, and the other ChatBean fields stay at their defaults.
 */
package com.live.paopao.lives.event

import com.live.paopao.lives.adapter.LiveChatAdapter
import com.live.paopao.lives.bean.ChatBean
import com.live.paopao.lives.middleware.LiveMiddleware

import org.json.JSONObject

/**
 * 真爱故事消息(聊天消息)
 * */
class TrueLoveStoryEvent(
    private val middleware: LiveMiddleware,
    private val jsonObject: JSONObject
) : TypeEvent {

    override fun relevantEvent() {
        val msg = jsonObject.getString("msg")
        val chatBean = ChatBean()
        chatBean.type = LiveChatAdapter.TRUE_LOVE
        chatBean.msg = msg
        middleware.showMessage(chatBean)
    }
}
