/*
 * Shows search-history strings in a RecyclerView and passes taps to a listener. Each row's click
 * handler reads onItemClickListener during binding. The listener must therefore be assigned before
 * the first bind, because reading the lateinit field earlier throws.
 */
package com.live.paopao.friend.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.live.paopao.R

class SearchHistoryAdapter(val context : Context, val dataList : List<String>) : RecyclerView.Adapter<SearchHistoryAdapter.ViewHolder>() {

    lateinit var onItemClickListener : OnItemClickListener

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_search_history, parent, false))
    }

    override fun getItemCount(): Int {
        return dataList.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.tvContent.text = dataList.get(position)
        // The listener is copied into a local once per bind, so a listener assigned later does not
        // reach rows that are already bound.
        val itemClickListener = onItemClickListener
        holder.itemView.setOnClickListener {
            itemClickListener.let { listener ->
                listener.onItemClick(it, position, dataList[position])
            }
        }
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val tvContent : TextView
        init {
            tvContent = itemView.findViewById(R.id.tv_content)
        }
    }

    interface OnItemClickListener{
        fun onItemClick(v : View, position : Int, content : String)
    }
}
