/*
 * Forwards a room-wide flying message to middleware.sendAllRoomFly, but only when its roomId
 * matches the room held in middleware.params.
 */
package com.live.paopao.lives.event

import com.live.paopao.lives.middleware.LiveMiddleware
import org.json.JSONObject

class GiftFlyMessageEvent(private val middleware: LiveMiddleware, private val jsonObject: JSONObject) : TypeEvent {

    override fun relevantEvent() {
        // All five fields are read before the room check, so a missing key throws JSONException
        // even for a message meant for another room.
        val msg: String = jsonObject.getString("msg")
        val liveuid = jsonObject.getString("liveuid")
        val roomId = jsonObject.getString("roomId")
        val roomType = jsonObject.getString("roomtype")
        val liveType = jsonObject.getString("livetype")
        if (middleware.params.roomId == roomId) {
            middleware.sendAllRoomFly(
                msg = msg,
                liveUId = liveuid,
                roomId = roomId,
                roomType = roomType,
                liveType = liveType
            )
        }
    }
}
