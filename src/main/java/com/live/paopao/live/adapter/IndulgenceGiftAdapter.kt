/*
 * Binds each pay-tier item into a card: a title image, a hand image on alternating sides, a
 * three-column grid of its gifts through IndulgenceGiftShowAdapter, and a claim button. canGetGift
 * and showBackground are mutable adapter-wide flags read on every bind, so a change shows only
 * once rows are bound again. Because rows are recycled, each bind first clears what an earlier
 * item left: it cancels any pulse animation kept in the button's tag and restores its scale before
 * deciding whether to start a new one.
 */
package com.live.paopao.live.adapter

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.live.paopao.R
import com.live.paopao.live.bean.special.GiftlistItem
import com.live.paopao.live.bean.special.PaycountgiftItem
import com.live.paopao.widget.BookCard
import com.norrarel.paopao.framework.utils.DisplayUtil

class IndulgenceGiftAdapter(
    layout: Int, datas: List<PaycountgiftItem>,
    var canGetGift: Boolean, var showBackground: Boolean
) :
    BaseQuickAdapter<PaycountgiftItem, BaseViewHolder>(layout, datas.toMutableList()) {

    companion object {
        const val GET_GIFT = R.drawable.shape_gift_show_get_bg
        const val GOT_GIFT = R.drawable.shape_gift_show_got_bg
    }

    override fun convert(holder: BaseViewHolder, item: PaycountgiftItem) {
        val mPayTitleImg = holder.getView<ImageView>(R.id.iv_pay_gift)
        val mRealPayHandLeft = holder.getView<ImageView>(R.id.iv_left)
        val mRealPayHandRight = holder.getView<ImageView>(R.id.iv_right)
        val mRealGiftRcy = holder.getView<RecyclerView>(R.id.rcy_real_gift)
        val mState = holder.getView<TextView>(R.id.tv_free_confirm)
        val rightBg = holder.getView<BookCard>(R.id.book_card)

        val mContentLayout = holder.getView<View>(R.id.view_background)
        // showBackground chooses one of two exclusive backgrounds: the BookCard when true, the
        // plain view_background otherwise.
        if (showBackground){
            rightBg.visibility = View.VISIBLE
            mContentLayout.visibility = View.GONE
        }else{
            rightBg.visibility = View.GONE
            mContentLayout.visibility = View.VISIBLE
        }

        Glide.with(context).load(item.paytitleimg).into(mPayTitleImg)
        // A new layout manager and child adapter are built on every bind, so the inner grid always
        // holds this item's giftlist.
        mRealGiftRcy.layoutManager = GridLayoutManager(context, 3)
        mRealGiftRcy.adapter = context?.let {
            IndulgenceGiftShowAdapter(
                R.layout.item_indulgence_real_gift,
                item.giftlist as MutableList<GiftlistItem>
            )
        }

        (mState.getTag(R.id.tv_free_confirm) as? AnimatorSet)?.cancel()
        mState.setTag(R.id.tv_free_confirm, null)
        // Scale is reset because a cancelled animator leaves the button at its current scale, and
        // a recycled row could otherwise show it enlarged.
        mState.scaleX = 1f
        mState.scaleY = 1f
        if (item.state == "2") {
            //已领取
            mState.setBackgroundResource(GOT_GIFT)
            mState.text = "已领取"
        } else {
            mState.setBackgroundResource(GET_GIFT)
            mState.text = "立即领取"
            // The pulse runs only for unclaimed items while canGetGift is true. Scale goes 1 → 1.1
            // → 1 each second and repeats forever, and the set is stored in the tag so the next
            // bind of this view can cancel it.
            if (canGetGift) {
                val animatorSet = AnimatorSet()
                val scaleX = ObjectAnimator.ofFloat(mState, "scaleX", 1f, 1.1f, 1f)
                val scaleY = ObjectAnimator.ofFloat(mState, "scaleY", 1f, 1.1f, 1f)
                scaleX.repeatCount = ValueAnimator.INFINITE
                scaleY.repeatCount = ValueAnimator.INFINITE
                animatorSet.duration = 1000
                animatorSet.play(scaleX).with(scaleY)
                animatorSet.start()
                mState.setTag(R.id.tv_free_confirm, animatorSet)
            }
        }

        // The side alternates by the item's index in data: index 0 shows the left hand with
        // showLeft = false, and index 1 shows the right hand with showLeft = true.
        if (data.indexOf(item) % 2 == 0) {
            rightBg.showLeft = false
            mRealPayHandLeft.visibility = View.VISIBLE
            mRealPayHandRight.visibility = View.GONE
            Glide.with(context).load(item.payhandimg).into(mRealPayHandLeft)
        } else {
            rightBg.showLeft = true
            mRealPayHandLeft.visibility = View.GONE
            mRealPayHandRight.visibility = View.VISIBLE
            Glide.with(context).load(item.payhandimg).into(mRealPayHandRight)
        }
        rightBg.setBackgroundColor(item.backcolor)

        // More than three gifts need a second row in the three-column grid, so the content area
        // grows. For example, 4 gifts give 450dp and 3 gifts give 300dp.
        if (item.giftlist.size > 3) {
            val params = mContentLayout.layoutParams
            params.height = DisplayUtil.dp2px(context, 450F)
            mContentLayout.layoutParams = params
        } else {
            val params = mContentLayout.layoutParams
            params.height = DisplayUtil.dp2px(context, 300F)
            mContentLayout.layoutParams = params
        }
    }
}
