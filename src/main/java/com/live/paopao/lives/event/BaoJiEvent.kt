/*
 * Passes the message's "time" string unchanged to middleware.showStrikeTime, and throws
 * JSONException if the key is missing.
 */
package com.live.paopao.lives.event

import com.live.paopao.lives.middleware.LiveMiddleware
import org.json.JSONObject

class BaoJiEvent(private val middleware: LiveMiddleware, private val jsonObject: JSONObject) : TypeEvent {
    override fun relevantEvent() {
        val time = jsonObject.getString("time")
        middleware.showStrikeTime(time)
    }
}
