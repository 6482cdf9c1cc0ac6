/*
 * Binds a study video row with a numbered title, total duration, cover image and a finished or
 * pending icon.
 */
package com.live.paopao.mine.adapter

import android.widget.ImageView

import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.live.paopao.R
import com.live.paopao.mine.bean.VideolistItem

class StudyVideoAdapter(layoutId:Int,data:MutableList<VideolistItem>):
    BaseQuickAdapter<VideolistItem,BaseViewHolder>(layoutId,data){
    override fun convert(helper: BaseViewHolder, item: VideolistItem) {
        val iv_face = helper.getView<ImageView>(R.id.iv_face)
        val iv_status = helper.getView<ImageView>(R.id.iv_status)
        // Numbering is derived from the holder's layout position, so the row at position 0 reads
        // "1. " followed by the title.
        helper.setText(R.id.tv_video_title, (helper.layoutPosition + 1).toString() + ". " + item.title)
            .setText(R.id.tv_total_time, "总时长：" + item.videotimelength)
        Glide.with(context).load(item.imgurl).into(iv_face)
        // Only state 1 counts as finished. Every other value, including 0, gets the pending icon.
        if (item.state == 1) {
            iv_status.setImageResource(R.mipmap.icon_study_finish)
        } else {
            iv_status.setImageResource(R.mipmap.icon_study_need)
        }
    }
}
