/*
 * Shows a paged list of FollowYou entries fetched through postFollowMe, with pull-to-refresh and
 * load-more. requestData encrypts the current pageIndex, runs the call on the io scheduler and
 * handles the result on the main thread. The first response creates the adapter and wires item
 * clicks and load-more; later responses append rows, or replace them on page 1. pageIndex is
 * shared state: refresh resets it to 1, load-more increments it, and a failed load-more rolls it
 * back.
 */
package com.live.paopao.mail.fragment

import android.content.Intent
import android.text.TextUtils
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.chad.library.adapter.base.listener.OnLoadMoreListener
import com.live.paopao.R
import com.live.paopao.bean.FollowYou
import com.live.paopao.friend.activity.ConsumerDetailsActivity
import com.live.paopao.lives.activity.UserLiveActivity
import com.live.paopao.mail.adapter.FollowAdapter
import com.live.paopao.retrofit.RetrofitHelper
import com.live.paopao.util.DESUtrl
import com.live.paopao.util.ToastUtil
import com.norrarel.paopao.framework.architecture.BaseFragment
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshListener

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers
import kotlinx.android.synthetic.main.fragment_refresh_rcy.*

class FansFragment : BaseFragment(), View.OnClickListener, OnItemClickListener {
    override fun getLayoutId(): Int {
        return R.layout.fragment_refresh_rcy
    }

    override fun initData() {
        requestData()
    }

    override fun initView() {
        refresh_layout.setOnRefreshListener(object : OnRefreshListener {
            override fun onRefresh(refreshLayout: RefreshLayout) {
                // Resetting to the first page makes the success handler clear the old rows instead
                // of appending.
                pageIndex = 1
                requestData()
            }
        })
        rv_content.layoutManager = LinearLayoutManager(context)
    }

    // This 1-based page number is sent with each request and decides whether a response replaces
    // or appends rows.
    var pageIndex = 1
    fun requestData() {
        // If encryption throws, the request still goes out with this empty string.
        var encrypts: String = ""
        try {
            encrypts = DESUtrl.encryptDESWithId("pageindex=$pageIndex")
        } catch (e: Exception) {
            e.printStackTrace()
        }
        RetrofitHelper.getInstance().postFollowMe(encrypts)
            .subscribeOn(Schedulers.io())
            .unsubscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(Consumer { t: List<FollowYou>? ->
                refresh_layout.finishRefresh()
                // Only the first response builds the adapter, and load-more is wired only here, so
                // paging can start only after that first result arrives.
                if (!::adapter.isInitialized) {
                    adapter = FollowAdapter(R.layout.item_my_follow, t as MutableList<FollowYou>)
                    rv_content.adapter = adapter
                    if(t.isEmpty()){
                        adapter.setEmptyView(R.layout.layout_adapter_empty_view)
                    }
                    adapter.setOnItemClickListener(this)
                    adapter.loadMoreModule.setOnLoadMoreListener(object : OnLoadMoreListener {
                        override fun onLoadMore() {
                            pageIndex++
                            requestData()
                        }
                    })
                } else {
                    adapter.loadMoreModule.loadMoreComplete()
                    // On page 1, which is a refresh, the old rows are dropped before the new data
                    // is added.
                    if (pageIndex == 1) {
                        adapter.data.clear()
                        adapter.notifyDataSetChanged()
                    }
                    // Example: if page 3 returns an empty list, load-more is marked as ended; if
                    // page 1 is empty, the empty view is shown instead.
                    if (t == null || t.isEmpty()) {
                        if (pageIndex == 1) {
                            adapter.setEmptyView(R.layout.layout_adapter_empty_view)
                        } else {
                            adapter.loadMoreModule.loadMoreEnd(true)
                        }
                        return@Consumer
                    }
                    adapter.addData(t as MutableList<FollowYou>)

                }
            }, Consumer{
                refresh_layout.finishRefresh()
                // Only a failed load-more (page above 1) undoes the increment, so a retry asks for
                // the same page; e.g. a failure on page 3 sets pageIndex back to 2.
                if (::adapter.isInitialized && pageIndex > 1) {
                    pageIndex--
                    adapter.loadMoreModule.loadMoreFail()
                }
                it.printStackTrace()
            })

    }

    lateinit var adapter: FollowAdapter

    override fun onClick(view: View?) {
        when (view?.id) {

        }
    }

    override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        val followYou = adapter.data[position] as FollowYou
        // A user_status of "0" blocks navigation and shows a toast instead.
        if(followYou.user_status == "0"){
            ToastUtil.show("该用户由于违规被封禁")
        }else{
            // With no roomid, the detail screen opens with the userid; otherwise the live room is
            // launched with both ids.
            if(TextUtils.isEmpty(followYou.roomid)){
                var intent = Intent(activity, ConsumerDetailsActivity::class.java)
                intent.putExtra("touserid",  followYou.userid)
                requireActivity().startActivity(intent)
            }else{
                UserLiveActivity.launch(requireActivity(),followYou.userid!!,followYou.roomid!!)
            }
        }

    }

}
