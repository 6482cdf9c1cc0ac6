/*
 * Shows answer options as a list and marks them from two stored indexes, the chosen row and the
 * correct row. `selectPosition` stores both indexes and redraws every row. `revert` stores them
 * without redrawing, so its values only show on the next bind.
 */
package com.live.paopao.mine.adapter

import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.live.paopao.R

class EvalutionAdapter(layoutId: Int, data: MutableList<String>): BaseQuickAdapter<String, BaseViewHolder>(layoutId, data),
    LoadMoreModule {
    /**
     * Both indexes start at -1, which matches no layout position, so every row starts with the
     * plain background and no icons.
     */
    private var position = -1
    private var rightId = -1
    override fun convert(helper: BaseViewHolder, item: String) {
        val rl_evalution = helper.getView<RelativeLayout>(R.id.rl_evalution)
        val iv_right = helper.getView<ImageView>(R.id.iv_right)
        val iv_wrong = helper.getView<ImageView>(R.id.iv_wrong)
        helper.setText(R.id.tv_evaluation, item)

        // The chosen row shows the right-selected style if it is also the correct row, otherwise
        // the wrong-selected style. For example, `selectPosition(2, 0)` gives row 2 the wrong
        // style and row 0 the right style.
        if(position == helper.layoutPosition){
            if(position == rightId){
                rl_evalution.setBackgroundResource(R.drawable.bg_evalution_right_sel)
                iv_right.visibility = View.VISIBLE
                iv_wrong.visibility = View.INVISIBLE
            }else{
                rl_evalution.setBackgroundResource(R.drawable.bg_evalution_wrong_sel)
                iv_right.visibility = View.INVISIBLE
                iv_wrong.visibility = View.VISIBLE
            }
        }else{
            // An unchosen correct row still shows the plain right style with its tick. All other
            // rows are reset to plain, which clears styles left on recycled views.
            if(rightId == helper.layoutPosition){
                rl_evalution.setBackgroundResource(R.drawable.bg_evalution_right)
                iv_right.visibility = View.VISIBLE
                iv_wrong.visibility = View.INVISIBLE
            }else{
                rl_evalution.setBackgroundResource(R.drawable.bg_evalution)
                iv_right.visibility = View.INVISIBLE
                iv_wrong.visibility = View.INVISIBLE
            }
        }
    }

    fun selectPosition(position: Int,rightId: Int) {
        this.position = position
        this.rightId = rightId
        notifyDataSetChanged()
    }
    fun revert(position: Int,rightId: Int) {
        this.position = position
        this.rightId = rightId
    }


}
