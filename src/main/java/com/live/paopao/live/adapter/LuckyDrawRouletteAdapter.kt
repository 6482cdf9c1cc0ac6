/*
 * Binds the lucky-draw grid, where each LuckyGiftBean's itemType chooses between a gift cell and
 * the start-button cell. Only gift cells get data in convert, so button cells show their layout as
 * inflated. For a gift cell, drawGift loads the image and fills a MarqueeView with two text views,
 * whose second line depends on type. It also shows the checked background when the item is
 * selected.
 */
package com.live.paopao.live.adapter

import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.live.paopao.R
import com.live.paopao.live.bean.LuckyGiftBean
import com.live.paopao.widget.MarqueeView

class LuckyDrawRouletteAdapter(list: MutableList<LuckyGiftBean>) :
    BaseMultiItemQuickAdapter<LuckyGiftBean, BaseViewHolder>(list) {


    companion object {
        const val gift = 0 //礼物列表
        const val button = 1 //开始抽奖
    }

    init {
        //绑定 item 类型
        addItemType(gift, R.layout.item_lucky_draw_lette)
        addItemType(button, R.layout.item_lucky_draw_lette_start)
    }

    override fun convert(helper: BaseViewHolder, item: LuckyGiftBean) {
        when (helper.itemViewType) {
            gift -> {
                drawGift(helper,item)
            }
        }
    }

    /**
     * Chooses the marquee's second line: 1, the default, shows giftstar, and any other value shows
     * cost. It is read only in drawGift, so a change applies to cells bound after setType.
     */
    private var type = 1
    fun setType(type : Int){
        this.type = type
    }
    private  fun drawGift(helper: BaseViewHolder, item: LuckyGiftBean){
        //gift
        val imageView = helper.getView<ImageView>(R.id.iv_gift)
        val ivCheckedBg = helper.getView<ImageView>(R.id.iv_checked_bg)
        //多行文字轮播
        val marqueeView = helper.getView<MarqueeView>(R.id.mq)

        Glide.with(context).load(item.img).apply(RequestOptions.circleCropTransform()).into(imageView)
        if (type==1){
            val name: View = LayoutInflater.from(context).inflate(R.layout.item_mq_text, null)
            val count: View = LayoutInflater.from(context).inflate(R.layout.item_mq_text, null)
            val tvName = name.findViewById<TextView>(R.id.text)
            val tvCount = count.findViewById<TextView>(R.id.text)
            // Flipping is stopped before the new views are handed over, since a recycled cell may
            // still be cycling the previous gift's lines. Each bind inflates two fresh views with
            // no parent.
            marqueeView.stopFlipping()
            tvName.text = item.giftName
            tvCount.text = item.giftstar

            val views: MutableList<View> = ArrayList()
            views.add(name)
            views.add(count)
            marqueeView.setViews(views)
        }else{
            val name: View = LayoutInflater.from(context).inflate(R.layout.item_mq_text, null)
            val price: View = LayoutInflater.from(context).inflate(R.layout.item_mq_text, null)
            val tvName = name.findViewById<TextView>(R.id.text)
            val tvPrice = price.findViewById<TextView>(R.id.text)
            marqueeView.stopFlipping()
            tvName.text = item.giftName
            tvPrice.text = item.cost

            val views: MutableList<View> = ArrayList()
            views.add(name)
            views.add(price)
            marqueeView.setViews(views)
        }

        // Selection comes only from the item's isChecked, so highlighting a cell means changing
        // the bean and rebinding that cell.
        ivCheckedBg.visibility = if (item.isChecked) View.VISIBLE else View.GONE
    }


}
