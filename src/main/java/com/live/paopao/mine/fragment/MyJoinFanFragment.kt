/*
 * Shows the fan teams the user has joined as a paged list, one request per page, appending on
 * scroll. initData gets the activity-scoped PacketViewModel once and fetches page 1. The first
 * response creates the adapter, attaches it and registers load-more, which raises page and calls
 * requestData again. Later responses append, end paging, or show the empty view on page 1. Tapping
 * a row opens FansActivity with that row's uid.
 */
package com.live.paopao.mine.fragment

import android.content.Intent
import android.view.View
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.chad.library.adapter.base.listener.OnLoadMoreListener
import com.live.paopao.R
import com.live.paopao.bean.MyJoinFansTeamListBean
import com.live.paopao.mine.activity.FansActivity
import com.live.paopao.mine.adapter.JoinFansAdapter
import com.live.paopao.mine.viewmodel.PacketViewModel
import com.live.paopao.retrofit.RetrofitHelper
import com.live.paopao.util.DESUtrl
import com.norrarel.paopao.framework.architecture.BaseFragment
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers

class MyJoinFanFragment : BaseFragment(), OnItemClickListener {
    override fun getLayoutId(): Int {
        return R.layout.fragment_no_refresh_full_recyclerview
    }

    override fun initView() {
        requireView().findViewById<RecyclerView>(R.id.rcy_full).layoutManager = LinearLayoutManager(context)
    }

    lateinit var adapter: JoinFansAdapter
    lateinit var viewModel: PacketViewModel
    /**
     * 1-based page number sent as pageindex; the error handler lowers it after a failed load-more,
     * so a retry asks for the same page again.
     */
    var page = 1
    private val disposables = CompositeDisposable()

    override fun onDestroyView() {
        // Disposing pending requests keeps a late response from reaching the success handler,
        // which calls requireView() and would throw once the view is gone.
        disposables.clear()
        super.onDestroyView()
    }

    override fun initData() {
        // The guard keeps the existing view model reference when initData runs again.
        if (!::viewModel.isInitialized) {
            viewModel = ViewModelProvider(requireActivity()).get(PacketViewModel::class.java)
        }
        requestData()
    }


    fun requestData() {
        var params = ""
        try {
            params = DESUtrl.encryptDESWithId("pageindex=" + page)
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }
        disposables.add(RetrofitHelper.getInstance().getMyJoinFansTeamList(params)
            .subscribeOn(Schedulers.io())
            .unsubscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(Consumer<MyJoinFansTeamListBean> {
                // The first successful response builds the adapter around its own list, so page 1
                // is shown without addData; every later response takes the else branch.
                if (!::adapter.isInitialized) {
                    adapter = JoinFansAdapter(
                        R.layout.item_my_join_fans,
                        it!!.list as MutableList<MyJoinFansTeamListBean.ListBean>
                    )
                    adapter.setOnItemClickListener(this)
                    adapter.loadMoreModule.setOnLoadMoreListener(object : OnLoadMoreListener {
                        override fun onLoadMore() {
                            // Page is raised before the request, e.g. after page 2 has loaded,
                            // reaching the end sends pageindex=3.
                            page++
                            requestData()
                        }
                    })
                    requireView().findViewById<RecyclerView>(R.id.rcy_full).adapter = adapter
                    if (it.list.isEmpty()) {
                        adapter.setEmptyView(R.layout.layout_adapter_empty_view)
                    }
                } else {
                    // An empty result on page 1 means there is no data at all, so the empty view
                    // is shown; on a later page it ends paging.
                    if (it.list.isEmpty()) {
                        if (page == 1) {
                            adapter.setEmptyView(R.layout.layout_adapter_empty_view)
                        } else {
                            adapter.loadMoreModule.loadMoreEnd(true)
                        }
                    } else {
                        adapter.addData(it.list)
                        // Marking the load complete lets the next scroll to the end trigger
                        // another page.
                        adapter.loadMoreModule.loadMoreComplete()
                    }
                    adapter.notifyDataSetChanged()
                }

            }, Consumer {
                // Only a failed load-more rolls the page back and marks the footer as failed; a
                // failed first page is only logged.
                if (page > 1) {
                    page--
                    adapter.loadMoreModule.loadMoreFail()
                }
                it.printStackTrace()
            }))
    }

    override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        // The cast holds because this adapter is only ever given ListBean items.
        var bean = adapter.data[position] as MyJoinFansTeamListBean.ListBean
        var intent = Intent(requireActivity(), FansActivity::class.java)
        intent.putExtra("userId", bean.uid)
        requireActivity().startActivity(intent)
    }
}
