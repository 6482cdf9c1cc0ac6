/*
 * Binds one gift per row. It loads the gift image and shows an optional coloured tag. It writes
 * the cost with a 泡币 suffix and the name, outlines the row when checked, and shows a lock overlay
 * with its message when islock is "1". Every branch sets both the shown and the hidden state,
 * because the library reuses row views for other items.
 */
package com.live.paopao.lives.adapter

import android.graphics.Color
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.live.paopao.R
import com.live.paopao.lives.bean.ListItem

class LiveGiftAdapter(layoutId: Int, data: MutableList<ListItem>) :
    BaseQuickAdapter<ListItem, BaseViewHolder>(layoutId, data) {
    override fun convert(holder: BaseViewHolder, item: ListItem) {
        val iv_gift = holder?.getView<ImageView>(R.id.iv_gift)
        val rl_root = holder?.getView<RelativeLayout>(R.id.rl_root)
        val tv_tips= holder?.getView<TextView>(R.id.tv_tips)
        val iv_lock= holder?.getView<ImageView>(R.id.iv_lock)
        val tv_open= holder?.getView<TextView>(R.id.tv_open)
        // The non-null assertion throws if the layout has no iv_gift view.
        Glide.with(context).load(item?.img).into(iv_gift!!)
        // The tag appears only when tagname is neither null nor the empty string.
        if (item?.tagname!=null && item.tagname!=""){
            tv_tips?.visibility=View.VISIBLE
            tv_tips?.setText(item.tagname)

            // A null or empty textcolor falls back to the white resource.
            if (TextUtils.isEmpty(item.textcolor)) {
                tv_tips?.setTextColor(
                    ContextCompat.getColor(context,R.color.white)
                );
            } else {
                // Color.parseColor throws IllegalArgumentException for text it cannot read, such
                // as "abc", so a malformed value also falls back to white.
                try {
                    tv_tips?.setTextColor(Color.parseColor(item.textcolor));
                } catch (e: Exception) {
                    tv_tips?.setTextColor(
                        ContextCompat.getColor(context,R.color.white)
                    );
                }
            }

            // The background has no empty check. A null or malformed tagbgcolor makes parseColor
            // throw, and the catch then uses mandarinColor instead.
            try {
                tv_tips?.setBackgroundColor(Color.parseColor(item?.tagbgcolor))
            }catch (e:Exception){
                tv_tips?.setBackgroundColor(
                    ContextCompat.getColor(context,R.color.mandarinColor)
                );
            }
        }else{
            // Hiding the tag here stops a reused row from keeping the previous item's tag.
            tv_tips?.visibility=View.GONE
        }
        holder.setText(R.id.tv_cost,item?.cost.toString()+"泡币") .setText(R.id.tv_gift_name,item?.name);
        // Resource 0 clears the background, so a reused row never keeps another item's selection
        // outline.
        if (item?.checked == true){
            rl_root?.setBackgroundResource(R.drawable.shape_live_gift_select)
        }else{
            rl_root?.setBackgroundResource(0)
        }
        // Only the exact string "1" counts as locked. Any other value, including null, hides both
        // the lock icon and the open text.
        if (item?.islock=="1"){
            iv_lock?.visibility=View.VISIBLE
            tv_open?.visibility=View.VISIBLE
            tv_open?.setText(item?.markedWords)
        }else{
            iv_lock?.visibility=View.GONE
            tv_open?.visibility=View.GONE
        }
    }
}
