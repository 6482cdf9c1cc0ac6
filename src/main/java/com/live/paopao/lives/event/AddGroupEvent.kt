/*
 * Handles a user-joined-room message. It reads the sender's profile fields from the JSON and shows
 * an entry line in the chat. It can then play a seat SVGA animation and a guard SVGA animation. It
 * adds a welcome item to the enter-room list. When the local user is the anchor, it also sends a
 * randomly picked welcome phrase that @-mentions the newcomer.
 */
package com.live.paopao.lives.event

import android.text.TextUtils
import com.live.paopao.MyApplication
import com.live.paopao.lives.bean.ChatBean
import com.live.paopao.lives.bean.SVGBean
import com.live.paopao.lives.middleware.LiveMiddleware
import com.live.paopao.util.SPUtils
import com.tencent.imsdk.TIMMessage
import org.json.JSONObject
import java.util.Random

class AddGroupEvent(private val middleware: LiveMiddleware, private val jsonObject: JSONObject, private val message: TIMMessage) : TypeEvent {
    override fun relevantEvent() {
        // getString and getInt throw JSONException when a key is missing, which aborts the whole
        // event. Only fromavatar, keynickname, specialeffects, qipao, monthTag and weekTag fall
        // back to an empty string.
        var level = jsonObject.getString("level")
        var fromavatar = if (jsonObject.has("fromavatar")) jsonObject.getString("fromavatar") else ""
        val isGuard = jsonObject.getString("isGuard")
        val ismanage = jsonObject.getString("ismanage")
        var keynickname = if (jsonObject.has("keynickname")) jsonObject.getString("keynickname") else ""
        var guardlevel = jsonObject.getString("guardlevel")
        val hidestate = jsonObject.getString("hideState")
        val liveLevel = jsonObject.getString("live_level")
        val isfansteam = jsonObject.getString("isfansteam")
        val fansteamName = jsonObject.getString("fansteamName")
        val fromtype = jsonObject.getInt("fromtype")
        val isvip = jsonObject.getString("isvip")
        val specialeffects = if (jsonObject.has("specialeffects")) jsonObject.getString("specialeffects") else ""
        if (jsonObject.has("specialeffects")) {
            jsonObject.getString("specialeffects")
        }
        val qipao = if (jsonObject.has("qipao")) jsonObject.getString("qipao") else ""
        val monthTag = if (jsonObject.has("monthTag")) jsonObject.getString("monthTag") else ""
        val weekTag = if (jsonObject.has("weekTag")) jsonObject.getString("weekTag") else ""
        val seatid = jsonObject.getString("seatid")
        val timManager = middleware.getTIMManager()
        val bean = ChatBean()
        bean.msg = "进入了直播间!"
        bean.fromNickName = keynickname
        // An empty level keeps the bean's default. A non-numeric value throws
        // NumberFormatException.
        if (!TextUtils.isEmpty(level)) {
            bean.level = Integer.parseInt(level)
        }
        // Flag fields count as true only for the exact string "1". For example, "0", "" or "true"
        // all give false.
        bean.hideState = hidestate == "1"
        if (!TextUtils.isEmpty(liveLevel)) {
            bean.liveLevel = Integer.parseInt(liveLevel)
        }
        bean.specialeffects = specialeffects
        bean.monthTag = monthTag
        bean.weekTag = weekTag
        bean.fromId = message.sender
        bean.manage = ismanage == "1"
        bean.type = 0
        bean.fansTeam = isfansteam == "1"
        bean.fansTeamName = fansteamName
        bean.guard = isGuard == "1"
        bean.vip = isvip == "1"
        bean.qipao = qipao
        middleware.showMessage(bean)
        // The seat animation plays only when seatid is non-empty, with seatid as its id and an
        // empty url.
        if (!TextUtils.isEmpty(seatid)) {
            val svgBean = SVGBean()
            svgBean.type = SVGBean.TYPE_SITE
            svgBean.id = seatid
            svgBean.url = ""
            middleware.playSVGAnim(svgBean)
        }
        // For guards, the avatar comes from fromavatar, then from the message's senderFaceUrl,
        // then from an empty string. The animation id reuses the guard level.
        if (isGuard == "1") {
            val svgBean = SVGBean()
            svgBean.type = SVGBean.TYPE_GUARD
            svgBean.guardLevel = guardlevel
            svgBean.nickName = keynickname
            if (TextUtils.isEmpty(fromavatar)) {
                fromavatar = if (TextUtils.isEmpty(message.senderFaceUrl)) "" else message.senderFaceUrl
            }
            svgBean.avatar = fromavatar
            svgBean.id = svgBean.guardLevel
            svgBean.url = ""
            middleware.playSVGAnim(svgBean)
        }
        // This is a second bean for the enter-room list. Hidden users get the fixed anonymous text
        // instead of their nickname.
        val welcomeBean = ChatBean()
        if (hidestate == "1") {
            welcomeBean.msg = "神秘人进入直播间"
        } else {
            welcomeBean.msg = "${keynickname}进入直播间"
        }
        if (!TextUtils.isEmpty(level)) {
            welcomeBean.level = Integer.parseInt(level)
        }
        welcomeBean.hideState = hidestate == "1"
        if (!TextUtils.isEmpty(liveLevel)) {
            welcomeBean.liveLevel = Integer.parseInt(liveLevel)
        }
        welcomeBean.specialeffects = specialeffects
        middleware.insertUserEnterRoom(welcomeBean)

        //欢迎语
        if (middleware.params.anchorInfo.userId == middleware.params.myInfo.userId) {
            val welcomeWordsBeanList = middleware.params.welcomeWordsList
            if (null != welcomeWordsBeanList && welcomeWordsBeanList.size > 0) {
                // The nickname is masked only here, after the entry beans above were built. So the
                // @ text and atNickName hide the name, but the earlier chat line keeps it.
                if (hidestate == "1") {
                    keynickname = "神秘人"
                }
                // getNum(0, size) gives an index from 0 to size minus one. For example, size 3
                // yields 0, 1 or 2, so the list lookup stays in range.
                val num = getNum(0, welcomeWordsBeanList.size)
                val chatBean = ChatBean()
                chatBean.msg = welcomeWordsBeanList[num].word + "@" + keynickname
                chatBean.atNickName = keynickname
                chatBean.atUserId = message.sender
                chatBean.fromId = middleware.params.anchorInfo.userId
                chatBean.fromNickName = middleware.params.anchorInfo.nickName
                // The VIP flag is read from stored preferences under "is_vip", and "1" means VIP.
                val vip = SPUtils.get(MyApplication.getContext(), "is_vip", "") as String
                chatBean.vip = vip == "1"
                // The anchor's liveLevel must be a numeric string, or parseInt throws before the
                // message is sent.
                chatBean.liveLevel = Integer.parseInt(middleware.params.anchorInfo.liveLevel)
                timManager.sendTextMessage(chatBean)
            }
        }
    }

    /**
     * Returns a random value with start_num ≤ n < end_num. When end_num ≤ start_num it returns 0,
     * not start_num. For example, getNum(5, 5) gives 0.
     */
    private fun getNum(start_num: Int, end_num: Int): Int {
        var rondom_num = 0
        if (end_num > start_num) {
            rondom_num = Random().nextInt(end_num - start_num) + start_num
        }
        return rondom_num
    }
}
