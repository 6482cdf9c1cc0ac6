/*
 * Ends the PK through the middleware; the payload is stored but not read.
 */
package com.live.paopao.lives.event

import com.live.paopao.lives.middleware.LiveMiddleware

import org.json.JSONObject

class EndInvitePKEvent(private val middleware: LiveMiddleware, private val jsonObject: JSONObject) : TypeEvent {
    override fun relevantEvent() {
        middleware.endPK()
    }
}
