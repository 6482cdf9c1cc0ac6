/*
 * Plays the guard-opening animation. The sender's nickname, avatar and guard level are read from
 * the push, packed into an SVGBean of type 3 and passed to playSVGAnim.
 */
package com.live.paopao.lives.event

import com.live.paopao.lives.bean.SVGBean
import com.live.paopao.lives.middleware.LiveMiddleware
import org.json.JSONObject

class OpenGuardEvent(
    private val middleware: LiveMiddleware,
    private val jsonObject: JSONObject
):TypeEvent {
    override fun relevantEvent() {
        val nickName = jsonObject.getString("fromnick")
        val avatar = jsonObject.getString("fromavatar")
        val guardLevel = jsonObject.getString("guardlevel")
        val svgBean= SVGBean()
        svgBean.type=3
        // A missing key already throws at getString, before any of these assignments run.
        svgBean.guardLevel= guardLevel!!
        svgBean.nickName= nickName!!
        svgBean.avatar= avatar!!
        // The guard level also serves as the bean id, and the url is left empty.
        svgBean.id=guardLevel
        svgBean.url=""
        middleware.playSVGAnim(svgBean)
    }
}
