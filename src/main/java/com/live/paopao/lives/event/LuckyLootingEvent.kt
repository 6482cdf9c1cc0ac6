/*
 * Turns a lucky-snatch push into a chat line. The "msg" text goes into a ChatBean tagged
 * LUCKY_SNATCH, which the middleware then displays.
 */
package com.live.paopao.lives.event

import com.live.paopao.lives.adapter.LiveChatAdapter
import com.live.paopao.lives.bean.ChatBean
import com.live.paopao.lives.middleware.LiveMiddleware
import org.json.JSONObject

class LuckyLootingEvent(
    private val middleware: LiveMiddleware,
    private val jsonObject: JSONObject
) : TypeEvent {
    override fun relevantEvent() {
        // getString throws a JSONException if "msg" is missing, so no message is shown in that
        // case.
        val msg = jsonObject.getString("msg")
        val chatBean = ChatBean()
        chatBean.type = LiveChatAdapter.LUCKY_SNATCH
        chatBean.msg = msg
        middleware.showMessage(chatBean)
    }

}
