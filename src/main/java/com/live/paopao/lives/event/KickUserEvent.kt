/*
 * Handles a kick notice. When the kicked uid is the local user and that user is not the anchor,
 * middleware.liveRoom() is called. Every receiver then shows msg as a system chat line.
 */
package com.live.paopao.lives.event

import com.live.paopao.lives.bean.ChatBean
import com.live.paopao.lives.middleware.LiveMiddleware
import org.json.JSONObject

class KickUserEvent(private val middleware: LiveMiddleware, private val jsonObject: JSONObject) : TypeEvent {

    override fun relevantEvent() {
        val uid = jsonObject.getString("uid")
        val msg = jsonObject.getString("msg")
        if (middleware.params.myInfo.userId == uid) {
            if (middleware.params.myInfo.userId != middleware.params.anchorInfo.userId) {
                middleware.liveRoom()
            }
        }
        val message = ChatBean()
        message.system = true
        message.msg = msg
        message.type = 0
        middleware.showMessage(message)
    }
}
