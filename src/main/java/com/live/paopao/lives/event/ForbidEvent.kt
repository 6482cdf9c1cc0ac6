/*
 * Shows a chat notice that a user was muted or unmuted, built from the "nickname" and "silence"
 * fields.
 */
package com.live.paopao.lives.event

import com.live.paopao.lives.bean.ChatBean
import com.live.paopao.lives.middleware.LiveMiddleware

import org.json.JSONObject

class ForbidEvent(private val middleware: LiveMiddleware, private val jsonObject: JSONObject) : TypeEvent {
    override fun relevantEvent() {
        val nickname = jsonObject.getString("nickname")
        // silence is read as a string, so a JSON number 1 is compared as "1".
        val silence = jsonObject.getString("silence")
        // Only "1" selects the unmute text; any other value, including "0", gives the mute text.
        val s = if (silence == "1") "被解除禁言!" else "被禁言!"
        val chatBean = ChatBean()
        chatBean.system = true
        chatBean.type = 0
        // For example, nickname "A" with silence "0" gives "A被禁言!".
        chatBean.msg = nickname + s
        middleware.showMessage(chatBean)
    }

}
