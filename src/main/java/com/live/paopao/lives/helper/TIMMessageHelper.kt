/*
 * Builds the JSON payloads sent as instant messages in a live room: text chat, gift, room entry,
 * follow and fast gift. Text and entry payloads are built from a ChatBean and turn its booleans
 * back into "1"/"0" strings. Gift, follow and fast-gift payloads copy the raw UserInfo and
 * GiftParams fields from LiveParams and return the UTF-8 bytes of the JSON. Because org.json's put
 * removes a key when given null, a null field leaves its key out of the payload.
 */
package com.live.paopao.lives.helper

import com.live.paopao.lives.bean.ChatBean
import com.live.paopao.lives.bean.GiftParams
import com.live.paopao.lives.bean.LiveParams
import com.live.paopao.lives.bean.UserInfo
import org.json.JSONObject

object TIMMessageHelper {

    /**
     * The sender id goes under both "id" and "formId". Both level fields are written as decimal
     * strings, so a zero live level becomes "0".
     */
    fun getTextMessage(bean: ChatBean): String {
        val obj = JSONObject()
        obj.put("isDanmu", if(bean.barrage) "1" else "0")
        obj.put("msg", bean.msg)
        obj.put("level", bean.level.toString(10))
        obj.put("keynickname", bean.fromNickName)
        obj.put("isGuard", if(bean.guard) "1" else "0")
        obj.put("ismanage", if(bean.manage) "1" else "0")
        obj.put("hideState", if(bean.hideState) "1" else "0")
        obj.put("isfansteam", if(bean.fansTeam) "1" else "0")
        obj.put("live_level", if(bean.liveLevel == 0) "0" else bean.liveLevel.toString(10))
        obj.put("fansteamName", bean.fansTeamName)
        obj.put("atUserId", bean.atUserId)
        obj.put("atStr", bean.atNickName)
        obj.put("isvip", if(bean.vip) "1" else "0")
        obj.put("id", bean.fromId)
        obj.put("monthTag", bean.monthTag)
        obj.put("weekTag", bean.weekTag)
        obj.put("qipao", bean.qipao)
        obj.put("formId", bean.fromId)

        return obj.toString()
    }

    /**
     * msg and msgtype both carry the gift marker. giftnum is turned into a string, while the other
     * UserInfo fields go as stored.
     */
    fun getGiftMessage(params: LiveParams): ByteArray {
        val gift: GiftParams = params.gift
        val myInfo: UserInfo = params.myInfo

        val obj = JSONObject()
        obj.put("userId", myInfo.userId)
        obj.put("giftid",  gift.giftId)
        obj.put("giftname", gift.giftName)
        obj.put("gifturl", gift.giftUrl)
        obj.put("giftnum", gift.giftNumber.toString())
        obj.put("level", myInfo.userLevel)
        obj.put("isGuard", myInfo.guard)
        obj.put("ismanage", myInfo.manager)
        obj.put("live_level", myInfo.liveLevel)
        obj.put("hideState", myInfo.hideState)
        obj.put("isfansteam", myInfo.fans)
        obj.put("fansteamName", myInfo.fansName)
        obj.put("gifttype", gift.type)
        obj.put("avatar", myInfo.avatar)
        obj.put("keynickname", myInfo.nickName)
        obj.put("price", gift.cost)
        obj.put("isvip", myInfo.vip)
        obj.put("monthTag", myInfo.monthTag)
        obj.put("weekTag", myInfo.weekTag)
        obj.put("msg", "live_sendgift")
        obj.put("msgtype", "live_sendgift")

        return obj.toString().toByteArray()
    }

    /**
     * msg and msgtype both carry the enter marker. fromtype is "1", and the avatar, guard level,
     * seat and effects let receivers draw the entry banner.
     */
    fun sendEnterMessage(bean: ChatBean): String {
        val obj = JSONObject()
        obj.put("msg", "add_videogroup")
        obj.put("msgtype", "add_videogroup")
        obj.put("level", bean.level.toString())
        obj.put("keynickname", bean.fromNickName)
        obj.put("hideState", if(bean.hideState) "1" else "0")
        obj.put("isGuard", if(bean.guard) "1" else "0")
        obj.put("ismanage", if(bean.manage) "1" else "0")
        obj.put("hideState", if(bean.hideState) "1" else "0")
        obj.put("live_level", bean.liveLevel.toString())
        obj.put("keynickname", bean.fromNickName)
        obj.put("fromavatar", bean.avatar)
        obj.put("guardlevel", bean.guardLevel)
        obj.put("isfansteam", if(bean.fansTeam) "1" else "0")
        obj.put("fansteamName", bean.fansTeamName)
        obj.put("fromtype", "1")
        obj.put("isvip", if(bean.vip) "1" else "0")
        obj.put("specialeffects", bean.specialeffects)
        obj.put("qipao", bean.qipao)
        obj.put("monthTag", bean.monthTag)
        obj.put("weekTag", bean.weekTag)
        obj.put("seatid", bean.seatId)
        obj.put("fromtype", "1")

        return obj.toString()
    }

    /**
     * The message text is the nickname plus a fixed follow notice. Only the manager, live-level
     * and VIP fields go with it.
     */
    fun getFollowMessage(params: LiveParams): ByteArray {
        val myInfo: UserInfo = params.myInfo

        val obj = JSONObject()
        obj.put("msg", params.myInfo.nickName+"关注了主播,下次直播会收到提醒!")
        obj.put("ismanage", myInfo.manager)
        obj.put("live_level", myInfo.liveLevel)
        obj.put("msgtype", "follow_msg")
        obj.put("isvip", myInfo.vip)
        return obj.toString().toByteArray()
    }

    /**
     * Unlike getGiftMessage, this payload has no userId, nickname, msg or msgtype keys, and it
     * puts giftNumber as its own type rather than as a string.
     */
    fun getSendFastGift(params: LiveParams): ByteArray {
        val gift: GiftParams = params.gift
        val myInfo: UserInfo = params.myInfo

        val obj = JSONObject()
        obj.put("giftid",  gift.giftId)
        obj.put("giftname", gift.giftName)
        obj.put("gifturl", gift.giftUrl)
        obj.put("giftnum", gift.giftNumber)
        obj.put("level", myInfo.userLevel)
        obj.put("isGuard", myInfo.guard)
        obj.put("ismanage", myInfo.manager)
        obj.put("live_level", myInfo.liveLevel)
        obj.put("hideState", myInfo.hideState)
        obj.put("isfansteam", myInfo.fans)
        obj.put("fansteamName", myInfo.fansName)
        obj.put("gifttype", gift.type)
        obj.put("avatar", myInfo.avatar)
        obj.put("price", gift.cost)
        obj.put("isvip", myInfo.vip)
        obj.put("monthTag", myInfo.monthTag)
        obj.put("weekTag", myInfo.weekTag)
        obj.put("qipao", myInfo.qipao)
        return obj.toString().toByteArray()
    }
}
