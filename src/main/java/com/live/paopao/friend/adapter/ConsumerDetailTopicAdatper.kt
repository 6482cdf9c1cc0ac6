/*
 * RecyclerView adapter that shows topic strings as rows of item_search_history. Tapping a row
 * passes its position and text to onItemClickListener. The listener is read during binding, so
 * assign it before the list first lays out.
 */
package com.live.paopao.friend.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.live.paopao.R

class ConsumerDetailTopicAdatper(val context: Context, val dataList: List<String>) :
    RecyclerView.Adapter<ConsumerDetailTopicAdatper.ViewHolder>() {
    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val tvContent: TextView = itemView.findViewById<TextView>(R.id.tv_content)
    }

    lateinit var onItemClickListener: OnItemClickListener

    interface OnItemClickListener {
        fun onItemClick(v: View, position: Int, content: String)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val itemView = LayoutInflater.from(context).inflate(R.layout.item_search_history, parent, false)
        return ViewHolder(itemView)
    }

    override fun getItemCount(): Int {
        return dataList.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.tvContent.text = dataList[position]
        // Reading the lateinit here throws if no listener has been assigned yet. Each row keeps
        // the listener captured at its latest bind, so a replacement reaches only rows bound after
        // it.
        val listener = onItemClickListener
        holder.itemView.setOnClickListener {
            listener?.onItemClick(it, position, dataList[position])

        }
    }
}
