package com.live.paopao.mail.adapter

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.live.paopao.R
import com.live.paopao.bean.ImUserData
import com.live.paopao.chat.mode.Conversation
import com.live.paopao.chat.sqlite.MySQLiteOpenHelper
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

/**
 * Rows of the personal letter list: one chat each, with the peer's name and avatar read from the
 * TimUserData table, the last message, its time and the unread count. Every profile read while
 * binding is kept in [map] by peer id, so a tap can open the chat with that name and avatar.
 */
class PersonalLetterAdapter(
    private val helper: MySQLiteOpenHelper,
    layoutId: Int,
    data: MutableList<Conversation>
) : BaseQuickAdapter<Conversation, BaseViewHolder>(layoutId, data) {

    val map: MutableMap<String, ImUserData> = HashMap()

    override fun convert(holder: BaseViewHolder, item: Conversation) {
        val peer = item.identify
        val user = readUser(peer)
        if (user != null) {
            map[peer] = user
        }

        val ivHead: ImageView = holder.getView(R.id.iv_head)
        Glide.with(context)
            .load(user?.avatar)
            .placeholder(R.mipmap.icon_head_launcher)
            .error(R.mipmap.icon_head_launcher)
            .apply(RequestOptions.circleCropTransform())
            .into(ivHead)

        holder.setText(R.id.tv_name, user?.username ?: peer)
            .setText(R.id.tv_content, item.lastMessageSummary)
            .setText(R.id.tv_time, formatTime(item.lastMessageTime))

        val tvUnread: TextView = holder.getView(R.id.tv_unread)
        val unread = item.unreadNum
        if (unread > 0) {
            tvUnread.visibility = View.VISIBLE
            tvUnread.text = if (unread > 99) "99+" else unread.toString()
        } else {
            tvUnread.visibility = View.GONE
        }
    }

    /** The stored nickname and avatar of [userId], or null when the table has no row for it. */
    private fun readUser(userId: String): ImUserData? {
        val cursor = helper.readableDatabase.query(
            "TimUserData", arrayOf("usernick", "useravatar"), "userid=?", arrayOf(userId),
            null, null, null
        )
        cursor.use {
            if (!it.moveToFirst()) {
                return null
            }
            val user = ImUserData()
            user.username = it.getString(0)
            user.avatar = it.getString(1)
            return user
        }
    }

    /** Message time in seconds: the hour of day when it is today, else month and day; empty for 0. */
    private fun formatTime(seconds: Long): String {
        if (seconds <= 0) {
            return ""
        }
        val date = Date(seconds * 1000)
        val then = Calendar.getInstance().apply { time = date }
        val now = Calendar.getInstance()
        val sameDay = then.get(Calendar.YEAR) == now.get(Calendar.YEAR) &&
            then.get(Calendar.DAY_OF_YEAR) == now.get(Calendar.DAY_OF_YEAR)
        val pattern = if (sameDay) "HH:mm" else "MM-dd"
        return SimpleDateFormat(pattern, Locale.getDefault()).format(date)
    }
}
