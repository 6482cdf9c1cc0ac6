/*
 * Turns a received IM text message whose body is a JSON object into a chat entry and, when it is
 * flagged as barrage, also into a floating barrage. relevantEvent reads the JSON fields into a
 * ChatBean and hands it to the middleware's showMessage. When the barrage flag is set, it then
 * builds a TextBarrageBean for showTextBarrageAnim. Nothing is returned, and messages that are not
 * JSON are dropped.
 */
package com.live.paopao.lives.event

import android.text.TextUtils

import com.live.paopao.lives.bean.ChatBean
import com.live.paopao.lives.bean.TextBarrageBean
import com.live.paopao.lives.middleware.LiveMiddleware
import com.tencent.imsdk.TIMMessage
import com.tencent.imsdk.TIMTextElem

import org.json.JSONObject

/**
 * 文本消息 - TextElement
 * */
class TextEvent constructor(private val middleware: LiveMiddleware, private val message: TIMMessage) : TypeEvent {

    override fun relevantEvent() {
        // Only the first element is read, and it must be a TIMTextElem, or the cast throws
        // ClassCastException.
        val element = message.getElement(0) as TIMTextElem
        val text = element.text
        // 非 JSON 文本直接忽略
        try {
            JSONObject(text)
        } catch (e: Exception) {
            return
        }
        val jsonObject = JSONObject(text)
        val bean = ChatBean()
        // getString throws JSONException when a key is missing, so level, msg, isDanmu, isGuard,
        // ismanage, live_level, hideState, isfansteam, fansteamName and isvip are required; the
        // keys checked with has() are optional.
        val level = jsonObject.getString("level") //等级
        var fromNickName = ""
        // Prefers the nickname carried in the payload and falls back to the IM sender's nickname.
        if (jsonObject.has("keynickname")) {
            fromNickName = jsonObject.getString("keynickname") //用户昵称
            bean.fromNickName = fromNickName //用户昵称
        } else {
            fromNickName = message.senderNickname
            bean.fromNickName = fromNickName //用户昵称
        }
        val msg = jsonObject.getString("msg") //消息
        val isDanmu = jsonObject.getString("isDanmu") //是否弹幕
        val isGuard = jsonObject.getString("isGuard") //是否守护
        val isManage = jsonObject.getString("ismanage") //是否管理员
        val liveLevel = jsonObject.getString("live_level")
        val hideState = jsonObject.getString("hideState")
        val isFansTeam = jsonObject.getString("isfansteam")
        val fansTeamName = jsonObject.getString("fansteamName")
        var atNickName: String? = ""
        if (jsonObject.has("atStr")) {
            atNickName = jsonObject.getString("atStr")
            bean.atNickName = atNickName
        }
        val isVip = jsonObject.getString("isvip")
        var monthTag: String? = ""
        if (jsonObject.has("monthTag")) {
            monthTag = jsonObject.getString("monthTag")
            bean.monthTag = monthTag
        }
        var weekTag: String? = ""
        if (jsonObject.has("weekTag")) {
            weekTag = jsonObject.getString("weekTag")
            bean.weekTag = weekTag
        }

        if (jsonObject.has("qipao")) {
            val qipao = jsonObject.getString("qipao")
            bean.qipao = qipao
        }

        // atUserId wins over id; if neither key is present, bean.atUserId keeps its default.
        if (jsonObject.has("atUserId")) {
            val atUserId = jsonObject.getString("atUserId")
            bean.atUserId = atUserId
        } else if (jsonObject.has("id")) {
            val atUserId = jsonObject.getString("id")
            bean.atUserId = atUserId
        }

        bean.msg = msg
        // Flags are compared with the string "1": "1" gives true, while "0", "true" or anything
        // else gives false.
        bean.barrage = isDanmu == "1"
        bean.manage = isManage == "1"
        bean.guard = isGuard == "1"
        // An empty level leaves the bean's default in place; a non-numeric one such as "v3" makes
        // parseInt throw NumberFormatException.
        if (!TextUtils.isEmpty(level)) {
            bean.level = Integer.parseInt(level)
        }
        if (!TextUtils.isEmpty(liveLevel)) {
            bean.liveLevel = Integer.parseInt(liveLevel)
        }
        bean.hideState = hideState == "1"
        bean.fansTeam = isFansTeam == "1"
        bean.fansTeamName = fansTeamName
        bean.vip = isVip == "1"

        bean.fromId = message.sender
        bean.type = 0
        // The chat entry is posted before the barrage is built, so a barrage message appears both
        // in the chat list and as a barrage.
        middleware.showMessage(bean)

        if (bean.barrage) {
            val textBarrageBean = TextBarrageBean()
            textBarrageBean.userId = message.sender
            // The barrage name comes from the IM sender, not from keynickname, so it can differ
            // from the name in the chat entry.
            textBarrageBean.userName = message.senderNickname
            textBarrageBean.avatar = if (message.senderFaceUrl == null) "" else message.senderFaceUrl
            textBarrageBean.content = msg
            textBarrageBean.hideState = hideState == "1"
            middleware.showTextBarrageAnim(textBarrageBean)

        }
    }
}
