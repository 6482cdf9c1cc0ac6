/*
 * Builds the chat-list text for a live room. It turns the local UserInfo into a ChatBean, chooses
 * the badge plates for a sender, and writes system or user messages into a SpannableStringBuilder
 * with color, click and image spans. It also maps message types and levels to drawable ids. A
 * caller usually puts plates in the builder with setUserBrand first and then calls
 * getDefaultMessage. getDefaultMessage records the builder length at its start, so its name and @
 * spans land after the plates. Taps on names post NameClickEvent on the default EventBus.
 */
package com.live.paopao.lives.helper

import android.content.Context
import android.graphics.Color
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextUtils
import android.view.View
import com.live.paopao.MyApplication
import com.live.paopao.R
import com.live.paopao.chat.util.TextRender
import com.live.paopao.live.widget.NoLineClickSpan
import com.live.paopao.lives.bean.ChatBean
import com.live.paopao.lives.bean.UserInfo
import com.live.paopao.lives.event.NameClickEvent
import com.live.paopao.lives.plate.GiftPlate
import com.live.paopao.lives.plate.PlateBean
import com.live.paopao.lives.plate.PlateFactory
import com.live.paopao.util.SPUtils
import com.live.paopao.widget.RoundBackgroundColorSpan
import org.greenrobot.eventbus.EventBus

object ChatHelper {

    /**
     * Flags that UserInfo stores as "1" strings become booleans. userLevel is always parsed to
     * Int, so a non-numeric value throws. liveLevel is parsed only when it is non-empty and
     * otherwise keeps the ChatBean default. A hidden user gets the fixed mystery name instead of
     * nickName.
     */
    fun getMyInfo(info: UserInfo): ChatBean {
        var bean = ChatBean()
        bean.level = info.userLevel.toInt()
        if(!TextUtils.isEmpty(info.liveLevel))
            bean.liveLevel= info.liveLevel.toInt()
        bean.fromNickName = if(info.hideState == "1") {
            "神秘人"
        }else info.nickName
        bean.fromId = info.userId
        bean.vip = info.vip == "1"
        bean.avatar = info.avatar
        bean.fansTeam = info.fans == "1"
        bean.fansTeamName = info.fansName
        bean.guard = info.guard == "1"
        bean.manage = info.manager == "1"
        bean.hideState = info.hideState == "1"
        bean.monthTag = info.monthTag
        bean.weekTag = info.weekTag
        bean.hideState = info.hideState== "1"
        bean.qipao = info.qipao
        bean.seatId = info.seatId
        bean.guardLevel = info.guardLevel
        bean.specialeffects = info.specialeffects
        return bean
    }

    /**
     * The branch order decides the style. The follow flags come first, then the mute keywords, the
     * manager keywords, the announcement and any message that already has the system prefix. For
     * example, "A被禁言" with no flags becomes "系统消息:A被禁言  " in sColorSpan13. Every branch except the
     * first spans from 0, so it also recolors whatever the builder held before.
     */
    fun getSystemMessage(sb: SpannableStringBuilder, item: ChatBean) {
        val msg = item.msg
        if (item.systemFollow) {
            // The stored "followmsg" preference wins, and item.msg is used only as the default
            // when none is saved.
            val string = SPUtils.get(MyApplication.getContext(), "followmsg", item.msg) as String
            sb.append(string)
            val followSpan = SpannableString("关注")
            // The rounded-background span covers only the follow label, not the text before it.
            followSpan.setSpan(RoundBackgroundColorSpan(Color.parseColor("#ffffff"), Color.parseColor("#43E6FF")), 0, followSpan.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            sb.append(followSpan)
        } else if (item.followMsg) {
            sb.append(msg + "  ")
            sb.setSpan(TextRender.sColorSpan12, 0, sb.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        } else if (msg.contains("被禁言") || msg.contains("被解除禁言")) {
            sb.append("系统消息:"+msg+"  ")
            sb.setSpan(TextRender.sColorSpan13, 0, sb.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        }else if (msg.contains("被主播设置为管理员") || msg.contains("被主播取消管理员")) {
            sb.append("系统消息:"+msg+"  ")
            sb.setSpan(TextRender.sColorSpan14, 0, sb.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        } else if (item.announcement) {
            // The announcement text comes from the saved "live_gonggao" preference, not from
            // item.msg.
            val notice = SPUtils.get(MyApplication.sInstance, "live_gonggao", "") as String
            sb.append("系统公告:$notice")
            sb.setSpan(TextRender.sColorSpan11, 0, sb.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)

        } else if(msg.contains("系统消息:")) {
            sb.append(msg)
            sb.setSpan(TextRender.sColorSpan6, 0, sb.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        } else {
            sb.append("系统消息:" + msg)
            sb.setSpan(TextRender.sColorSpan6, 0, sb.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
    }

    /**
     * The order of the adds is the badge display order: month rank, week rank, level, VIP, guard,
     * manager, fans. A hidden user gets only the mystery plate. At most one level plate is added,
     * and a nonzero live level wins. For example, liveLevel 0 and level 12 give TYPE_USER_LEVEL
     * with param "12".
     */
    fun getUserPlateList(bean: ChatBean): List<PlateBean> {
        val list = ArrayList<PlateBean>()
        if(bean.hideState) {
            val plateBean = PlateBean()
            plateBean.type = PlateBean.TYPE_MYSTERY
            list.add(plateBean)
            return list
        }
        val monthTag = bean.monthTag
        if(!TextUtils.isEmpty(monthTag)) {
            var plateBean = PlateBean()
            plateBean.type = PlateBean.TYPE_MONTH_RANK
            plateBean.param =  monthTag
            list.add(plateBean)
        }
        val weekTag = bean.weekTag
        if(!TextUtils.isEmpty(weekTag)) {
            var plateBean = PlateBean()
            plateBean.type = PlateBean.TYPE_WEEK_RANK
            plateBean.param =  weekTag
            list.add(plateBean)
        }
        val liveLevel = bean.liveLevel
        val level = bean.level
        if(liveLevel!=0) {
            var plateBean = PlateBean()
            plateBean.type = PlateBean.TYPE_LIVE_LEVEL
            plateBean.param =  liveLevel.toString()
            list.add(plateBean)
        }else if(level!=0) {
            var plateBean = PlateBean()
            plateBean.type = PlateBean.TYPE_USER_LEVEL
            plateBean.param = level.toString()
            list.add(plateBean)
        }
        if(bean.vip) {
            var plateBean = PlateBean()
            plateBean.type = PlateBean.TYPE_VIP
            list.add(plateBean)
        }
        if(bean.guard) {
            var plateBean = PlateBean()
            plateBean.type = PlateBean.TYPE_GUARD
            list.add(plateBean)
        }
        if(bean.manage) {
            var plateBean = PlateBean()
            plateBean.type = PlateBean.TYPE_MANAGER
            list.add(plateBean)
        }
        if(bean.fansTeam) {
            var plateBean = PlateBean()
            plateBean.type = PlateBean.TYPE_FANS
            // An empty team name falls back to the default fans label.
            plateBean.param = if(TextUtils.isEmpty(bean.fansTeamName)) "粉丝团" else bean.fansTeamName
            list.add(plateBean)
        }
        return list
    }

    /**
     * The entry banner keeps the hidden-user rule and the single level plate, but shows no rank,
     * role or fans plates.
     */
    fun enterPlateList(bean: ChatBean): List<PlateBean> {
        val list = ArrayList<PlateBean>()
        if (bean.hideState) {
            val plateBean = PlateBean()
            plateBean.type = PlateBean.TYPE_MYSTERY
            list.add(plateBean)
            return list
        }
        val liveLevel = bean.liveLevel
        val level = bean.level
        if (liveLevel != 0) {
            val plateBean = PlateBean()
            plateBean.type = PlateBean.TYPE_LIVE_LEVEL
            plateBean.param = liveLevel.toString()
            list.add(plateBean)
        } else if (level != 0) {
            val plateBean = PlateBean()
            plateBean.type = PlateBean.TYPE_USER_LEVEL
            plateBean.param = level.toString()
            list.add(plateBean)
        }
        return list
    }

    /**
     * Each plate appends two spaces, and its drawable spans only the first of them, so the second
     * space is the gap. With an empty builder the span is [0,1) and the length becomes 2.
     */
    fun setUserBrand(context: Context, sb: SpannableStringBuilder, list: List<PlateBean>) {
        val plateFactory = PlateFactory()
        for(bean in list) {
            val start = sb.length
            sb.append("  ")
            val plate = plateFactory.fabricate(bean)
            sb.setSpan(plate.getPlate(context), start, sb.length - 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
    }

    /**
     * The text is "name:msg", or the mystery name for hidden users, and it passes through ToDBC
     * and stringFilter before use. from holds the builder length, so spans are offset past earlier
     * content such as plates.
     */
    fun getDefaultMessage(sb: SpannableStringBuilder, item: ChatBean, context: Context) {
        val from = sb.length
        var defaultMsg: CharSequence = TextRender.stringFilter(TextRender.ToDBC(
            if (TextUtils.isEmpty(item.fromNickName)) item.msg
            else if(item.hideState) "神秘人:${item.msg}" else "${item.fromNickName}:${item.msg}"))
        if (TextUtils.isEmpty(item.fromNickName)) {
            sb.append(defaultMsg)
            // Without a nickname the style span starts at 0 and covers the whole builder.
            sb.setSpan(TextRender.sStyleSpan, 0, sb.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        } else {
            // The name ends at the first colon. With from 4 and "Tom:hi", nameEndPos is 7 and the
            // name spans [4,7).
            val nameEndPos = from + defaultMsg.indexOf(":")
            sb.append(defaultMsg)
            // Barrage messages color the name with sColorSpan7 instead of sColorSpan1.
            if (item.barrage) {
                sb.setSpan(TextRender.sColorSpan7, from, nameEndPos, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            } else {
                sb.setSpan(TextRender.sColorSpan1, from, nameEndPos, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            }
            sb.setSpan(object : NoLineClickSpan() {
                override fun onClick(widget: View) {
                    // The hidden state goes with the id as "1" or "0" so the receiver can treat
                    // mystery users differently.
                    EventBus.getDefault().post(NameClickEvent(item.fromId, if(item.hideState) "1" else "0"))
                }
            }, from, nameEndPos, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)

            sb.setSpan(TextRender.sStyleSpan, nameEndPos, sb.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
        // The mention runs from the first "@" to the end of the last match of atNickName. For
        // "Tom:@Ann hi" with from 0, it spans [4,8), which is "@Ann".
        if (!TextUtils.isEmpty(item.atNickName) && defaultMsg.contains(item.atNickName)) {
            val end = defaultMsg.lastIndexOf(item.atNickName)+item.atNickName.length+from
            val start = defaultMsg.indexOf("@")+from
            sb.setSpan(TextRender.sColorSpan6, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)

            sb.setSpan(object : NoLineClickSpan() {
                override fun onClick(widget: View) {
                    EventBus.getDefault().post(NameClickEvent(item.atUserId, if(item.hideState) "1" else "0"))
                }
            }, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        }

        // Two spaces are appended. The color covers both, the gift image covers the first, and
        // then the count follows, for example "x 3".
        if (item.gift) {
            val startTime = sb.length
            sb.append("  ")
            val imageSpan = GiftPlate(item).getPlate(context)
            sb.setSpan(TextRender.sColorSpan8,startTime, sb.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            sb.setSpan(imageSpan, startTime, sb.length - 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            sb.append("x ${item.giftNumber}")
        }
    }

    /**
     * Types 2 to 7 each get their own background, and any other type gets the plain chat shape.
     */
    fun getRobotBackGround(item: ChatBean): Int {
        return when (item.type) {
            2 -> R.drawable.shape_live_lucky_red_bag
            3 -> R.drawable.shape_live_lucky_lucky_rotary
            4 -> R.drawable.shape_live_lucky_lucky_snatch
            5 -> R.drawable.shape_live_lucky_lucky_gift
            6 -> R.drawable.shape_live_lucky_prism_stone
            7 -> R.drawable.shape_live_lucky_true_love
            else -> R.drawable.videochat_item_shape
        }
    }

    /**
     * Levels are grouped in bands of five. For example, level 12 maps to bg_rich_level_11. Levels
     * 0 or below and above 30 all get bg_rich_level_31.
     */
    fun getRichLevelBackGround(item:ChatBean) : Int {
        return when (item.level) {
            in 1..5 -> R.drawable.bg_rich_level_1
            in 6..10 -> R.drawable.bg_rich_level_6
            in 11..15 -> R.drawable.bg_rich_level_11
            in 16..20 -> R.drawable.bg_rich_level_16
            in 21..25 -> R.drawable.bg_rich_level_21
            in 26..30 -> R.drawable.bg_rich_level_26
            else -> R.drawable.bg_rich_level_31
        }
    }
}
