/*
 * Shows a lucky-gift notice in chat by wrapping the payload's msg in a ChatBean typed
 * LiveChatAdapter.LUCKY_GIFT instead of the 0 used elsewhere.
 */
package com.live.paopao.lives.event

import com.live.paopao.lives.adapter.LiveChatAdapter
import com.live.paopao.lives.bean.ChatBean
import com.live.paopao.lives.middleware.LiveMiddleware
import org.json.JSONObject

class LuckyGiftEvent(private val middleware: LiveMiddleware, private val jsonObject: JSONObject) :
    TypeEvent {

    override fun relevantEvent() {
        val msg = jsonObject.getString("msg")
        val chatBean = ChatBean()
        chatBean.type = LiveChatAdapter.LUCKY_GIFT
        chatBean.msg = msg
        middleware.showMessage(chatBean)
    }
}
