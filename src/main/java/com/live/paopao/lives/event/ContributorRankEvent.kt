/*
 * Parses the whole push payload into a PkLiveRankBean with Gson and hands it to the middleware to
 * show the PK rank result.
 */
package com.live.paopao.lives.event

import com.google.gson.Gson
import com.live.paopao.lives.bean.PkLiveRankBean
import com.live.paopao.lives.middleware.LiveMiddleware

import org.json.JSONObject

class ContributorRankEvent(private val middleware: LiveMiddleware, private val jsonObject: JSONObject) : TypeEvent {
    override fun relevantEvent() {
        // The JSONObject is serialized back to text because Gson maps from a string, not from an
        // org.json object.
        val bean = Gson().fromJson(jsonObject.toString(), PkLiveRankBean::class.java)
        middleware.showPkRankResult(bean)
    }
}
