/*
 * Shows a star-light push as a chat line. The "msg" text goes into a ChatBean of type 6, which
 * middleware.showMessage displays.
 */
package com.live.paopao.lives.event

import com.live.paopao.lives.bean.ChatBean
import com.live.paopao.lives.middleware.LiveMiddleware
import org.json.JSONObject

class StarLightEvent(
    private val middleware: LiveMiddleware,
    private val jsonObject: JSONObject
) : TypeEvent {
    override fun relevantEvent() {
        val msg = jsonObject.getString("msg")
        val chatBean = ChatBean()
        chatBean.type = 6
        chatBean.msg = msg
        middleware.showMessage(chatBean)
    }
}
