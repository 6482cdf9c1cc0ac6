/*
 * Turns a system chat push into a chat line by reading its "msg" text and passing it to the
 * middleware flagged as a system message.
 */
package com.live.paopao.lives.event

import com.live.paopao.lives.bean.ChatBean
import com.live.paopao.lives.middleware.LiveMiddleware

import org.json.JSONObject

class ChatSystemMessageEvent(private val middleware: LiveMiddleware, private val jsonObject: JSONObject) : TypeEvent {
    override fun relevantEvent() {
        // getString throws JSONException when "msg" is absent, so the message is never shown.
        val msg = jsonObject.getString("msg")
        //系统消息
        val chatBean = ChatBean(msg, 0)
        chatBean.system = true
        middleware.showMessage(chatBean)
    }
}
