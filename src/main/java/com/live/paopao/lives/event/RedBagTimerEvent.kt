/*
 * Forwards the red-bag countdown ("showtime") and count ("redcount") to middleware.showRedBag as
 * strings, with no parsing or checks here.
 */
package com.live.paopao.lives.event

import com.live.paopao.lives.middleware.LiveMiddleware
import org.json.JSONObject

class RedBagTimerEvent(
    private val middleware: LiveMiddleware,
    private val jsonObject: JSONObject
) : TypeEvent {
    override fun relevantEvent() {
        val timer = jsonObject.getString("showtime")
        val num = jsonObject.getString("redcount")
        middleware.showRedBag(timer,num)
    }
}
