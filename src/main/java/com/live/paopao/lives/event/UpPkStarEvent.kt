/*
 * Stores both sides' PK ids and star values from the JSON into middleware.params.pk, then calls
 * updateStar only when pktype is "1".
 */
package com.live.paopao.lives.event

import com.live.paopao.lives.middleware.LiveMiddleware

import org.json.JSONObject

/**
 * 更新PK星光值
 * */
class UpPkStarEvent(private val middleware: LiveMiddleware, private val jsonObject: JSONObject) : TypeEvent {

    override fun relevantEvent() {
        val params = middleware.params.pk
        val pktype = jsonObject.getString("pktype")
        params.liveId = jsonObject.getString("liveuid") //直播id(发送id)
        params.liveStar = jsonObject.getString("livestar") //主播星光值
        params.rivalId = jsonObject.getString("toliveuid") //对方直播id
        params.rivalStar = jsonObject.getString("tolivestar") //主播对方星光值
        // Other pktype values still overwrite the stored values but trigger no update.
        if("1" == pktype){
            middleware.updateStar()
        }
    }
}
