/*
 * Shows the user's guard list as a paged list, following the same flow as the fans list. initData
 * gets the PacketViewModel and requests page 1. The first response creates the MyGuardAdapter with
 * item clicks and load-more, and later responses append a page or end loading. Every request
 * subscription goes into a CompositeDisposable that is cleared when the view is destroyed.
 * Failures show a toast, and a failed load-more also rolls page back. Tapping an item opens
 * ConsumerDetailsActivity for that user.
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
import com.live.paopao.friend.activity.ConsumerDetailsActivity
import com.live.paopao.mine.adapter.MyGuardAdapter
import com.live.paopao.mine.bean.GuardlistItem
import com.live.paopao.mine.viewmodel.PacketViewModel
import com.live.paopao.retrofit.RetrofitHelper
import com.live.paopao.util.DESUtrl
import com.live.paopao.util.ToastUtil
import com.norrarel.paopao.framework.architecture.BaseFragment
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers

/**
 * 我的守护
 */
class MyGuardFragment : BaseFragment(), OnItemClickListener {


    /**
     * This is the same layout MyFansFragment uses, and it must contain rcy_full, which is looked
     * up by id in several places below.
     */
    override fun getLayoutId(): Int {
        return R.layout.fragment_no_refresh_full_recyclerview
    }

    lateinit var viewModel: PacketViewModel
    lateinit var adapter: MyGuardAdapter

    /**
     * One-based page cursor. Load-more raises it before requesting, and a failed load-more lowers
     * it again.
     */
    var page = 1
    /**
     * Holds every request subscription so that a response arriving after onDestroyView is dropped.
     * Without this, the callbacks would call requireView on a view that no longer exists, and
     * requireView throws.
     */
    private val disposables = CompositeDisposable()

    override fun onDestroyView() {
        // clear() is used instead of dispose() so the container still accepts new subscriptions if
        // the view is created again.
        disposables.clear()
        super.onDestroyView()
    }

    /**
     * requireView throws unless the fragment's view exists, so initView has to run after the view
     * is created.
     */
    override fun initView() {
        (requireView().findViewById<View>(R.id.rcy_full) as RecyclerView).layoutManager =
            LinearLayoutManager(context)
        initListener()
    }

    override fun initData() {
        if (!this::viewModel.isInitialized)
            viewModel = ViewModelProvider(requireActivity()).get(PacketViewModel::class.java)

        requestData()
    }

    fun requestData() {
        // The query carries only pageindex, with no user id, unlike the fans request. On an
        // exception an empty string is sent instead.
        var data = try {
            DESUtrl.encryptDESWithId(
                "pageindex=$page"
            )
        } catch (e: Exception) {
            e.printStackTrace()
            ""
        }

        disposables.add(RetrofitHelper.getInstance().getMyGuardList(data)
            .subscribeOn(Schedulers.io())
            .unsubscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(Consumer {

                //初始化适配器
                if (!this::adapter.isInitialized) {
                    // Only the first response builds the adapter, using its guardlist. Later
                    // responses reach the else branch.
                    adapter = MyGuardAdapter(R.layout.item_my_guard, it!!.guardlist as MutableList<GuardlistItem>)
                    adapter.setOnItemClickListener(this)
                    requireView().findViewById<RecyclerView>(R.id.rcy_full).adapter = adapter
                    if (it.guardlist!!.isEmpty()) adapter.setEmptyView(R.layout.layout_adapter_empty_view)
                    // Each load-more moves to the next page and requests it. For example, after
                    // page 1 loads, scrolling to the end asks for page 2.
                    adapter.loadMoreModule.setOnLoadMoreListener(OnLoadMoreListener {
                        page++
                        requestData()
                    })

                } else {
                    // A later page with items is appended. An empty one shows the empty view on
                    // page 1, or otherwise ends load-more.
                    val list = it!!.guardlist!!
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
                        adapter.addData(list)
                        adapter.notifyDataSetChanged()
                    }

                }
            }, Consumer {
                // page is above 1 only once the adapter and its load-more listener exist, so
                // adapter is initialized here.
                if (page > 1) {
                    page--
                    adapter.loadMoreModule.loadMoreFail()
                }
                // The toast appears on every failure, including a failed first page, which leaves
                // page at 1.
                ToastUtil.show("失败")
                it.printStackTrace()
            }))
    }

    private fun initListener() {

    }

    /**
     * Reads the tapped GuardlistItem from the adapter's data and passes its uid, avatar and
     * nickname to ConsumerDetailsActivity as extras.
     */
    override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        //获取到当前的User
        val bean: GuardlistItem = adapter.data[position] as GuardlistItem
        var intent = Intent(activity, ConsumerDetailsActivity::class.java)
        intent.putExtra("touserid", bean.uid)
        intent.putExtra("touseravatar", bean.avatar)
        intent.putExtra("tousernick", bean.nickname)
        requireActivity().startActivity(intent)
    }
}
