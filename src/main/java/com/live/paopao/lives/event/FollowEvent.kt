/*
 * Shows a follow notice in chat as a ChatBean with both the system and follow flags set.
 */
package com.live.paopao.lives.event

import com.live.paopao.lives.bean.ChatBean
import com.live.paopao.lives.middleware.LiveMiddleware

import org.json.JSONObject

class FollowEvent(private val middleware: LiveMiddleware, private val jsonObject: JSONObject) : TypeEvent {
    override fun relevantEvent() {
        val msg = jsonObject.getString("msg")
        // Built through setters, not the (msg, type) constructor, so that followMsg can be set as
        // well.
        val chatBean = ChatBean()
        chatBean.system = true
        chatBean.followMsg = true
        chatBean.type = 0
        chatBean.msg = msg
        middleware.showMessage(chatBean)
    }

}
