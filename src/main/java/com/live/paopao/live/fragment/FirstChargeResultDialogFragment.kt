/*
 * Dialog that shows a list of GiftItem in a four-column grid and closes on confirm. The list comes
 * from the constructor. onSaveInstanceState and onCreate carry it through the bundle, so it
 * survives recreation, when the fragment is rebuilt with the empty default list.
 */
package com.live.paopao.live.fragment

import android.os.Bundle
import android.view.View

import androidx.recyclerview.widget.GridLayoutManager

import com.live.paopao.R
import com.live.paopao.live.adapter.FirstChargeResultShowAdapter
import com.live.paopao.live.bean.first.GiftItem
import com.norrarel.paopao.framework.architecture.BaseDialogFragment

import kotlinx.android.synthetic.main.fragment_first_charge_result.*

class FirstChargeResultDialogFragment(private var result: List<GiftItem> = emptyList()) : BaseDialogFragment(), View.OnClickListener {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Replaces the empty default list that a rebuild through the no-argument constructor
        // leaves.
        @Suppress("UNCHECKED_CAST")
        savedInstanceState?.let { result = it.getSerializable("result") as List<GiftItem> }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // The list is copied into an ArrayList because putSerializable needs a Serializable, and
        // the List type does not promise one.
        outState.putSerializable("result", ArrayList(result))
    }

    private var adapter: FirstChargeResultShowAdapter? = null

    override fun getLayoutId(): Int {
        return R.layout.fragment_first_charge_result
    }

    override fun initView() {
        tv_confirm.setOnClickListener(this)
    }

    override fun initData() {
        // The adapter is built once per instance from the list given to the constructor, or from the
        // one the saved state brings back.
        if (adapter == null) {
            adapter = FirstChargeResultShowAdapter(R.layout.item_first_charge_result_gift, result)
            // Four columns, so eight gifts fill two rows.
            rcy_gift_list.layoutManager = GridLayoutManager(context, 4)
            rcy_gift_list.adapter = adapter
        }


    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.tv_confirm -> {
                dismiss()
            }
        }
    }
}
