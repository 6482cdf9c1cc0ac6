/*
 * Shows invite income records. Every row gets a Glide-loaded avatar, a nickname and a time. When
 * the adapter's type is 0, a row also shows the award in 泡币 and the payment count; any other type
 * hides those two fields. LoadMoreModule lets the list page in more records.
 */
package com.live.paopao.lives.adapter

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.LayoutRes
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions.bitmapTransform
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.live.paopao.R
import com.live.paopao.glide.CircleImageTransformation
import com.live.paopao.lives.bean.IncomeDetailBean

class InviteIncomeAdapter(@LayoutRes layoutResId: Int, data: MutableList<IncomeDetailBean.Result.BeanInfo>,private val type:Int) : BaseQuickAdapter<IncomeDetailBean.Result.BeanInfo, BaseViewHolder>(layoutResId, data), LoadMoreModule {
    override fun convert(helper: BaseViewHolder, item: IncomeDetailBean.Result.BeanInfo) {
        val ivAvatar = helper.getView<ImageView>(R.id.iv_avatar)
        val tvIncome = helper.getView<TextView>(R.id.tv_income)
        val tvRecharge = helper.getView<TextView>(R.id.tv_recharge)

        // The launcher head icon is shown while the avatar loads and if loading fails, and the
        // loaded bitmap passes through CircleImageTransformation.
        Glide.with(context)
                .load(item.avatar).placeholder(R.mipmap.icon_head_launcher)
                .error(R.mipmap.icon_head_launcher).apply(bitmapTransform(CircleImageTransformation(context))).into(ivAvatar)

        helper.setText(R.id.tv_name, item.nickname)
                .setText(R.id.tv_time,item.inserttime)

        if(type==0){
            tvIncome.visibility = View.VISIBLE
            tvRecharge.visibility = View.VISIBLE
            // For example, an awardpaobi of 30 reads "+30泡币". The recharge field shows
            // paypaobicount exactly as given.
            helper.setText(R.id.tv_income, "+${item.awardpaobi}泡币")
                    .setText(R.id.tv_recharge, item.paypaobicount)
        } else {
            tvIncome.visibility = View.GONE
            tvRecharge.visibility = View.GONE
        }
    }

}
