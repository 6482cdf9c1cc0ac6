/*
 * Shows the viewer's guard status for the current anchor and a paged list of that anchor's guards,
 * with a button that opens the guard purchase page. initView takes the shared LiveMiddleware from
 * an activity-scoped view model and fills the avatars, nickname and click handlers. initData then
 * calls requestData, which fetches the page in `page`. The first response builds the adapter;
 * later responses replace the list on page 1 or append to it. A GuardEvent on EventBus resets
 * `page` to 1 and reloads, so the fragment stays registered from initView until onDestroy.
 */
package com.live.paopao.live.fragment

import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.live.paopao.R
import com.live.paopao.live.adapter.LiveGuardAdapter
import com.live.paopao.live.bean.GuardEvent
import com.live.paopao.lives.fragment.UserCardFragment
import com.live.paopao.lives.middleware.LiveMiddleware
import com.live.paopao.lives.viewmodel.MiddleWareViewModel
import com.live.paopao.mine.bean.GuardlistItem
import com.live.paopao.retrofit.RetrofitHelper
import com.live.paopao.util.DESUtrl
import com.live.paopao.util.SPUtils
import com.norrarel.paopao.framework.architecture.BaseDialogFragment
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * When `show` is true the bottom bar with the guard button is visible; when it is false the bar is
 * gone.
 */
class LiveGuardDialogFragment(
    var show: Boolean
) : BaseDialogFragment(), OnItemClickListener,
    View.OnClickListener {
    /**
     * Shared live-room state. It supplies the anchor info and web URLs, and it receives the user
     * tapped in the list.
     */
    private lateinit var middleware: LiveMiddleware
    /**
     * Created by the first successful response, not in initView. Code that runs before then checks
     * isInitialized.
     */
    private lateinit var adapter: LiveGuardAdapter
    /**
     * One-based page index. Load-more raises it by one, and a GuardEvent resets it to 1.
     */
    private var page = 1

    override fun getLayoutId(): Int {
        return R.layout.fragment_live_room_guard
    }

    override fun initView() {
        // Registered here and unregistered in onDestroy, so GuardEvents are only received while
        // the fragment exists.
        EventBus.getDefault().register(this)
        if (!this::middleware.isInitialized) {
            // The view model is scoped to requireActivity(), so this dialog shares the same
            // middleware instance as the other fragments of that activity.
            val viewModel = ViewModelProvider(requireActivity()).get(MiddleWareViewModel::class.java)
            middleware = viewModel.viewModel.value!!
        }
        val rcyList = view?.findViewById<RecyclerView>(R.id.rcy_list)
        rcyList?.layoutManager = LinearLayoutManager(context)

        Glide.with(requireActivity())
            .load(middleware.params.anchorInfo.avatar)
            .apply(RequestOptions.circleCropTransform())
            .into(view?.findViewById<ImageView>(R.id.iv_avatar)!!)

        // The empty area around the panel acts as a dismiss target (see onClick).
        view?.findViewById<View>(R.id.view_empty)?.setOnClickListener(this)

        //用户头像
        val u_avatar = SPUtils.get(context, "u_avatar", "") as String

        Glide.with(requireActivity())
            .load(u_avatar)
            .apply(RequestOptions.circleCropTransform())
            .into(view?.findViewById<ImageView>(R.id.iv_head)!!)


        //主播昵称
        val tvNickname = view?.findViewById<TextView>(R.id.tv_nick_name)
        tvNickname?.text = middleware.params.anchorInfo.nickName
        //为TA开通守护
        view?.findViewById<TextView>(R.id.tv_guard)?.setOnClickListener(this)

        // Only the bottom bar depends on `show`. The list and header are filled either way.
        if (show) {
            view?.findViewById<RelativeLayout>(R.id.rl_bottom)?.visibility = View.VISIBLE
        } else {
            view?.findViewById<RelativeLayout>(R.id.rl_bottom)?.visibility = View.GONE
        }
    }

    override fun initData() {
        requestData()
    }

    fun requestData() {
        // Stays empty if encryption throws, and the request is still sent with that empty value.
        var params = ""
        try {
            // For example, anchor userId 42 on page 2 becomes "touserid=42&pageindex=2" before
            // encryption.
            params = DESUtrl.encryptDESWithId("touserid=${middleware.params.anchorInfo.userId}&pageindex=${page}")
        } catch (e: Exception) {
            e.printStackTrace()
        }
        // The request runs on the io scheduler, and results are delivered on the main thread
        // because the callbacks write to views.
        RetrofitHelper.getInstance().getGuardList(params)
            .subscribeOn(Schedulers.io())
            .unsubscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                Consumer {
                    it.run {
                        // An isGuard of 0 means the viewer has no guard yet. Otherwise the days
                        // count is shown, so days 5 displays as 已连续守护5天, and the button text
                        // switches to renewal.
                        if (it.userguardinfo.isGuard == 0) {
                            view?.findViewById<TextView>(R.id.tv_time)?.text = "尚未开通守护"
                            view?.findViewById<TextView>(R.id.tv_guard)?.text = "为TA开通守护"
                        } else {
                            view?.findViewById<TextView>(R.id.tv_time)?.text =
                                "已连续守护" + it.userguardinfo.days + "天"
                            view?.findViewById<TextView>(R.id.tv_guard)?.text = "为TA续费守护"
                        }
                        //用户名
                        val u_username = SPUtils.get(activity, "u_nickname", "") as String
                        view?.findViewById<TextView>(R.id.tv_name)?.text = u_username
                        // Only runs on the first response. It wires the adapter, the item clicks
                        // and load-more once; every later response goes to the else branch.
                        if (!this@LiveGuardDialogFragment::adapter.isInitialized) {
                            adapter = LiveGuardAdapter(R.layout.item_live_my_guard, guardlist as MutableList<GuardlistItem>)
                            val rcyList = view?.findViewById<RecyclerView>(R.id.rcy_list)
                            rcyList?.adapter = adapter
                            adapter.setOnItemClickListener(this@LiveGuardDialogFragment)
                            // Scrolling to the end bumps `page` and re-enters requestData, which
                            // lands in the else branch below.
                            adapter.loadMoreModule.setOnLoadMoreListener {
                                page++
                                requestData()
                            }
                            if (guardlist.isNullOrEmpty()) {
                                adapter.setEmptyView(R.layout.layout_adapter_empty_view_tran)
                            }
                        } else {
                            // This clears the loading state first, before the branches below
                            // decide what the new page does to the list.
                            adapter.loadMoreModule.loadMoreComplete()
                            if (guardlist.isNullOrEmpty()) {
                                // An empty page 1 clears the list and shows the empty view. An
                                // empty later page keeps the rows and ends load-more.
                                if (page == 1) {
                                    adapter.setList(guardlist)
                                    adapter.setEmptyView(R.layout.layout_adapter_empty_view_tran)
                                } else {
                                    adapter.loadMoreModule.loadMoreEnd(false)
                                }
                            } else if (page == 1) {
                                adapter.setList(guardlist)
                            } else {
                                // Later pages are appended. For example, page 2 adds its rows
                                // after page 1's rows.
                                adapter.addData(guardlist!!)
                            }
                        }
                    }
                },
                Consumer { it.printStackTrace() })
    }

    override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        // The cast matches the adapter built in requestData, which holds GuardlistItem rows.
        val item = adapter.data[position] as GuardlistItem
        // The tapped user's id and hide state are written into shared middleware params before the
        // user card is opened.
        middleware.params.otherInfo.userId = item.uid
        middleware.params.otherInfo.hideState = item.hidestate
        UserCardFragment().show(requireActivity().supportFragmentManager, "userDialog")
    }

    override fun onClick(v: View?) {
        v?.run {
            when (v.id) {
                R.id.view_empty -> dismiss()
                R.id.tv_guard -> {
                    // Opens the guard web page at the URL kept in the middleware, for both new and
                    // renewed guards.
                    val fragment = LiveWebRankFragment(middleware.params.webUrls.guardUrl)
                    fragment.show(requireActivity().supportFragmentManager, "postGuardFragment")
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(guardEvent: GuardEvent) {
        // Restarting at page 1 makes requestData replace the list instead of appending to it.
        page = 1
        requestData()
    }


    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)


    }

}
