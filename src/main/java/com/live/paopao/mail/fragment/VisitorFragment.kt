/*
 * Shows a paged list of visitors fetched from the server. Pull-to-refresh goes back to page one,
 * and load-more moves to the next page. initView wires the refresh layout and list, and initData
 * gets the activity-scoped view model before the first request. requestData passes "pageindex=N"
 * through DESUtrl.encryptDESWithId and fetches on an IO thread. Back on the main thread it builds
 * the adapter on the first response, or updates it after that. pageIndex is shared by refresh,
 * load-more and the error path. Tapping a row opens a C2C chat, and tapping the make-friend view
 * either shows a ban notice or opens the user's details.
 */
package com.live.paopao.mail.fragment

import android.content.Intent
import android.view.View
import androidx.lifecycle.ViewModelProvider
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemChildClickListener
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.live.paopao.R
import com.live.paopao.chat.ui.ChatActivity
import com.live.paopao.friend.activity.ConsumerDetailsActivity
import com.live.paopao.mail.activity.OneKeySayHelloActivity
import com.live.paopao.mail.adapter.VisitorAdapter
import com.live.paopao.mail.bean.VisitorUserItem
import com.live.paopao.mail.viewmodel.TIMViewModel
import com.live.paopao.retrofit.RetrofitHelper
import com.live.paopao.util.DESUtrl
import com.live.paopao.util.ToastUtil
import com.live.paopao.widget.BugLinearLayoutManager
import com.norrarel.paopao.framework.architecture.BaseFragment
import com.tencent.imsdk.TIMConversationType
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers
import kotlinx.android.synthetic.main.fragment_visitor_mail_box.*

class VisitorFragment: BaseFragment(),View.OnClickListener,OnItemClickListener,OnItemChildClickListener {
    lateinit var adapter: VisitorAdapter
    // Page number sent with each request. Refresh sets it to 1 and load-more raises it. A failed
    // later page lowers it again, so a failed page 3 leaves it at 2.
    var pageIndex = 1
    lateinit var viewModel: TIMViewModel
    // Holds every request subscription so that onDestroyView can cancel callbacks that would touch
    // released views.
    private val disposables = CompositeDisposable()

    override fun getLayoutId(): Int {
        return R.layout.fragment_visitor_mail_box
    }

    override fun initView() {
        refresh_layout.setOnRefreshListener {
            pageIndex = 1
            requestData()
        }
        rcy_visitor_list.layoutManager = BugLinearLayoutManager(context)
        iv_one_key.setOnClickListener(this)
    }

    override fun initData() {
        // Keeps the existing view model if initData runs again.
        if (!::viewModel.isInitialized) {
            viewModel = ViewModelProvider(requireActivity()).get(TIMViewModel::class.java)
        }
        requestData()
    }

    fun requestData() {
        // If encryption throws, req stays at its initial value and the request is still sent.
        var req = ""
        try {
            req = DESUtrl.encryptDESWithId("pageindex=$pageIndex")
        } catch (e: Exception) {
            e.printStackTrace()
        }
        disposables.add(RetrofitHelper.getInstance()
            .getGirlsCome(req).subscribeOn(Schedulers.io())
            .unsubscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(Consumer {
                refresh_layout.finishRefresh()
                val list = arrayListOf<VisitorUserItem>()
                list.addAll(it.user)
                // The first successful response creates the adapter, its click and load-more
                // listeners, and the empty view. Later responses reuse the same adapter.
                if (!::adapter.isInitialized) {
                    adapter = VisitorAdapter(R.layout.item_visitor_mail_box,list)

                    adapter.setOnItemChildClickListener(this)
                    adapter.addChildClickViewIds(R.id.iv_make_friend)

                    rcy_visitor_list.adapter = adapter

                    if (list.isEmpty()) {
                        adapter.setEmptyView(R.layout.layout_adapter_empty_view)
                    }
                    adapter.setOnItemClickListener(this)
                    adapter.loadMoreModule.setOnLoadMoreListener {
                        pageIndex++
                        requestData()
                    }
                } else {
                    // Ends the load-more spinner before the new page is merged.
                    adapter.loadMoreModule.loadMoreComplete()
                    // Page 1 only comes from the first load or a refresh, so old rows are cleared
                    // before the new ones are added.
                    if (pageIndex==1) {
                        adapter.data.clear()
                    }
                    if (list.isEmpty()) {
                        if (pageIndex==1) {
                            adapter.setEmptyView(R.layout.layout_adapter_empty_view)
                        } else {
                            // An empty later page means there is no more data, so load-more stops
                            // offering further pages.
                            adapter.loadMoreModule.loadMoreEnd(true)
                        }
                    } else {
                        adapter.addData(list)
                        adapter.notifyDataSetChanged()
                    }
                }
            }, Consumer {
                refresh_layout.finishRefresh()
                // A failed load-more page is rolled back so the next attempt asks for the same
                // page. A failed page 1 only stops the refresh animation.
                if (pageIndex > 1) {
                    pageIndex--
                    adapter.loadMoreModule.loadMoreFail()
                }
                it.printStackTrace()
            }))
    }

    override fun onDestroyView() {
        disposables.clear()
        super.onDestroyView()
    }

    override fun onClick(view: View?) {
        when(view?.id) {
            R.id.iv_one_key -> {
                startActivity(Intent(context,OneKeySayHelloActivity::class.java))
            }
        }
    }

    override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        // The adapter's data holds VisitorUserItem rows, so the position maps straight to the
        // tapped visitor.
        val item = adapter.data[position] as VisitorUserItem
        ChatActivity.navToChat(activity, item.userid, TIMConversationType.C2C,item.nickname,item.avatar)

    }

    fun refresh() {
        // The synthetic lookup gives null once the view is gone, so a refresh requested then does
        // nothing.
        if (refresh_layout != null) {
            refresh_layout.autoRefresh()
        }
    }
    override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        val item = adapter.data[position] as VisitorUserItem
        // A userStatus of "0" marks a banned user. Such a user gets a toast instead of the details
        // screen.
        if (item.userStatus == "0"){
            ToastUtil.show("该用户由于违规被封禁")
        } else {
            val intent = Intent(context, ConsumerDetailsActivity::class.java)
            intent.putExtra("touserid", item.userid)
            startActivity(intent)
        }
    }
}
