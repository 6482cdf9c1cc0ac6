/*
 * Lists coin records from data.popcashlist of the activity-scoped CoinViewModel. initData gets the
 * view model, builds the list once, then builds it again each time the view model's type LiveData
 * emits. The adapter is created once per fragment instance and attached again to a recreated
 * RecyclerView. The list stays hidden while popcashlist is null.
 */
package com.live.paopao.mine.fragment

import android.view.View
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import com.live.paopao.R
import com.live.paopao.mine.adapter.CoinAdapter
import com.live.paopao.mine.viewmodel.CoinViewModel
import com.norrarel.paopao.framework.architecture.BaseFragment
import kotlinx.android.synthetic.main.fragment_no_refresh_full_recyclerview.*

class CoinWalletFragment : BaseFragment() {

    override fun getLayoutId(): Int =  R.layout.fragment_no_refresh_full_recyclerview

    override fun initView() {
        rcy_full.layoutManager  = LinearLayoutManager(context)
    }

    override fun initData() {
        // Stays hidden until initRecyclerview finds a non-null list.
        rcy_full.visibility = View.GONE

        // Obtains the view model only once per fragment instance.
        if(!this::viewModel.isInitialized){
            viewModel = ViewModelProvider(requireActivity()).get(CoinViewModel::class.java)
        }
        // observe also delivers the current type value if one is set, so this can run twice on
        // entry, the second time through the reuse branch.
        initRecyclerview()
        // Observes with the view lifecycle as owner, so the observer stays active only as long as
        // the view does.
        viewModel.type.observe(viewLifecycleOwner, Observer {
            initRecyclerview()
        })
    }

    private fun initRecyclerview(){
        viewModel.data.value?.popcashlist?.let { popList ->
            if(!this::adapter.isInitialized){
                rcy_full.visibility = View.VISIBLE
                adapter = CoinAdapter(R.layout.item_coin,popList)
                rcy_full.adapter = adapter
                // An empty list shows the empty-state layout instead of blank space.
                if (adapter.data.isEmpty()) {
                    adapter.setEmptyView(R.layout.layout_adapter_empty_view)
                }
            } else {
                rcy_full.visibility = View.VISIBLE
                // A recreated view has a new rcy_full with no adapter, so the kept one is attached
                // again; the identity check skips the reset when it is already attached.
                if (rcy_full.adapter !== adapter) {
                    rcy_full.adapter = adapter
                }
            }
        } ?: run {
            // A null data value or a null list both hide the list.
            rcy_full.visibility = View.GONE
        }
    }

    // Both fields are lateinit and guarded by isInitialized checks above.
    private lateinit var viewModel : CoinViewModel
    private lateinit var  adapter : CoinAdapter

}
