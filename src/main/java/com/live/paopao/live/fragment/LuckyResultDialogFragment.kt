/*
 * Shows a dialog for a list of ResultItem entries, choosing between a fallback layout and a
 * gift-list layout. getLayoutId picks the layout and sets type as a side effect. initView and
 * initData then read type to decide which button to wire and whether to build the list, so they
 * rely on getLayoutId having run first.
 */
package com.live.paopao.live.fragment

import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.live.paopao.R
import com.live.paopao.live.adapter.GiftResultShowAdapter
import com.live.paopao.live.bean.ResultItem
import com.norrarel.paopao.framework.architecture.BaseDialogFragment

class LuckyResultDialogFragment(private val result: List<ResultItem>, private val giftType: Int) :
    BaseDialogFragment(), View.OnClickListener {

    /**
     * 1:礼物列表
     */
    private var type = 1
    private lateinit var adapter: GiftResultShowAdapter
    override fun getLayoutId(): Int {
        // Only the first item is checked: an empty list, or a first item with giftid 0, selects
        // the fallback layout even if later items are valid.
        if (result.size == 0 || result[0].giftid == 0) {//异常状态
            type = 0
            return R.layout.fragment_lucky_result

        } else {
            type = 1
            return R.layout.fragment_lucky_result_normal
        }
    }

    override fun initView() {

        if (type == 0) {
            requireView().findViewById<TextView>(R.id.tv_continue).setOnClickListener(this)
        } else {
            requireView().findViewById<TextView>(R.id.tv_confirm).setOnClickListener(this)
        }

    }

    override fun initData() {
        // The isInitialized check keeps the adapter from being rebuilt on a repeated initData
        // call, and type 0 skips the list entirely.
        if (!this::adapter.isInitialized && type == 1) {
            adapter = GiftResultShowAdapter(R.layout.item_gift_result,result,giftType)
            // The column count follows the result count, capped at 4; for example, 3 results give
            // a 3-column grid and 7 results give 4 columns over two rows. A size of 0 cannot reach
            // this branch, because type would be 0.
            if (result.size==1){
                requireView().findViewById<RecyclerView>(R.id.rcy_gift_list).layoutManager = LinearLayoutManager(context)
            }else if (result.size==2){
                requireView().findViewById<RecyclerView>(R.id.rcy_gift_list).layoutManager = GridLayoutManager(context,2)
            }else if (result.size==3){
                requireView().findViewById<RecyclerView>(R.id.rcy_gift_list).layoutManager = GridLayoutManager(context,3)
            }else if (result.size>=4){
                requireView().findViewById<RecyclerView>(R.id.rcy_gift_list).layoutManager = GridLayoutManager(context,4)
            }
            requireView().findViewById<RecyclerView>(R.id.rcy_gift_list).adapter = adapter
        }
    }

    /**
     * Both buttons only close the dialog.
     */
    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.tv_continue -> {
                dismiss()
            }
            R.id.tv_confirm -> {
                dismiss()
            }
        }
    }
}
