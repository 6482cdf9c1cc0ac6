/*
 * Announces an admin change as a system chat line. The nickname is joined with a fixed sentence
 * chosen by "type", and the result is passed to middleware.showMessage.
 */
package com.live.paopao.lives.event

import com.live.paopao.lives.bean.ChatBean
import com.live.paopao.lives.middleware.LiveMiddleware
import org.json.JSONObject

class MangeEvent(
    private val middleware: LiveMiddleware,
    private val jsonObject: JSONObject
) : TypeEvent {
    override fun relevantEvent() {
        val nickname = jsonObject.getString("nickname")
        val type = jsonObject.getString("type")
        // Only "0" selects the appointed text. Any other value selects the revoked text.
        val msgType = if (type == "0") {
            "被主播设置为管理员!"
        }else{
            "被主播取消管理员权限!"
        }
        val chatBean=ChatBean()
        chatBean.system=true
        chatBean.type=0
        // The nickname comes first with no separator, e.g. nickname "A" gives "A" followed by the
        // chosen sentence.
        chatBean.msg= "$nickname$msgType"
        middleware.showMessage(chatBean)

    }

}
