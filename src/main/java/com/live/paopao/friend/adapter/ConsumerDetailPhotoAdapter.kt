/*
 * RecyclerView adapter that shows a list of PhotoBean images and reports taps with the photo's
 * URL. The locked flag is set once at construction and applies to every row. When locked, each row
 * shows a blurred image through ImgLoader with the lock icon visible. Otherwise each row loads the
 * plain image with Glide, showing noimg until it arrives.
 */
package com.live.paopao.friend.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.live.paopao.R
import com.live.paopao.bean.PhotoBean
import com.live.paopao.glide.ImgLoader

class ConsumerDetailPhotoAdapter(
    val context: Context,
    val dataList: List<PhotoBean>,
    val locked: Boolean = false
) :
    RecyclerView.Adapter<ConsumerDetailPhotoAdapter.ViewHolder>() {
    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val ivPhoto: ImageView = itemView.findViewById<ImageView>(R.id.iv_photo)
        val ivLock: ImageView = itemView.findViewById<ImageView>(R.id.iv_lock)
    }

    /**
     * Optional; when it is null, a tap does nothing.
     */
    var onItemClickListener: OnItemClickListener? = null

    interface OnItemClickListener {
        fun onItemClick(v: View, position: Int, content: String)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(
            LayoutInflater.from(context).inflate(R.layout.item_consumer_detail_photo, parent, false)
        )
    }

    override fun getItemCount(): Int {
        return dataList.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.itemView.setOnClickListener {
            onItemClickListener?.onItemClick(it, position, dataList[position].photourl)
        }
        // Both branches set the lock icon's visibility because a recycled holder keeps the
        // visibility from its previous binding.
        if (locked) {
            holder.ivLock.visibility = View.VISIBLE
            ImgLoader.displayBlur(dataList[position].photourl, holder.ivPhoto)
        } else {
            holder.ivLock.visibility = View.GONE
            Glide.with(holder.ivPhoto)
                .load(dataList[position].photourl)
                .placeholder(R.drawable.noimg)
                .into(holder.ivPhoto)
        }
    }
}
