/*
 * Lists user search results, one row per SearchListBean.UserlistBean, each showing an avatar and a
 * nickname. onBindViewHolder loads the avatar URL with Glide and sets the nickname. ViewHolder
 * looks up both views once, when the row is created.
 */
package com.live.paopao.friend.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.live.paopao.R
import com.live.paopao.bean.SearchListBean
import com.live.paopao.util.Logger

class SearchResultAdapter(val context: Context, val dataList: List<SearchListBean.UserlistBean>) : RecyclerView.Adapter<SearchResultAdapter.ViewHolder>() {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_search_friend_result, parent, false))
    }

    override fun getItemCount(): Int {
        return dataList.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        var bean = dataList.get(position)
        // Glide.with(view) ties the request to the lifecycle of that view, and calling into on a
        // reused view replaces the pending load from the earlier row.
        Glide.with(holder.ivAvatar).load(bean.avatar).into(holder.ivAvatar)
        holder.tvNickname.text = bean.nickname
        // Tapping a row writes the nickname to Logger; no navigation happens here.
        holder.itemView.setOnClickListener {
            Logger.i("跳转"+bean.nickname)
        }
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val ivAvatar : ImageView
        val tvNickname : TextView

        init {
            ivAvatar = itemView.findViewById(R.id.iv_avatar)
            tvNickname = itemView.findViewById(R.id.tv_nickname)
        }
    }
}
