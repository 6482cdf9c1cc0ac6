/*
 * Turns a user-level-up message into a chat entry of the rich-level type, with the level and
 * nickname taken from the JSON. Missing keys throw JSONException.
 */
package com.live.paopao.lives.event

import com.live.paopao.lives.adapter.LiveChatAdapter
import com.live.paopao.lives.bean.ChatBean
import com.live.paopao.lives.middleware.LiveMiddleware
import org.json.JSONObject

class AddUserLevelEvent(private val middleware: LiveMiddleware, private val jsonObject: JSONObject) : TypeEvent {
    override fun relevantEvent() {
        val msg = jsonObject.getString("msg")
        val userLevel = jsonObject.getString("userlevel")
        val nickName = jsonObject.getString("nickname")
        val bean = ChatBean()
        bean.type = LiveChatAdapter.RICH_LEVEL
        bean.msg = msg
        // userlevel must be an integer string, or parseInt throws NumberFormatException.
        bean.level = Integer.parseInt(userLevel)
        bean.name = nickName
        middleware.showMessage(bean)
    }
}
