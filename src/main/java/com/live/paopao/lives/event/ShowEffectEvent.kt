/*
 * Passes the push's "msg" text straight to middleware.playTopAnnounceAnim, which plays the top
 * announcement animation.
 */
package com.live.paopao.lives.event

import com.live.paopao.lives.middleware.LiveMiddleware
import org.json.JSONObject

class ShowEffectEvent(
    private val middleware: LiveMiddleware,
    private val jsonObject: JSONObject
) : TypeEvent{
    override fun relevantEvent() {
        val msg = jsonObject.getString("msg")
        middleware.playTopAnnounceAnim(msg)
    }

}
