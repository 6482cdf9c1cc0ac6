/*
 * Shows the other_red list from a CoinViewModel scoped to the activity, so it shares that state
 * with other fragments of the same activity. The list stays hidden until the data holds other_red,
 * and it is checked again on each change of viewModel.type. The adapter is built once and
 * reattached when the view is recreated.
 */
package com.live.paopao.mine.fragment

import android.view.View
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.live.paopao.R
import com.live.paopao.mine.adapter.MyWalletAdapter
import com.live.paopao.mine.viewmodel.CoinViewModel
import com.norrarel.paopao.framework.architecture.BaseFragment

class MyCoinWalletFragment : BaseFragment() {

    private lateinit var adapter: MyWalletAdapter
    private lateinit var viewModel: CoinViewModel

    override fun getLayoutId(): Int = R.layout.fragment_no_refresh_full_recyclerview

    override fun initView() {
        view!!.findViewById<RecyclerView>(R.id.rcy_full).layoutManager = LinearLayoutManager(context)
    }

    override fun initData() {
        view!!.findViewById<RecyclerView>(R.id.rcy_full).visibility = View.GONE
        // Gets the ViewModel only once, even when initData runs again after the view is rebuilt.
        if (!::viewModel.isInitialized) {
            viewModel = ViewModelProvider(requireActivity()).get(CoinViewModel::class.java)
        }
        initRecyclerview()
        // Only type is observed, so a change to data alone does not refresh the list;
        // viewLifecycleOwner ends the observation when the view is destroyed.
        viewModel.type.observe(viewLifecycleOwner, Observer {
            initRecyclerview()
        })
    }

    private fun initRecyclerview() {
        if (viewModel.data.value?.other_red == null) {
            view!!.findViewById<RecyclerView>(R.id.rcy_full).visibility = View.GONE
        } else {
            view!!.findViewById<RecyclerView>(R.id.rcy_full).visibility = View.VISIBLE
            if (!::adapter.isInitialized) {
                // The adapter keeps the list it was built with, and a later other_red list is not
                // passed to it.
                adapter = MyWalletAdapter(R.layout.item_coin, viewModel.data.value!!.other_red)
                view!!.findViewById<RecyclerView>(R.id.rcy_full).adapter = adapter
                if (adapter.data.isEmpty()) {
                    adapter.setEmptyView(R.layout.layout_adapter_empty_view)
                }
            } else if (view!!.findViewById<RecyclerView>(R.id.rcy_full).adapter !== adapter) {
                view!!.findViewById<RecyclerView>(R.id.rcy_full).adapter = adapter
            }
        }
    }

}
