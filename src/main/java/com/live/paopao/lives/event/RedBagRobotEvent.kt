/*
 * Builds a type 2 chat line for a red-bag message that also names the room it belongs to. The
 * text, anchor uid, room id, room type and live type are copied from the push before showMessage
 * is called.
 */
package com.live.paopao.lives.event

import com.live.paopao.lives.bean.ChatBean
import com.live.paopao.lives.middleware.LiveMiddleware
import org.json.JSONObject

class RedBagRobotEvent(
    private val middleware: LiveMiddleware,
    private val jsonObject: JSONObject
) : TypeEvent {
    override fun relevantEvent() {
        val msg = jsonObject.getString("msg")
        val roomId = jsonObject.getString("roomid")
        val liveType = jsonObject.getString("livetype")
        val roomType = jsonObject.getString("roomtype")
        // All five keys must be present. getString throws on the first missing key, before any
        // bean is built.
        val liveuid = jsonObject.getString("liveuid")
        val chatBean=ChatBean()
        chatBean.msg=msg
        chatBean.anchorId=liveuid
        chatBean.roomId=roomId
        chatBean.roomType=roomType
        chatBean.liveType=liveType
        chatBean.type=2
        middleware.showMessage(chatBean)
    }

}
