/*
 * Passes the payload's "star" value, as the raw string, to middleware.changeStarValue; a missing
 * key throws JSONException.
 */
package com.live.paopao.lives.event

import com.live.paopao.lives.middleware.LiveMiddleware
import org.json.JSONObject

class LiveStarMessageEvent(private val middleware: LiveMiddleware, private val jsonObject: JSONObject) :
    TypeEvent {

    override fun relevantEvent() {
        val starValue = jsonObject.getString("star")
        middleware.changeStarValue(starValue)
    }
}
