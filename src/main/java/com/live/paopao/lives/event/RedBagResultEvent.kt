/*
 * Parses the raw result string into PrizeRed with Gson and opens the prize dialog with its list.
 * Unlike the other events, this one receives a String rather than a JSONObject.
 */
package com.live.paopao.lives.event

import com.google.gson.Gson
import com.live.paopao.live.bean.PrizeRed
import com.live.paopao.lives.middleware.LiveMiddleware

class RedBagResultEvent(
    private val middleware: LiveMiddleware,
    private val data: String
) : TypeEvent {
    override fun relevantEvent() {
        val gson = Gson()
        val prizeRed =
            gson.fromJson<PrizeRed>(data, PrizeRed::class.java)
        val list = prizeRed.list
        middleware.showPrizeDialog(list)
    }

}
