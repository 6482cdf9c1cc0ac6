/*
 * Renders the live room chat as a multi-type list. Each ChatBean's item type picks a layout in
 * init and a drawing method in convert. Plain messages get a bubble background chosen by keyword
 * and text spans built by ChatHelper. Announcements and rich-level notices get a system plate
 * span, a "系统消息：" prefix and a ChatHelper-chosen background. insertItem appends messages, trims
 * the oldest ten once the list passes 60, and scrolls to the newest.
 */
package com.live.paopao.lives.adapter

import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextUtils
import android.text.method.LinkMovementMethod
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.live.paopao.R
import com.live.paopao.chat.util.TextRender
import com.live.paopao.lives.bean.ChatBean
import com.live.paopao.lives.helper.ChatHelper
import com.live.paopao.lives.plate.PlateBean
import com.live.paopao.lives.plate.SystemPlate

/**
 * 直播间列表界面下的普通消息
 */
class LiveChatAdapter(list: MutableList<ChatBean>) : BaseMultiItemQuickAdapter<ChatBean, BaseViewHolder>(list) {

  /**
   * Appends one message and notifies the list. For example, with 60 items, adding a 61st removes
   * positions 0 to 9 and leaves 51. The whole remaining range is then marked changed, so rows
   * rebind at their shifted positions.
   */
  fun insertItem(chatBean: ChatBean) {
    data.add(chatBean)
    if (data.size > 60) {
      data.subList(0, 10).clear()
      notifyItemRangeRemoved(0, 10)
      notifyItemRangeChanged(0, data.size)
    } else {
      notifyItemInserted(data.size - 1)
      notifyItemRangeChanged(data.size - 1, data.size)
    }
    // When the adapter is not attached, recyclerViewOrNull is null and no scroll happens.
    // Otherwise the list scrolls smoothly to the message just added.
    recyclerViewOrNull?.smoothScrollToPosition(data.size - 1)
  }

  override fun convert(helper: BaseViewHolder, item: ChatBean) {
    when (helper.itemViewType) {
      DEFAULT_MESSAGE -> {
        // 消息布局的背景
        drawDefaultMessage(helper, item)
      }
      RED_BAG_MESSAGE -> {
        //红包消息
        drawNormalRedBagMessage(helper, item)
      }
      LUCKY_ROTARY, LUCKY_SNATCH, LUCKY_GIFT, PRISM_STONE, TRUE_LOVE, RED_BAG_ALL_MESSAGE -> {
        //特殊消息
        drawAnnouncementByType(helper, item)
      }
      RICH_LEVEL -> {
        //土豪等级提示
        drawRichLevelByType(helper, item)
      }
    }
  }

  private fun drawDefaultMessage(helper: BaseViewHolder, item: ChatBean) {
    val rlRoot: RelativeLayout = helper.getView(R.id.rl_root)
    val qipao: String = item.qipao
    // An empty qipao gets the default bubble, and the first matching keyword wins. A name matching
    // none of them also gets the default bubble.
    if (TextUtils.isEmpty(qipao)) {
      rlRoot.setBackgroundResource(R.drawable.videochat_item_shape)
    } else if (qipao.contains("国民老公")) {
      rlRoot.setBackgroundResource(R.drawable.bg_guominglaogong)
    } else if (qipao.contains("紫气东来")) {
      rlRoot.setBackgroundResource(R.drawable.bg_ziqidonglai)
    } else if (qipao.contains("大佬")) {
      rlRoot.setBackgroundResource(R.drawable.bg_dalao)
    } else if (qipao.contains("爱的520")) {
      rlRoot.setBackgroundResource(R.drawable.bg_aide520)
    } else if (qipao.contains("龙御天下")) {
      rlRoot.setBackgroundResource(R.drawable.bg_longyutianxia)
    } else {
      rlRoot.setBackgroundResource(R.drawable.videochat_item_shape)
    }
    val danmusht: TextView = helper.getView(R.id.danmusht)
    val sb = SpannableStringBuilder()
    // System messages take their whole text from ChatHelper.getSystemMessage. The color and link
    // handling below apply only to user messages.
    if (item.system) {
      ChatHelper.getSystemMessage(sb, item)
      danmusht.text = sb
    } else {
      //文字颜色处理
      if (item.barrage) {
        danmusht.setTextColor(ContextCompat.getColor(context, R.color.danmu_tv))
      } else {
        danmusht.setTextColor(ContextCompat.getColor(context, R.color.white))
      }
      // Makes any clickable spans in the built text respond to taps.
      danmusht.movementMethod = LinkMovementMethod.getInstance()
      //头衔
      val list = ChatHelper.getUserPlateList(item)

      // Title plates are appended first so they lead the line, and the message text then goes into
      // the same builder after them.
      ChatHelper.setUserBrand(context, sb, list)
      //设置其他文本
      ChatHelper.getDefaultMessage(sb, item, context)
      danmusht.text = sb

    }
  }

  private fun drawNormalRedBagMessage(helper: BaseViewHolder, item: ChatBean) {
    val danmusht: TextView = helper.getView(R.id.danmusht)
    danmusht.text = item.msg
  }

  /**
   * Builds an announcement line. It holds a plate chosen by the item's type rendered as text, then
   * "系统消息：" and the message. The row background comes from ChatHelper.getRobotBackGround.
   */
  private fun drawAnnouncementByType(helper: BaseViewHolder, item: ChatBean) {
    val rlRoot: RelativeLayout = helper.getView(R.id.rl_robot)
    val danmusht: TextView = helper.getView(R.id.danmusht)
    val sb = SpannableStringBuilder()
    val plateBean = PlateBean()
    plateBean.param = item.type.toString()
    val plate = SystemPlate(plateBean).getPlate(context)
    val start = sb.length
    sb.append("  ")
    // Two spaces are appended, but the span covers only the first, from 0 to 1. The plate
    // therefore replaces one character, and the second space separates it from the text.
    sb.setSpan(plate, start, sb.length - 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
    sb.append("系统消息：${item.msg}")
    danmusht.text = sb
    rlRoot.setBackgroundResource(ChatHelper.getRobotBackGround(item))
  }

  private fun drawRichLevelByType(helper: BaseViewHolder, item: ChatBean) {
    val rlRoot: RelativeLayout = helper.getView(R.id.rl_robot)
    val danmusht: TextView = helper.getView(R.id.danmusht)
    val sb = SpannableStringBuilder()
    val plateBean = PlateBean()
    plateBean.param = item.type.toString()
    val plate = SystemPlate(plateBean).getPlate(context)
    var start = sb.length
    sb.append("  ")
    sb.setSpan(plate, start, sb.length - 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
    start = sb.length
    sb.append("系统消息：")
    // The "系统消息：" prefix is colored with TextRender.sColorSpan6, and its span ends exactly where
    // the message text will begin.
    sb.setSpan(TextRender.sColorSpan6, start, sb.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
    start = sb.length
    val next = item.name
    // index is where the user's name sits inside msg, and the span is shifted by start, the prefix
    // length already in sb. For example, start is 7 (two spaces plus five prefix characters), so a
    // name at index 3 with length 4 is colored from 10 to 14. This expects msg to contain name.
    val index = item.msg.indexOf(next)
    sb.append(item.msg)
    sb.setSpan(TextRender.sColorSpan1, start + index, start + index + next.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)

    danmusht.text = sb
    rlRoot.setBackgroundResource(ChatHelper.getRichLevelBackGround(item))
  }

  /**
   * Maps each item type to its layout. The six announcement types share one notice layout and
   * differ only in the plate and background chosen when a row is bound.
   */
  init {
    addItemType(DEFAULT_MESSAGE, R.layout.item_chat_default_message)
    addItemType(RED_BAG_MESSAGE, R.layout.item_list_live_chat_redbag)
    //不同类型的公告内容不同
    addItemType(RED_BAG_ALL_MESSAGE, R.layout.item_list_live_chat_robot_notice)
    addItemType(LUCKY_ROTARY, R.layout.item_list_live_chat_robot_notice)
    addItemType(LUCKY_SNATCH, R.layout.item_list_live_chat_robot_notice)
    addItemType(LUCKY_GIFT, R.layout.item_list_live_chat_robot_notice)
    addItemType(PRISM_STONE, R.layout.item_list_live_chat_robot_notice)
    addItemType(TRUE_LOVE, R.layout.item_list_live_chat_robot_notice)
    addItemType(FOLLOW_MESSAGE, R.layout.item_chat_follow_anchor_message)
    addItemType(RICH_LEVEL, R.layout.item_list_add_user_level)
  }


  /**
   * View type values that ChatBean items report, matched against the layouts registered in init
   * and the branches in convert.
   */
  companion object {
    const val DEFAULT_MESSAGE = 0
    const val RED_BAG_MESSAGE = 1
    const val RED_BAG_ALL_MESSAGE = 2
    const val LUCKY_ROTARY = 3
    const val LUCKY_SNATCH = 4
    const val LUCKY_GIFT = 5
    const val PRISM_STONE = 6
    const val TRUE_LOVE = 7
    const val FOLLOW_MESSAGE = 8
    //土豪等级提示
    const val RICH_LEVEL = 9
  }
}
