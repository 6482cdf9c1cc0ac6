/*
 * RecyclerView adapter that shows each string of a fixed list as a text row in the
 * item_search_history layout. It reports a tapped row's position and text to onItemClickListener.
 * The list is read on every bind and count, so the caller should not change it without notifying
 * the adapter.
 */
package com.live.paopao.friend.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.live.paopao.R

class ConsumerDetailLabelAdapter(val context: Context, private val dataList: List<String>) :
    RecyclerView.Adapter<ConsumerDetailLabelAdapter.ViewHolder>() {
    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val tvContent: TextView = itemView.findViewById<TextView>(R.id.tv_content)
    }

    /**
     * May stay unassigned, which makes taps do nothing; the click handler checks isInitialized
     * before reading it.
     */
    lateinit var onItemClickListener: OnItemClickListener

    interface OnItemClickListener {
        fun onItemClick(v: View, position: Int, content: String)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(
            LayoutInflater.from(context).inflate(R.layout.item_search_history, parent, false)
        )
    }

    override fun getItemCount(): Int {
        return dataList.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.tvContent.text = dataList[position]
        // The handler keeps the position from this bind, so the callback gets the index and text
        // the row was last bound with.
        holder.itemView.setOnClickListener {
            if (::onItemClickListener.isInitialized) {
                onItemClickListener.onItemClick(it, position, dataList[position])
            }
        }
    }
}
