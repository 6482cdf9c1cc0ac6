/*
 * Turns an incoming IM message into the event object that handles it. fabricate reads the first
 * element as a custom element, decodes its bytes to text and parses them as JSON. It takes the
 * message type from the element's desc, or from the payload's "msgtype" key when desc is empty,
 * and maps that type to a concrete TypeEvent built with the shared middleware. Empty payloads and
 * unknown types both yield an EmptyEvent, so the caller can run relevantEvent() on the result
 * without a null check.
 */
package com.live.paopao.lives.event

import android.text.TextUtils

import com.live.paopao.lives.middleware.LiveMiddleware
import com.tencent.imsdk.TIMCustomElem
import com.tencent.imsdk.TIMMessage

import org.json.JSONObject

class CustomEventFactory(private val middleware: LiveMiddleware, private val message: TIMMessage) : IMFactory {
    override fun fabricate(): TypeEvent {

        // Only element 0 is read; if it is not a TIMCustomElem, the cast throws
        // ClassCastException.
        val element: TIMCustomElem = message.getElement(0) as TIMCustomElem;
        // Kotlin's String(ByteArray) decodes the bytes as UTF-8.
        val dataString = String(element.data)
        // The empty check runs before parsing because JSONObject("") would throw JSONException.
        if (TextUtils.isEmpty(dataString)) {
            return EmptyEvent()
        }
        // Malformed JSON throws JSONException here; nothing in this method catches it.
        val jsonObject = JSONObject(dataString)
        // desc takes priority. For example, desc "EndPk" wins even if the payload's "msgtype"
        // holds another value.
        var msgType = element.desc
        if (TextUtils.isEmpty(msgType)) {
            // getString throws if the payload has no "msgtype" key.
            msgType = jsonObject.getString("msgtype")
        }
        // Matching is exact and case-sensitive, so "EndPk" and "LiveEndPk" reach different
        // handlers. Some types share a handler, such as the three end-live types and the two kick
        // types.
        when (msgType) {
            "follow_msg" -> {//关注消息
                return FollowEvent(middleware, jsonObject)
            }
            "add_videogroup" -> {
                // This handler also gets the raw TIMMessage, not only the parsed JSON.
                return AddGroupEvent(middleware, jsonObject, message)
            }
            "EndLive", "CtrlEndLive", "AdminEndLive" -> {
                return EndLiveMessageEvent(middleware, jsonObject)
            }
            "ChatSysMsg" -> {//系统消息
                return ChatSystemMessageEvent(middleware, jsonObject)
            }
            "audience_silence" -> {//禁言
                return ForbidEvent(middleware, jsonObject)
            }
            "getout_live" -> {
                return KickUserEvent(middleware, jsonObject)
            }
            "KickUser" -> {
                return KickUserEvent(middleware, jsonObject)
            }
            "FlySysMsg"-> {//全平台飞屏消息
                return FlySystemMessageEvent(middleware, jsonObject)
            }
            "StartPk" -> {//开始PK
                return StartPKEvent(middleware, jsonObject)
            }
            "StartPkBj" -> {//PK模式下发送暴击推送
                return BaoJiEvent(middleware, jsonObject)
            }
            "EndPk" -> {//结束PK
                return EndPKEvent(middleware, jsonObject)
            }
            "GiftFlyMsg" -> {
                return GiftFlyMessageEvent(middleware, jsonObject)
            }
            "LiveRedbagTimer" -> {//主播控制开启红包
                return RedBagTimerEvent(middleware, jsonObject)
            }
            "LiveRedbagChat" -> {//红包开启者和领取者
                return RedBagChatEvent(middleware, jsonObject)
            }
            "LiveRedbagResult" -> {
                // Unlike the other handlers, this one receives the raw payload text instead of the
                // parsed JSONObject.
                return RedBagResultEvent(middleware, dataString)
            }
            "ShowEffect" -> {
                return ShowEffectEvent(middleware, jsonObject)
            }
            "GetTrueLoveLevelProcess" -> {   //更新真爱圣殿信息
                return TrueLoveInfoEvent(middleware, jsonObject)
            }
            "RedBagSendMsg" -> {
                return RedBagRobotEvent(middleware, jsonObject)
            }
            "InvitePK" -> {
                return InvitePKEvent(middleware, jsonObject)
            }
            "EndInvitePK" -> {
                return EndInvitePKEvent(middleware, jsonObject)
            }
            "LootingSendMsg" -> {
                return LuckyLootingEvent(middleware, jsonObject)
            }
            "LuckGiftSendMsg" -> {
                return LuckyGiftEvent(middleware, jsonObject)
            }
            "StarlightGem" -> {
                return StarLightEvent(middleware, jsonObject)
            }
            "LuckyGiftDiamand" -> {
                return LuckyGiftDiamEvent(middleware, jsonObject)
            }

            "LiveStarValue" -> {//星珠变化
                return LiveStarMessageEvent(middleware, jsonObject)
            }
            "LuckTurnTableSendMsg" -> {
                return LuckyTableEvent(middleware, jsonObject)
            }
            "LiveBoxOpen" -> {
                return LiveBoxOpenEvent(middleware, jsonObject)
            }
            "AddUserLevelMsg" -> {
                return AddUserLevelEvent(middleware, jsonObject)
            }

            "live_sendgift_totalliansong" -> {
                // The gift handlers on this branch and the next also receive the TIMMessage.
                return TotalGiftEvent(middleware, jsonObject, message)
            }
            "live_sendgift" -> {
               return GiftEvent(middleware, jsonObject, message)
            }
            "PkLiveContributorRank" -> {//贡献榜信息
                return ContributorRankEvent(middleware, jsonObject)
            }
            "TrueLoveStory" -> {
                return TrueLoveStoryEvent(middleware, jsonObject)
            }
            "audience_manger" -> {
                return MangeEvent(middleware, jsonObject)
            }
            "OpenGuard" -> {
                return OpenGuardEvent(middleware, jsonObject)
            }
            "PkLiveStar" -> {
                return UpPkStarEvent(middleware, jsonObject)
            }

            "LiveEndPk" -> {//结束PK
                return EndLivePKEvent(middleware, jsonObject)
            }
        }
        // Any type not matched above falls through to a no-op event.
        return EmptyEvent()
    }

}
