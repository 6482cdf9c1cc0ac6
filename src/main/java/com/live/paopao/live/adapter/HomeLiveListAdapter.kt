package com.live.paopao.live.adapter

import android.content.Context
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.live.paopao.R
import com.live.paopao.glide.GlideRoundTransformWithCenterCrop
import com.live.paopao.live.activity.VoiceLiveActivity
import com.live.paopao.live.bean.LiveListItem
import com.live.paopao.lives.activity.UserLiveActivity

/**
 * Home page room cards: cover, title, anchor nickname, city and viewer count, with the room's tag
 * and red-packet badges when the server sends them. The adapter keeps its own copy of the list.
 * A tapped card opens its room.
 */
class HomeLiveListAdapter(layoutResId: Int, data: List<LiveListItem>) :
    BaseQuickAdapter<LiveListItem, BaseViewHolder>(layoutResId, data.toMutableList()), LoadMoreModule {

    init {
        setOnItemClickListener { _, _, position -> openRoom(context, getItem(position)) }
    }

    override fun convert(holder: BaseViewHolder, item: LiveListItem) {
        Glide.with(context)
            .load(if (TextUtils.isEmpty(item.livecover)) item.avatar else item.livecover)
            .placeholder(R.mipmap.icon_head_launcher)
            .error(R.mipmap.icon_head_launcher)
            .transform(GlideRoundTransformWithCenterCrop(8))
            .into(holder.getView(R.id.iv_live_cover))
        holder.setText(R.id.tv_live_title, item.livetitle)
            .setText(R.id.tv_live_nickname, item.nickname)
            .setText(R.id.tv_live_city, item.city)
            .setText(R.id.tv_live_usercount, item.usercount)
        loadBadge(holder.getView(R.id.iv_live_tag), item.livetagimg)
        loadBadge(holder.getView(R.id.iv_live_redbag), item.redbagtagimg)
    }

    /** An empty badge URL hides the badge; recycled rows need the reset. */
    private fun loadBadge(view: ImageView, url: String) {
        if (TextUtils.isEmpty(url)) {
            view.visibility = View.GONE
        } else {
            view.visibility = View.VISIBLE
            Glide.with(context).load(url).into(view)
        }
    }

    companion object {
        /** Opens the room as the app's other lists do: a voice room (livetype "1") with its roomtype, else a video room. */
        fun openRoom(context: Context, item: LiveListItem) {
            if (item.livetype == "1") {
                VoiceLiveActivity.navToVoiceLive(context, false, item.userid, item.roomid, "0", item.roomtype)
            } else {
                UserLiveActivity.launch(context, item.userid, item.roomid)
            }
        }
    }
}
