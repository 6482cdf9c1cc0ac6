/*
 * Plays the open_box.svga animation, loaded by file name as an asset-type SVGBean, when this event
 * is handled.
 */
package com.live.paopao.lives.event

import com.live.paopao.lives.bean.SVGBean
import com.live.paopao.lives.middleware.LiveMiddleware
import org.json.JSONObject

class LiveBoxOpenEvent(private val middleware: LiveMiddleware, private val jsonObject: JSONObject) :
    TypeEvent {

    override fun relevantEvent() {
        val svgBean = SVGBean()
        svgBean.type = SVGBean.TYPE_ASSETS
        svgBean.fileName = "open_box.svga"
        middleware.playSVGAnim(svgBean)
    }
}
