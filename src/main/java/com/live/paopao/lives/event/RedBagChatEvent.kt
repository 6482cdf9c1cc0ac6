/*
 * Shows a red-bag notice in chat. The "showmsg" text is wrapped in a ChatBean built with the
 * two-argument constructor and handed to showMessage.
 */
package com.live.paopao.lives.event

import com.live.paopao.lives.bean.ChatBean
import com.live.paopao.lives.middleware.LiveMiddleware
import org.json.JSONObject

class RedBagChatEvent(
    private val middleware: LiveMiddleware,
    private val jsonObject: JSONObject
) : TypeEvent {
    override fun relevantEvent() {
        val msg = jsonObject.getString("showmsg")
        val chatBean = ChatBean(msg, 1)
        middleware.showMessage(chatBean)
    }

}
