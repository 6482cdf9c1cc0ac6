/*
 * Shows a dialog for one rank group: its title, then a monthly row and a weekly row. A row that
 * has an entry shows an image loaded by Glide and the entry's remark text, and a row without one
 * is hidden. Tapping the cancel view calls the callBack lambda.
 */
package com.live.paopao.main.fragment

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.bumptech.glide.Glide
import com.live.paopao.R
import com.live.paopao.main.bean.LiveNoticeBean
import com.norrarel.paopao.framework.architecture.BaseDialogFragment

class TitleDialog(val rank: LiveNoticeBean.LiveRank) : BaseDialogFragment(),View.OnClickListener {

    override fun getLayoutId(): Int {
        return R.layout.title_dialog
    }

    override fun onClick(v: View) {
        if (v.id == R.id.tv_cancel) {
            callBack()
        }
    }

    /**
     * The caller must assign this before the cancel view can be tapped, because an unassigned
     * lateinit throws UninitializedPropertyAccessException.
     */
    lateinit var callBack : () -> Unit

    override fun initView() {
        requireView().findViewById<TextView>(R.id.tv_cancel).setOnClickListener(this)
    }

    override fun initData() {
        val tvTitle = requireView().findViewById<TextView>(R.id.tv_title)
        tvTitle.text = rank.title
        // Both entries are read into locals once, so the null checks smart-cast them to non-null
        // Rank inside each branch.
        val monthRank = rank.monthRank
        val weekRank = rank.weekRank
        if (monthRank != null) {
            requireView().findViewById<LinearLayout>(R.id.ll_month).visibility = View.VISIBLE
            // Glide.with(requireActivity()) ties the load to the host activity's lifecycle, and
            // requireActivity throws if the fragment is not attached.
            Glide.with(requireActivity()).load(monthRank.rankImg).into(requireView().findViewById<ImageView>(R.id.iv_month_img))
            val tvMonthName = requireView().findViewById<TextView>(R.id.tv_month_name)
            tvMonthName.text = monthRank.rankRemark
        } else {
            requireView().findViewById<LinearLayout>(R.id.ll_month).visibility = View.GONE
        }
        if (weekRank != null) {
            requireView().findViewById<LinearLayout>(R.id.ll_week).visibility = View.VISIBLE
            Glide.with(requireActivity()).load(weekRank.rankImg).into(requireView().findViewById<ImageView>(R.id.iv_week_img))
            val tvWeekName = requireView().findViewById<TextView>(R.id.tv_week_name)
            tvWeekName.text = weekRank.rankRemark
        } else {
            requireView().findViewById<LinearLayout>(R.id.ll_week).visibility = View.GONE
        }
    }
}
