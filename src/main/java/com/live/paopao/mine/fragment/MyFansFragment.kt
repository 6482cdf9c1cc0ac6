/*
 * Shows the current user's fans as a paged list. initData reads the user id from SPUtils, gets the
 * activity-scoped FansViewModel and then calls requestData for page 1. The first response builds
 * the FansAdapter, wires item clicks and load-more, and attaches it to rcy_full. Later responses
 * either append a page or end loading. The page field is the shared cursor: load-more raises it
 * before each request, and a failed load-more lowers it again. Tapping a fan opens
 * ConsumerDetailsActivity for that fan.
 */
package com.live.paopao.mine.fragment

import android.content.Intent
import android.view.View
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.chad.library.adapter.base.listener.OnLoadMoreListener
import com.live.paopao.R
import com.live.paopao.friend.activity.ConsumerDetailsActivity
import com.live.paopao.mine.adapter.FansAdapter
import com.live.paopao.mine.bean.AuthorFansDeatilsBean
import com.live.paopao.mine.viewmodel.FansViewModel
import com.live.paopao.retrofit.RetrofitHelper
import com.live.paopao.util.DESUtrl
import com.live.paopao.util.SPUtils
import com.norrarel.paopao.framework.architecture.BaseFragment
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers
import kotlinx.android.synthetic.main.fragment_no_refresh_full_recyclerview.*

class MyFansFragment : BaseFragment(), OnItemClickListener {

    // Filled from the SPUtils key "u_id" in initData, which must run before requestData because
    // reading a lateinit field before it is set throws.
    private lateinit var userId: String

    override fun getLayoutId(): Int {
        return R.layout.fragment_no_refresh_full_recyclerview
    }

    lateinit var viewModel: FansViewModel
    lateinit var adapter: FansAdapter
    // One-based index sent as pageindex. For example, a failed load of page 3 drops it back to 2,
    // so the next load-more asks for page 3 again.
    var page = 1

    override fun initView() {
        rcy_full.layoutManager = LinearLayoutManager(context)
    }

    override fun initData() {
        userId = SPUtils.get(activity, "u_id", "") as String
        // The ViewModel is scoped to the activity, so it outlives this fragment's views, and the
        // guard keeps one instance across repeated initData calls.
        if (!this::viewModel.isInitialized) {
            viewModel = ViewModelProvider(requireActivity()).get(FansViewModel::class.java)
        }
        requestData()
    }

    fun requestData() {

        // Builds the encoded query for the current page. On an exception the request is still
        // sent, with an empty string as its payload.
        var data = try {
            DESUtrl.encryptDESWithId(
                "liveuid=$userId&pageindex=$page"
            )
        } catch (e: Exception) {
            e.printStackTrace()
            ""
        }

        RetrofitHelper.getInstance().getLiveFansTeamList(data)
            .subscribeOn(Schedulers.io())
            .unsubscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(Consumer {

                // Only the first response is stored in viewModel.data, so later pages do not
                // replace it.
                if (viewModel.data.value == null) {
                    viewModel.data.value = it
                }

                //初始化适配器
                if (!this::adapter.isInitialized) {
                    // The adapter is built from the first response's list. Every later response
                    // takes the else branch and is appended.
                    adapter = FansAdapter(R.layout.item_new_my_fans, it!!.list as MutableList<AuthorFansDeatilsBean>)
                    adapter.setOnItemClickListener(this)
                    // page is raised before requestData, so the new request asks for the next
                    // page.
                    adapter.loadMoreModule.setOnLoadMoreListener(OnLoadMoreListener {
                        page++
                        requestData()
                    })
                    rcy_full.adapter = adapter
                    if (it.list!!.isEmpty()) adapter.setEmptyView(R.layout.layout_adapter_empty_view)
                } else {
                    val list = it.list!!
                    if (list.isEmpty()) {
                        //没有数据了
                        if (page == 1) {
                            //第一页就没有数据
                            adapter.setEmptyView(R.layout.layout_adapter_empty_view)
                        } else {
                            //没有更多了
                            adapter.loadMoreModule.loadMoreEnd(true)
                        }
                        return@Consumer

                    } else {
                        //有数据
                        adapter.loadMoreModule.loadMoreComplete()
                        // The new page is appended after the items already loaded.
                        adapter.addData(list)
                        adapter.notifyDataSetChanged()
                    }
                }

            }, Consumer {
                // page is above 1 only after load-more has run, and load-more is wired only once
                // the adapter exists. That makes adapter safe to use here. A failed first page
                // only prints the stack trace.
                if (page > 1) {
                    page--
                    adapter.loadMoreModule.loadMoreFail()
                }
                it.printStackTrace()
            })
    }

    // Reads the tapped item from the adapter's data and passes its uid, avatar and nickname to
    // ConsumerDetailsActivity as extras.
    override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        //获取到当前的User
        val bean: AuthorFansDeatilsBean = adapter.data[position] as AuthorFansDeatilsBean
        var intent = Intent(requireContext(), ConsumerDetailsActivity::class.java)
        intent.putExtra("touserid", bean.uid)
        intent.putExtra("touseravatar", bean.avatar)
        intent.putExtra("tousernick", bean.nickname)
        requireActivity().startActivity(intent)
    }
}
