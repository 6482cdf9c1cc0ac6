/*
 * Dialog that lists the given gifts in a horizontal RecyclerView; the confirm button only
 * dismisses it.
 */
package com.live.paopao.live.fragment

import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.live.paopao.R
import com.live.paopao.live.adapter.IndulgenceResultShowAdapter
import com.live.paopao.live.bean.special.GiftlistItem
import com.norrarel.paopao.framework.architecture.BaseDialogFragment

/**
 * Shows the received gifts in one horizontal row. The list is fixed at construction, and a rebuilt
 * dialog reads it back from its saved state.
 */
class IndulgenceResultDialogFragment(private var result: List<GiftlistItem> = emptyList()) : BaseDialogFragment(), View.OnClickListener {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Restoring here, before initData runs, means the adapter is built from the saved list
        // instead of the empty default.
        @Suppress("UNCHECKED_CAST")
        savedInstanceState?.let { result = it.getSerializable("result") as List<GiftlistItem> }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Copied into an ArrayList because putSerializable needs a Serializable value, and the
        // List type alone does not promise one.
        outState.putSerializable("result", ArrayList(result))
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_first_charge_result
    }

    private lateinit var adapter: IndulgenceResultShowAdapter
    private lateinit var callBack: (() -> Unit)
    override fun initView() {
        requireView().findViewById<TextView>(R.id.tv_confirm).setOnClickListener(this)

    }

    override fun initData() {
        // Guarded so a repeated initData call does not build and attach a second adapter.
        if (!::adapter.isInitialized) {
            adapter = IndulgenceResultShowAdapter(R.layout.item_first_charge_result_gift, result)
            requireView().findViewById<RecyclerView>(R.id.rcy_gift_list).layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
            requireView().findViewById<RecyclerView>(R.id.rcy_gift_list).adapter = adapter
        }

    }


    override fun onClick(view: View?) {
        when (view?.id) {
            R.id.tv_confirm -> {
                dismiss()
            }
        }
    }

    /**
     * The stored callback is not saved with the fragment and is not run by onClick here.
     */
    fun setCallBack(callBack: () -> Unit) {
        this.callBack = callBack

    }
}
