/*
 * Shows a paged list of the users online in the current live room, fetched through RetrofitHelper
 * with an encrypted query string built from the shared middleware's params. Pull-to-refresh resets
 * pageindex to 1 and load-more increments it; both go through requestData. Its callback builds the
 * adapter on the first successful response and afterwards clears or appends rows. Tapping a row
 * writes that user's uid and hidestate into the middleware params, then opens UserCardFragment.
 * The middleware must be set before requestData runs, which initView ensures.
 */
package com.live.paopao.live.fragment

import android.view.View
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.live.paopao.R
import com.live.paopao.live.adapter.OnLineUserAdapter
import com.live.paopao.live.bean.UserlistItem
import com.live.paopao.lives.fragment.UserCardFragment
import com.live.paopao.lives.middleware.LiveMiddleware
import com.live.paopao.lives.viewmodel.MiddleWareViewModel
import com.live.paopao.retrofit.RetrofitHelper
import com.live.paopao.util.DESUtrl
import com.norrarel.paopao.framework.architecture.BaseFragment
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import kotlinx.android.synthetic.main.fragment_live_online_user_list.*

class LiveUserListFragment : BaseFragment(), OnItemClickListener {

    // Read by requestData for the room params and written by onItemClick, so other screens holding
    // the same instance see the selected user.
    private lateinit var middleware: LiveMiddleware

    override fun getLayoutId(): Int = R.layout.fragment_live_online_user_list

    // One-based page number sent with each request; it steps back on failure so the same page is
    // asked for again.
    var pageindex = 1

    override fun initView() {
        // The middleware may already have been set; otherwise take it from the activity's shared view model
        if (!this::middleware.isInitialized) {
            // The activity's view model must already hold a value here, since the !! throws
            // otherwise.
            middleware = ViewModelProvider(requireActivity()).get(MiddleWareViewModel::class.java).viewModel.value!!
        }
        rcy_online_user_list.layoutManager = LinearLayoutManager(context)
        refresh_layout.setOnRefreshListener {
            // Restarting at page 1 makes the callback clear the old rows before adding the new
            // ones.
            pageindex = 1
            requestData()
        }
    }

    override fun initData() {
        requestData()
    }

    fun requestData() {
        val getdis = middleware.params.anchorInfo.userId
        val access_token = middleware.params.roomId
        val starttime = middleware.params.liveLogId
        // The whole query string is encrypted and sent as one token argument.
        val dataParams = "liveuid=$getdis&roomid=$access_token&pageindex=$pageindex&livelogid=$starttime"
        var token: String? = null
        try {
            token = DESUtrl.encryptDESWithId(dataParams)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        RetrofitHelper.getInstance().getUserOnlineList(token!!)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    // Called on every successful response, so the refresh spinner stops whatever
                    // the code is.
                    refresh_layout.finishRefresh()
                    if (it.code == "1") {
                        // Only the first successful response builds the adapter and attaches the
                        // load-more listener; later responses reuse both.
                        if (!this::adapter.isInitialized) {
                            adapter = OnLineUserAdapter(R.layout.item_online_user_list, it.result.userlist!!.toMutableList())
                            adapter.setOnItemClickListener(this@LiveUserListFragment)
                            adapter.loadMoreModule.setOnLoadMoreListener {
                                pageindex++
                                requestData()
                            }
                            rcy_online_user_list.adapter = adapter
                            if (it.result.userlist.isEmpty()) {
                                adapter.setEmptyView(R.layout.layout_adapter_empty_view_tran)
                            }
                        } else {
                            if (pageindex == 1) {
                                adapter.data.clear()
                                adapter.notifyDataSetChanged()
                            }
                            // True when userlist is null or empty: a null list makes the safe call
                            // yield null, which is not false. For example, page 3 returning an
                            // empty list ends load-more, while page 1 returning one shows the
                            // empty view.
                            if (it.result.userlist?.isNullOrEmpty() != false) {
                                if (pageindex == 1) {
                                    adapter.setEmptyView(R.layout.layout_adapter_empty_view_tran)
                                } else {
                                    adapter.loadMoreModule.loadMoreEnd(false)
                                }
                            } else {
                                adapter.addData(it.result.userlist)
                                adapter.loadMoreModule.loadMoreComplete()
                            }
                        }
                    } else {
                        // A response code other than "1" ends load-more, so no further pages are
                        // requested.
                        if (this::adapter.isInitialized) {
                            adapter.loadMoreModule.loadMoreComplete()
                            adapter.loadMoreModule.loadMoreEnd(false)
                        }
                    }
                }, {
                    it.printStackTrace()
                    refresh_layout.finishRefresh()
                    // For example, if load-more fails on page 3, pageindex returns to 2 and the
                    // next load-more requests page 3 again.
                    if (pageindex > 1) {
                        pageindex--
                    }
                    if (this::adapter.isInitialized) {
                        adapter.loadMoreModule.loadMoreFail()
                    }
                })
    }

    // Created inside the requestData callback, so every use is guarded by isInitialized until the
    // first successful response.
    private lateinit var adapter: OnLineUserAdapter

    override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        val item = adapter.data[position] as UserlistItem
        // These params are set before the card dialog is shown.
        middleware.params.otherInfo.userId = item.uid
        middleware.params.otherInfo.hideState = item.hidestate
        UserCardFragment().show(requireActivity().supportFragmentManager, "userDialog")
    }
}
