/*
 * Shows a paged two-column grid of live items under a header with a banner pager. Pull-to-refresh
 * and load-more both change the shared page counter and call requestData, which fetches the page
 * on an io thread and handles the result on the main thread. Page 1 also ends the refresh and
 * rebuilds the banner, and every page goes through initRecyclerview. Banner auto-scrolling is a
 * timer subscription that setBanner restarts.
 */
package com.live.paopao.live.fragment

import androidx.recyclerview.widget.GridLayoutManager
import android.view.LayoutInflater
import android.view.View
import com.live.paopao.MyApplication
import com.live.paopao.R
import com.live.paopao.live.adapter.HomeLiveListAdapter
import com.live.paopao.live.adapter.ViewPagerAdapter
import com.live.paopao.live.bean.BannerlistItem
import com.live.paopao.live.bean.HomeLiveJsonBean
import com.live.paopao.live.bean.LiveListItem
import com.live.paopao.retrofit.RetrofitHelper
import com.live.paopao.util.DESUtrl
import com.live.paopao.util.SPUtils
import com.norrarel.paopao.framework.architecture.BaseFragment
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import kotlinx.android.synthetic.main.layout_main_live.*
import kotlinx.android.synthetic.main.layout_main_live_top.*
import java.util.ArrayList
import java.util.concurrent.TimeUnit

class MainNewFragment : BaseFragment() {

    /**
     * Current page, starting at 1; requestData reads it to build the query and to choose between
     * refresh and load-more handling.
     */
    private var index = 1

    /**
     * List last shown in the grid; initRecyclerview compares its size with the next response.
     */
    private var data: List<LiveListItem> = ArrayList<LiveListItem>()

    private lateinit var bannerAdapter: ViewPagerAdapter

    private lateinit var adapter: HomeLiveListAdapter


    override fun getLayoutId(): Int {
        return R.layout.layout_main_live
    }

    override fun initView() {

        rv_content.layoutManager = GridLayoutManager(context, 2)
        adapter = HomeLiveListAdapter(R.layout.item_home_live_list, data)
        rv_content.adapter = adapter

        // Refresh goes back to page 1, so its response also rebuilds the banner.
        refresh_layout.setOnRefreshListener {
            index = 1
            requestData()
        }

        // Load-more moves to the next page before requesting; on failure the error branch steps it
        // back, so a retry asks for the same page.
        adapter.loadMoreModule.setOnLoadMoreListener {
            ++index
            requestData()
        }

        val headerView = LayoutInflater.from(context).inflate(R.layout.layout_main_live_top, null)
        adapter.addHeaderView(headerView)



    }

    override fun initData() {
        index = 1
        refresh_layout.autoRefresh()
    }


    fun requestData() {
        val userGender: String = SPUtils.get(MyApplication.getContext(), "u_gender", "1") as String

        // For example, the third page gives the plain query "pageindex=3&pagesize=20", which is
        // encrypted before it is sent.
        val param = "pageindex=" + index + "&pagesize=20"

        val parame = DESUtrl.encryptDESWithId(param)
        RetrofitHelper.getInstance().getNewLiveList(parame)
            .subscribeOn(Schedulers.io())
            .unsubscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ response ->
                MyApplication.yonthState = response.yonthstate

                // Only page 1 ends the refresh and touches the banner; later pages leave the
                // running banner as it is.
                if (index == 1) {
                    refresh_layout.finishRefresh()
                    if (response.bannerlist!!.isNotEmpty()) {
                        banner.visibility = View.VISIBLE
                        bannerAdapter = ViewPagerAdapter(requireActivity(), response.bannerlist as MutableList<BannerlistItem>)
                        banner.adapter = bannerAdapter
                        setBanner()
                    } else {
                        banner.visibility = View.GONE
                    }
                }
                initRecyclerview(response)
            }, { throwable ->
                throwable.printStackTrace()
                // A failed refresh only ends the refresh; a failed load-more undoes the page
                // increment and marks load-more as failed.
                if (index == 1) {
                    refresh_layout.finishRefresh()
                } else {
                    --index
                    adapter.loadMoreModule.loadMoreFail()
                }
            })


    }

    private fun initRecyclerview(response: HomeLiveJsonBean) {
        val temp = response.livelist as MutableList<LiveListItem>
        // Each response replaces the whole list; after page 1, a list the same size as the one shown
        // is taken as the end, and loading more stops.
        if (index > 1 && temp.size == data.size) {
            //没有更多数据
            adapter.loadMoreModule.loadMoreEnd(false)
        } else {
            data = temp
            adapter.data.clear()
            adapter.addData(data)
            adapter.notifyDataSetChanged()
            adapter.loadMoreModule.loadMoreComplete()
        }

    }

    /**
     * Handle of the running banner timer; it is lateinit, so setBanner checks isInitialized before
     * disposing the previous one.
     */
    lateinit var subscribe: Disposable

    private fun setBanner() {
        if (this::subscribe.isInitialized) {
            if (!subscribe.isDisposed) {
                subscribe.dispose()
            }
        }

        // Emits 30000 ticks, the first at once and then one every 3000 ms, and repeat starts the
        // range again when it completes, so the timer runs until it is disposed.
        subscribe = Observable.intervalRange(0, 30000, 0, 3000, TimeUnit.MILLISECONDS)
            .subscribeOn(Schedulers.newThread())
            .unsubscribeOn(Schedulers.newThread())
            .observeOn(Schedulers.newThread())
            .repeat()
            .subscribe({
                // Ticks arrive off the main thread, so the page change is posted to the banner.
                banner.post {
                    try {
                        banner.currentItem = banner.currentItem + 1
                    } catch (e: Exception) {
                    }
                }
            }, { th ->
            })
    }



}
