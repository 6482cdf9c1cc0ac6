/*
 * Plays the true-love SVGA animation with four text lines taken from the msg and showusermsg
 * fields, but only when reward is a positive number.
 */
package com.live.paopao.lives.event

import android.text.TextUtils

import com.live.paopao.lives.bean.SVGBean
import com.live.paopao.lives.middleware.LiveMiddleware

import org.json.JSONObject

/**
 * 真爱消息(SVGA动画)
 * */
class TrueLoveInfoEvent(private val middleware: LiveMiddleware, private val jsonObject: JSONObject) : TypeEvent {

    override fun relevantEvent() {
        val reward = jsonObject.getString("reward")
        val msg = jsonObject.getString("msg")
        val showUserMsg = jsonObject.getString("showusermsg")
        // Splits on the full-width comma "，". For example, msg "A，B，C" gives line1 "A" and line2
        // "B", and C is dropped, while msg "A" gives an empty line2. split always yields at least
        // one part, so index 0 exists.
        val msgs = msg.split("，").toTypedArray()
        val userMsgs = showUserMsg.split("，").toTypedArray()
        val line1 = msgs[0]
        val line2 = msgs.getOrElse(1) { "" }
        val line3 = userMsgs[0]
        val line4 = userMsgs.getOrElse(1) { "" }
        // A reward of "0" or "" plays nothing, and a non-numeric reward throws
        // NumberFormatException.
        if (!TextUtils.isEmpty(reward) && Integer.parseInt(reward) > 0) {
            val svgBean = SVGBean()
            svgBean.type = SVGBean.TYPE_TRUE_LOVE
            svgBean.fileName = "true_love.svga"
            svgBean.line1 = line1
            svgBean.line2 = line2
            svgBean.line3 = line3
            svgBean.line4 = line4
            middleware.playSVGAnim(svgBean)
        }

    }
}
