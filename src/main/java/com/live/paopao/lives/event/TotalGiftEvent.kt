/*
 * Handles a combo gift message by copying gift and sender fields from the JSON into the
 * middleware's shared params.gift and params.imInfo. It then starts the normal gift animation and
 * an SVG animation keyed by gift id. Finally it posts a chat line built from those same shared
 * params. All values are written before the animation calls, which receive no data other than the
 * SVGBean.
 */
package com.live.paopao.lives.event

import android.text.TextUtils

import com.live.paopao.lives.bean.ChatBean
import com.live.paopao.lives.bean.SVGBean
import com.live.paopao.lives.middleware.LiveMiddleware
import com.tencent.imsdk.TIMMessage

import org.json.JSONObject

/**
 * 连送礼物
 */

class TotalGiftEvent(
    private val middleware: LiveMiddleware,
    private val jsonObject: JSONObject,
    private val message: TIMMessage
) : TypeEvent {

    override fun relevantEvent() {
        // The keys giftid, giftname, gifturl, giftnum, level, isGuard, ismanage, live_level,
        // hideState, isfansteam, fansteamName, gifttype, price and isvip are required, and
        // getString or getInt throws JSONException if one is absent. giftnum must also be an
        // integer or a numeric string.
        middleware.params.gift.giftId = jsonObject.getString("giftid")
        middleware.params.gift.giftName = jsonObject.getString("giftname")
        middleware.params.gift.giftUrl = jsonObject.getString("gifturl")
        middleware.params.gift.giftNumber = jsonObject.getInt("giftnum")
        middleware.params.imInfo.userLevel = jsonObject.getString("level")
        middleware.params.imInfo.guard = jsonObject.getString("isGuard")
        middleware.params.imInfo.manager = jsonObject.getString("ismanage")
        middleware.params.imInfo.liveLevel = jsonObject.getString("live_level")
        middleware.params.imInfo.hideState = jsonObject.getString("hideState")
        middleware.params.imInfo.fans = jsonObject.getString("isfansteam")
        middleware.params.imInfo.fansName = jsonObject.getString("fansteamName")
        middleware.params.gift.type = jsonObject.getString("gifttype")
        // Avatar order: the payload's avatar first, then the sender's face URL, then an empty
        // string.
        middleware.params.gift.avatar = if (jsonObject.has("avatar")) jsonObject.getString("avatar") else if (message.senderFaceUrl == null) "" else message.senderFaceUrl
        middleware.params.gift.cost = jsonObject.getString("price")
        middleware.params.imInfo.vip = jsonObject.getString("isvip")
        if (jsonObject.has("keynickname")) {
            middleware.params.gift.nickName = jsonObject.getString("keynickname") //用户昵称
        } else {
            middleware.params.gift.nickName = if (message.senderNickname == null) "" else message.senderNickname
        }
        // A missing tag is reset to empty rather than skipped, because params.gift is kept on the
        // middleware and would otherwise keep the tag of an earlier gift.
        if (jsonObject.has("monthTag")) {
            middleware.params.gift.monthTag = jsonObject.getString("monthTag")
        } else {
            middleware.params.gift.monthTag = ""
        }
        if (jsonObject.has("weekTag")) {
            middleware.params.gift.weekTag = jsonObject.getString("weekTag")
        } else {
            middleware.params.gift.weekTag = ""
        }
        // 播放 普通礼物 动画
        middleware.playNormalGiftAnim()
        // 播放 SVG礼物 动画
        val bean = SVGBean()
        // By this point params.gift and params.imInfo hold only this message's values; the SVG
        // animation is identified just by gift id and TYPE_GIFT.
        bean.id = middleware.params.gift.giftId
        bean.type = SVGBean.TYPE_GIFT
        middleware.playSVGAnim(bean)

        val chatBean = ChatBean()
        chatBean.type = 0
        chatBean.fromNickName = middleware.params.gift.nickName
        chatBean.monthTag = middleware.params.gift.monthTag
        chatBean.weekTag = middleware.params.gift.weekTag
        // A flag is true only when the stored value is the string "1".
        chatBean.guard = middleware.params.imInfo.guard == "1"
        chatBean.manage = middleware.params.imInfo.manager == "1"

        // An empty level keeps the ChatBean default; a non-numeric level throws
        // NumberFormatException.
        if (!TextUtils.isEmpty(middleware.params.imInfo.userLevel))
            chatBean.level = Integer.parseInt(middleware.params.imInfo.userLevel)
        if (!TextUtils.isEmpty(middleware.params.imInfo.liveLevel))
            chatBean.liveLevel = Integer.parseInt(middleware.params.imInfo.liveLevel)
        chatBean.hideState = middleware.params.imInfo.hideState == "1"
        chatBean.fansTeam = middleware.params.imInfo.fans == "1"
        chatBean.fansTeamName = middleware.params.imInfo.fansName
        chatBean.msg = "连送给主播" + middleware.params.gift.giftName
        chatBean.gift = true
        chatBean.giftId = middleware.params.gift.giftId
        // The count is stored as text, so a giftnum of 10 becomes "10".
        chatBean.giftNumber = middleware.params.gift.giftNumber.toString()
        // 显示 连送给主播 礼物消息提示 (聊天消息)
        middleware.showMessage(chatBean)
    }
}
