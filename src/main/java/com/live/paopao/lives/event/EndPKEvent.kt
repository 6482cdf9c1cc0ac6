/*
 * Ends a PK: the anchor goes back to the live view, then the PK layout closes and the PK flag is
 * reset.
 */
package com.live.paopao.lives.event

import com.live.paopao.lives.middleware.LiveMiddleware

import org.json.JSONObject

class EndPKEvent(private val middleware: LiveMiddleware, private val jsonObject: JSONObject) : TypeEvent {
    override fun relevantEvent() {
        if (middleware.params.myInfo.userId == middleware.params.anchorInfo.userId){
            middleware.backLive()
        }
        middleware.closePKLayout()
        // The layout is closed before endPK(), and the flag is reset last.
        middleware.endPK()
        middleware.params.isPK = "0"
    }
}
