/*
 * Shows a paged two-column list of live rooms under a header that holds a rotating banner, a top
 * grid and a horizontal voice list. Pull-to-refresh sets the shared page counter index to 1 and
 * load-more increments it. Both then call requestData, which sends gender and page as an encrypted
 * query string. On success, the header parts are rebuilt only when index is 1, and the main list
 * is replaced. The banner auto-advance is a timer subscription that is disposed before a new one
 * is started.
 */
package com.live.paopao.live.fragment

import android.view.LayoutInflater
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.live.paopao.MyApplication
import com.live.paopao.R
import com.live.paopao.live.adapter.HomeLiveListAdapter
import com.live.paopao.live.adapter.HomeLiveVoiceAdapter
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

/**
 * MainFragment-推荐Fragment
 */
class MainRecommendFragment : BaseFragment() {

    /**
     * Banner timer subscription, created in setBanner and replaced on each first-page load.
     */
    private lateinit var subscribe: Disposable
    /**
     * Current page number, where 1 is the first page; it decides whether a response rebuilds the
     * header and whether a failure rolls the page back.
     */
    private var index = 1
    /**
     * Last list applied to the adapter; its size is compared with the next response to detect the
     * end of the data.
     */
    private var data: MutableList<LiveListItem> = ArrayList()
    private lateinit var adapter: HomeLiveListAdapter
    private lateinit var bannerAdapter : ViewPagerAdapter

    override fun getLayoutId(): Int {
        return R.layout.layout_main_live
    }

    override fun initView() {
        rv_content.layoutManager = GridLayoutManager(context, 2)
        adapter = HomeLiveListAdapter(R.layout.item_home_live_list, data)
        rv_content.adapter = adapter
        refresh_layout.setOnRefreshListener {
            index = 1
            requestData()
        }
        adapter.loadMoreModule.setOnLoadMoreListener {
            index++
            requestData()
        }
        //轮播图和热门、音聊
        val topView = LayoutInflater.from(context).inflate(R.layout.layout_main_live_top, null)
        // The header holds the banner, top grid and voice list, so it scrolls with the room list
        // above the first grid row.
        adapter.addHeaderView(topView)
    }

    override fun initData() {
        index = 1
        // Triggers the refresh listener, so the first load goes through the same path as
        // pull-to-refresh.
        refresh_layout.autoRefresh()
    }

    private fun requestData() {
        // The gender is read from preferences and defaults to "1" when unset.
        val u_gender = SPUtils.get(MyApplication.getContext(), "u_gender", "1") as String
        val param =
            DESUtrl.encryptDESWithId("gender=" + u_gender + "&pageindex=" + index + "&pagesize=20")
        RetrofitHelper.getInstance().getLiveList(param)
            .subscribeOn(Schedulers.io())
            .unsubscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ response: HomeLiveJsonBean ->
                MyApplication.yonthState = response.yonthstate
                if (index == 1) {
                    refresh_layout.finishRefresh()
                    //轮播图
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
            }) { e: Throwable ->
                e.printStackTrace()
                if (index == 1) {
                    refresh_layout.finishRefresh()
                } else {
                    // Restores the page number, so the next load-more retries the same page.
                    index--
                    adapter.loadMoreModule.loadMoreFail()
                }
            }
    }

    //热门和音聊
    private fun initRecyclerview(response: HomeLiveJsonBean) {
        //热门和音聊只在第一页有
        if (index == 1) {
            // The top grid gets a fresh adapter on every first-page load instead of updated data.
            val toplist = response.toplist as MutableList<LiveListItem>
            rcy_top.layoutManager = GridLayoutManager(context, 2)
            val topAdapter = HomeLiveListAdapter(R.layout.item_home_live_list, toplist)
            rcy_top.adapter = topAdapter
            val voicelist = response.twolist as MutableList<LiveListItem>
            if (voicelist.isEmpty()) {
                tv_title.visibility = View.GONE
            } else {
                tv_title.visibility = View.VISIBLE
                rcy_voice_list.layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
                // A single voice room uses a separate item layout.
                if (voicelist.size == 1) {
                    val voiceAdapter = HomeLiveVoiceAdapter(R.layout.item_home_live_voice_list_one, voicelist)
                    rcy_voice_list.adapter = voiceAdapter
                } else {
                    val voiceAdapter = HomeLiveVoiceAdapter(R.layout.item_home_live_voice_list,voicelist)
                    rcy_voice_list.adapter = voiceAdapter
                }
            }
        }
        val livelist = response.livelist as MutableList<LiveListItem>
        //如果当前集合与已经在的数据一致.则没有更多数据
        if (index != 1 && livelist.size == data.size) {
            adapter.loadMoreModule.loadMoreEnd()
        } else {
            data = livelist
            adapter.data.clear()
            adapter.addData(livelist)
            adapter.notifyDataSetChanged()
            adapter.loadMoreModule.loadMoreComplete()
        }
    }

    //开启横幅定时轮播
    private fun setBanner() {
        // Disposes the previous timer so repeated refreshes do not stack several auto-advance
        // timers.
        if (this::subscribe.isInitialized) {
            if (subscribe != null) {
                if (!subscribe.isDisposed) {
                    subscribe.dispose()
                }
            }
        }
        // Emits 30000 ticks, the first at once and then one every 3000 ms; repeat() restarts the
        // sequence when it completes.
        subscribe = Observable.intervalRange(0, 30000, 0, 3000, TimeUnit.MILLISECONDS)
            .subscribeOn(Schedulers.newThread())
            .unsubscribeOn(Schedulers.newThread())
            .observeOn(Schedulers.newThread())
            .repeat()
            .subscribe({
                // Ticks arrive on a background thread, so the page change is posted to the
                // banner's UI thread; exceptions there are ignored.
                banner.post {
                    try {
                        banner.currentItem = banner.currentItem + 1
                    } catch (e: Exception) {
                    }
                }
            }) { }
    }

}
