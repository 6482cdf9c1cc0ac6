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
        // Stays hidden until a non-null popcashlist is available.
        rcy_full.visibility = View.GONE

        // Runs the setup only once per fragment instance, so the observer is not registered again
        // when the data is reloaded.
        if(!this::viewModel.isInitialized){
            viewModel = ViewModelProvider(requireActivity()).get(CoinViewModel::class.java)
            initRecyclerview()
            // Observes with the activity as owner, so the observer stays active as long as the
            // activity does.
            viewModel.type.observe(requireActivity(), Observer {
                initRecyclerview()
            })
        }
    }

    private fun initRecyclerview(){
        viewModel.data.value?.popcashlist?.let { popList ->
            if(!this::adapter.isInitialized){
                rcy_full.visibility = View.VISIBLE
                adapter = CoinAdapter(R.layout.item_coin,popList)
                rcy_full.adapter = adapter
                if (adapter.data.isEmpty()) {
                    adapter.setEmptyView(R.layout.layout_adapter_empty_view)
                }
            }
        } ?: run {
            rcy_full.visibility = View.GONE
        }
    }

    private lateinit var viewModel : CoinViewModel
    private lateinit var  adapter : CoinAdapter

}
