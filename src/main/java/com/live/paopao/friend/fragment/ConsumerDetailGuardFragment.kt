/*
 * Loads a paged list of guard entries between the logged-in user and the user on the detail
 * screen, and shows them in a RecyclerView. initView reads the current user id from shared
 * preferences, registers for FriendDetailEvent and gives the list a vertical layout. Each event
 * sets the other user's id and calls requestGuardList. That call builds the adapter from the first
 * response and appends later pages. Load-more raises pageIndex, and a failed later page lowers it
 * again. The EventBus registration made in initView lasts until onDestroy.
 */
package com.live.paopao.friend.fragment

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.live.paopao.R
import com.live.paopao.friend.event.FriendDetailEvent
import com.live.paopao.mine.adapter.GuardAdapter
import com.live.paopao.mine.bean.GuardlistItem
import com.live.paopao.retrofit.RetrofitHelper
import com.live.paopao.util.DESUtrl
import com.live.paopao.util.Logger
import com.live.paopao.util.SPUtils
import com.live.paopao.util.ToastUtil
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class ConsumerDetailGuardFragment : ConsumerDetailFragment() {

    private var userId: String? = null
    private var touserId: String? = null

    /**
     * One-based page number sent with each request; onEvent leaves it unchanged.
     */
    var pageIndex = 1
    override fun initView() {
        userId = SPUtils.get(requireActivity(), "u_id", "") as String
        EventBus.getDefault().register(this)
        requireView().findViewById<RecyclerView>(R.id.rv_guard).apply {
            layoutManager = LinearLayoutManager(requireActivity())
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: FriendDetailEvent) {
        val result = event.data.result
        touserId = result.userid
        requestGuardList()
    }

    fun requestGuardList() {
        var urlParams = ""
        // If encryption throws, the error is only logged and the request is still sent.
        try {
            // For example, userId "7", touserId "9" and page 2 encrypt the plain text
            // "userid=7&touserid=9&pageindex=2".
            urlParams =
                DESUtrl.encryptDES("userid=" + userId + "&touserid=" + touserId + "&pageindex=" + pageIndex)
        } catch (e: Exception) {
            Logger.e(e)
        }
        RetrofitHelper.getInstance().getGuardList(urlParams)
            .subscribeOn(Schedulers.io()).unsubscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ bean ->
                run {
                    (view?.findViewById<RecyclerView>(R.id.rv_guard))?.let { mRV ->
                        if (mRV.adapter == null) {
                            // The first response creates the adapter; bean and its guardlist are
                            // dereferenced with !! here.
                            val adapter = GuardAdapter(R.layout.item_my_guard, bean!!.guardlist as MutableList<GuardlistItem>)
                            adapter.loadMoreModule.setOnLoadMoreListener {
                                // The page is raised before the request, so the request asks for
                                // the next page.
                                pageIndex++
                                requestGuardList()
                            }
                            mRV.adapter = adapter
                            if (bean.guardlist!!.isEmpty()) {
                                adapter.setEmptyView(R.layout.layout_adapter_empty_view)
                            }
                        } else {
                            (mRV.adapter as GuardAdapter).also { adapter ->
                                if (bean.guardlist!!.isEmpty()) {
                                    // An empty result on page 1 shows the empty view; on a later
                                    // page it ends load-more instead.
                                    if (pageIndex == 1) {
                                        adapter.setEmptyView(R.layout.layout_adapter_empty_view)
                                    } else {
                                        adapter.loadMoreModule.loadMoreEnd(true)
                                    }
                                } else {
                                    // Clears the loading footer before the new page is appended to
                                    // the existing rows.
                                    adapter.loadMoreModule.loadMoreComplete()
                                    adapter.addData(bean.guardlist)
                                    adapter.notifyDataSetChanged()
                                }

                            }
                        }
                    }
                }

            }, { throwable ->
                Logger.e(throwable)
                ToastUtil.show("守护加载失败")
                // Rolling back lets a retry ask for the same page: if page 3 fails, pageIndex
                // returns to 2, and the next load-more raises it to 3 again.
                if (pageIndex > 1) {
                    pageIndex--
                    (view?.findViewById<RecyclerView>(R.id.rv_guard)?.adapter as? GuardAdapter)?.loadMoreModule?.loadMoreFail()
                }
            })
    }


    override fun onDestroy() {
        // Pairs with the registration in initView, so no further events reach this fragment.
        EventBus.getDefault().unregister(this)
        super.onDestroy()
    }

    override fun getLayoutId() = R.layout.fragment_consumer_deail_guard
}
