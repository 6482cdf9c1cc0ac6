/*
 * Handles a gift message: the JSON payload's gift and sender fields are copied into the shared
 * middleware.params gift and imInfo objects, which are then read back to play the gift animations
 * and post a chat line. Params must be filled first, because both the animations and the chat line
 * are built from them.
 */
package com.live.paopao.lives.event

import android.text.TextUtils
import com.live.paopao.lives.bean.ChatBean
import com.live.paopao.lives.bean.SVGBean
import com.live.paopao.lives.middleware.LiveMiddleware
import com.tencent.imsdk.TIMMessage
import org.json.JSONObject

class GiftEvent(
    private val middleware: LiveMiddleware,
    private val jsonObject: JSONObject,
    private val message: TIMMessage
) : TypeEvent {

    override fun relevantEvent() {
        // Each getString or getInt throws JSONException when its key is absent, so a payload
        // missing any required key stops here, with no animation and no chat line.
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
        // Avatar and nickname come from the payload when present. Otherwise they fall back to the
        // sender's profile on the TIMMessage, and to an empty string when that is null.
        middleware.params.gift.avatar = if (jsonObject.has("avatar")) {
            jsonObject.getString("avatar")
        } else {
            if (message.senderFaceUrl == null) "" else message.senderFaceUrl
        }
        middleware.params.gift.cost = jsonObject.getString("price")
        middleware.params.imInfo.vip = jsonObject.getString("isvip")
        middleware.params.gift.nickName = if (jsonObject.has("keynickname")) {
            jsonObject.getString("keynickname")
        } else {
            if (message.senderNickname == null) "" else message.senderNickname
        }
        middleware.params.gift.hideState = jsonObject.getString("hideState")
        // userId, monthTag and weekTag are optional. When one is absent, the shared gift params
        // keep whatever an earlier gift wrote.
        if (jsonObject.has("userId")) {
            middleware.params.gift.userId = jsonObject.getString("userId")
        }
        if (jsonObject.has("monthTag")) {
            middleware.params.gift.monthTag = jsonObject.getString("monthTag")
        }
        if (jsonObject.has("weekTag")) {
            middleware.params.gift.weekTag = jsonObject.getString("weekTag")
        }

        // The normal gift animation is skipped when the sender is the local user. The SVG
        // animation below plays for every gift.
        if (middleware.params.gift.userId != middleware.params.myInfo.userId) {
            middleware.playNormalGiftAnim()
        }
        val svgBean = SVGBean()
        svgBean.id = middleware.params.gift.giftId
        svgBean.type = SVGBean.TYPE_GIFT
        middleware.playSVGAnim(svgBean)
        // This local ChatBean shadows the constructor's message, which is why the sender id is
        // read through this.message.
        val message = ChatBean()
        message.type = 0
        message.fromId = this.message.sender
        message.fromNickName = middleware.params.gift.nickName
        message.monthTag = middleware.params.gift.monthTag
        message.weekTag = middleware.params.gift.weekTag
        // Flags are true only for the exact string "1"; any other value, including "0" or empty,
        // gives false.
        message.guard = middleware.params.imInfo.guard == "1"
        message.manage = middleware.params.imInfo.manager == "1"
        val level = middleware.params.imInfo.userLevel
        // Levels are parsed only when non-empty. A non-numeric value such as "v3" makes parseInt
        // throw NumberFormatException.
        if (!TextUtils.isEmpty(level)) {
            message.level = Integer.parseInt(level)
        }
        val liveLevel = middleware.params.imInfo.liveLevel
        if (!TextUtils.isEmpty(liveLevel)) {
            message.liveLevel = Integer.parseInt(liveLevel)
        }
        message.hideState = middleware.params.gift.hideState == "1"
        message.fansTeam = middleware.params.imInfo.fans == "1"
        message.fansTeamName = middleware.params.imInfo.fansName
        message.msg = "送给主播" + middleware.params.gift.giftName
        message.gift = true
        message.vip = middleware.params.imInfo.vip == "1"
        message.giftId = middleware.params.gift.giftId
        message.giftNumber = middleware.params.gift.giftNumber.toString()
        middleware.showMessage(message)
    }
}
