/*
 * Shows a dialog listing an anchor's fan team page by page, and lets a viewer who is neither the
 * anchor nor already a member join it. initView reads shared live-room state from an
 * activity-scoped MiddleWareViewModel, decides whether the join bar shows, and wires the refresh
 * and click handlers. initData then loads the first page. requestData fills the header on page 1
 * and builds or extends the list adapter, whose load-more listener increments page and calls
 * requestData again. A successful joinFans marks the viewer as a fan and runs the callback given
 * to setCallBack. All requests share one CompositeDisposable, which onDestroyView clears.
 */
package com.live.paopao.live.fragment

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.live.paopao.MyApplication
import com.live.paopao.R
import com.live.paopao.live.adapter.LiveFansAdapter
import com.live.paopao.lives.bean.UserInfo
import com.live.paopao.lives.fragment.UserCardFragment
import com.live.paopao.lives.middleware.LiveMiddleware
import com.live.paopao.lives.viewmodel.MiddleWareViewModel
import com.live.paopao.mine.bean.AuthorFansBean
import com.live.paopao.mine.bean.AuthorFansDeatilsBean
import com.live.paopao.retrofit.RetrofitHelper
import com.live.paopao.util.DESUtrl
import com.live.paopao.util.ToastUtil
import com.norrarel.paopao.framework.architecture.BaseDialogFragment
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.umeng.analytics.MobclickAgent

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

class LiveFansDialogFragment : BaseDialogFragment(), View.OnClickListener, OnItemClickListener {
    /**
     * Page index sent to the server, starting at 1. Refresh resets it, load-more increments it,
     * and a failed load-more rolls it back.
     */
    var page: Int = 1
    lateinit var adapter: LiveFansAdapter
    lateinit var middleware: LiveMiddleware
    private lateinit var info: UserInfo
    /**
     * Invoked after a successful join, so setCallBack must be called before the user can join.
     */
    private lateinit var callBack: () -> Unit
    private val disposables = CompositeDisposable()
    override fun getLayoutId(): Int {
        return R.layout.fragment_live_fans
    }

    override fun initView() {
        MobclickAgent.onEvent(requireActivity(), "13")
        // Middleware may already be assigned from outside before the dialog shows. Only when it is
        // not does the code fetch it from the activity-scoped view model, and info is assigned
        // only on this path.
        if (!this::middleware.isInitialized) {
            val model: MiddleWareViewModel =
                ViewModelProvider(requireActivity()).get(MiddleWareViewModel::class.java)
            middleware = model.viewModel.value!!
            info = middleware.params.myInfo
        }
        // The join bar is hidden for the anchor themself and for viewers whose fans flag is "1".
        // It is shown otherwise.
        if (info.userId == middleware.params.anchorInfo.userId) {
            requireView().findViewById<RelativeLayout>(R.id.rl_bottom).visibility = View.GONE
        } else {
            if (info.fans == "1") {
                requireView().findViewById<RelativeLayout>(R.id.rl_bottom).visibility = View.GONE
            } else {
                requireView().findViewById<RelativeLayout>(R.id.rl_bottom).visibility = View.VISIBLE
            }
        }

        requireView().findViewById<RecyclerView>(R.id.rcy_fans_list).layoutManager =
            LinearLayoutManager(context)
        requireView().findViewById<SmartRefreshLayout>(R.id.refresh_layout)
            .setOnRefreshListener {
                page = 1
                requestData()
            }
        requireView().findViewById<LinearLayout>(R.id.ll_join_fans)
            .setOnClickListener(this)
        requireView().findViewById<View>(R.id.view_empty).setOnClickListener(this)
    }

    override fun initData() {
        requestData()
    }

    fun requestData() {
        // If encryption throws, the request still goes out with an empty parameter.
        var param = ""
        try {
            // The plain query carries the anchor's user id and the current page and is encrypted
            // before sending.
            param = DESUtrl.encryptDESWithId(
                "liveuid=" +
                        "${middleware.params.anchorInfo.userId}" +
                        "&pageindex=" +
                        "$page"
            )
        } catch (e: Exception) {
            e.printStackTrace()
            param = ""
        }
        disposables.add(RetrofitHelper.getInstance().getLiveFansTeamList(param).subscribeOn(
            Schedulers.io()
        ).unsubscribeOn(
            Schedulers.io()
        ).observeOn(AndroidSchedulers.mainThread()).subscribe({
            requireView().findViewById<SmartRefreshLayout>(R.id.refresh_layout).finishRefresh()
            // The header is filled only from the first page's response.
            if (page == 1) {
                setViewData(it)
            }
            // The first response creates the adapter from that page's list. Later responses clear
            // the list on page 1 or append to it, and an empty or null list marks load-more as
            // ended.
            if (!this::adapter.isInitialized) {
                adapter = LiveFansAdapter(
                    R.layout.item_online_user_list,
                    it.list!!
                )
                adapter.setOnItemClickListener(this)
                adapter.loadMoreModule.setOnLoadMoreListener {
                    page++
                    requestData()
                }
                requireView().findViewById<RecyclerView>(R.id.rcy_fans_list).adapter = adapter
            } else {
                if (page == 1) {
                    adapter.data.clear()
                }
                adapter.loadMoreModule.loadMoreComplete()
                if (it.list != null && it.list!!.isNotEmpty()) {
                    adapter.addData(it.list!!)
                } else {
                    adapter.loadMoreModule.loadMoreEnd()
                }
            }
        }, {
            requireView().findViewById<SmartRefreshLayout>(R.id.refresh_layout).finishRefresh()
            // If loading page 3 fails, page goes back to 2, so the next load-more retries page 3.
            // A failed first page leaves page unchanged.
            if (page > 1) {
                page--
                adapter.loadMoreModule.loadMoreFail()
            }
            it.printStackTrace()
        }))
    }

    fun setViewData(anchor: AuthorFansBean?) {
        Glide.with(requireActivity()).load(anchor?.avatar)
            .apply(RequestOptions.circleCropTransform())
            .into(requireView().findViewById<ImageView>(R.id.iv_avatar))
        requireView().findViewById<TextView>(R.id.tv_nick_name).text = anchor?.nickname
        requireView().findViewById<TextView>(R.id.tv_fans_count).text = anchor?.fanscount
        requireView().findViewById<TextView>(R.id.tv_rank_count).text = anchor?.fansrank
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.ll_join_fans -> {
                MobclickAgent.onEvent(requireActivity(), "14")
                joinFans()
            }
            R.id.view_empty -> {
                dismiss()
            }
        }
    }

    private fun joinFans() {
        var param = ""
        try {
            param = DESUtrl.encryptDESWithId(
                "liveuid=" +
                        "${middleware.params.anchorInfo.userId}" +
                        "&roomid=" +
                        middleware.params.roomId
            )
        } catch (e: Exception) {
            e.printStackTrace()
            param = ""
        }
        disposables.add(RetrofitHelper.getInstance().joinFansTeam(param).subscribeOn(
            Schedulers.io()
        ).unsubscribeOn(
            Schedulers.io()
        ).observeOn(AndroidSchedulers.mainThread()).subscribe({
            // Code "1" is success. Any other code gets the same handling: a toast, then a
            // LiveWebRankFragment opened with MyApplication.rechargetwo.
            when (it.code) {
                "1" -> {//加入成功
                    requireView().findViewById<RelativeLayout>(R.id.rl_bottom).visibility =
                        View.GONE
                    // Updating the shared info object keeps the bar hidden if initView runs again,
                    // since it checks this flag.
                    info.fans = "1"
                    callBack.invoke()
                }
                else -> {
                    ToastUtil.show("泡币余额不足，请充值")
                    val dialog = LiveWebRankFragment(MyApplication.rechargetwo)
                    dialog.show(requireActivity().supportFragmentManager, "moneyDialogFragment")
                }
            }
        }, {
            ToastUtil.show("失败")
            it.printStackTrace()
        }))
    }

    override fun onDestroyView() {
        // Disposing pending requests stops their callbacks, which call requireView, from running
        // after the view is gone.
        disposables.clear()
        super.onDestroyView()
    }

    fun setCallBack(callBack: () -> Unit) {
        this.callBack = callBack
    }

    override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        // Copies the tapped fan's uid and hide state into the shared otherInfo before showing a
        // UserCardFragment.
        val item: AuthorFansDeatilsBean = adapter.data[position] as AuthorFansDeatilsBean
        middleware.params.otherInfo.userId = item.uid
        middleware.params.otherInfo.hideState = item.hidestate
        val cardDialog = UserCardFragment()
        cardDialog.show(requireActivity().supportFragmentManager, "userDialog")
    }

}
