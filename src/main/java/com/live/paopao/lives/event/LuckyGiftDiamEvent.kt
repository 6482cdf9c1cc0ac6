/*
 * Builds a LuckyGiftBarrageBean from six string fields of a lucky-gift payload and hands it to
 * middleware.showLuckyGiftAnim.
 */
package com.live.paopao.lives.event

import com.live.paopao.lives.bean.LuckyGiftBarrageBean
import com.live.paopao.lives.middleware.LiveMiddleware
import org.json.JSONObject

class LuckyGiftDiamEvent(private val middleware: LiveMiddleware, private val jsonObject: JSONObject) :
    TypeEvent {

    override fun relevantEvent() {
        val nickName = jsonObject.getString("nickname")
        val avatar = jsonObject.getString("avatar")
        val mult = jsonObject.getString("mult")
        val giftName = jsonObject.getString("giftname")
        val awardMsg = jsonObject.getString("awardmsg")
        val luckyAward = jsonObject.getString("luckyaward")

        val message = LuckyGiftBarrageBean()
        message.avatar = avatar
        message.awardMsg = awardMsg
        message.giftName = giftName
        // The multiplier field "mult" is stored as the bean's content. Any missing key throws
        // before the bean is filled, so nothing is shown.
        message.content = mult
        message.nickname = nickName
        message.luckyAward = luckyAward
        middleware.showLuckyGiftAnim(message)
    }
}
