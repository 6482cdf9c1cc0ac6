/*
 * Shows a paged list of invite income entries under a header with the user's avatar, nickname,
 * invite count and award total. The first load and pull-to-refresh reset to page 1, and the
 * adapter's load-more listener moves to the next page. Both paths call requestData, which encrypts
 * the query, fetches on the IO scheduler and handles the result on the main thread. A page-1
 * response clears the list and refills the header, while later pages are appended. All
 * subscriptions share one CompositeDisposable, which is cleared when the view is destroyed.
 */
package com.live.paopao.lives.fragment

import android.view.LayoutInflater
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager

import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.live.paopao.R
import com.live.paopao.lives.adapter.InviteIncomeAdapter
import com.live.paopao.lives.bean.IncomeDetailBean
import com.live.paopao.retrofit.RetrofitHelper
import com.live.paopao.util.DESUtrl
import com.norrarel.paopao.framework.architecture.BaseFragment

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

import kotlinx.android.synthetic.main.fragment_invite.*

class InviteFriendFragment : BaseFragment() {

    private var list: MutableList<IncomeDetailBean.Result.BeanInfo> = ArrayList()
    private lateinit var mAdapter: InviteIncomeAdapter
    // The page number starts at 1. It is increased before each load-more request and stepped back
    // if that request fails.
    private var pageindex = 1
    private val disposables = CompositeDisposable()

    override fun getLayoutId(): Int {
        return R.layout.fragment_invite
    }

    override fun initView() {
        rv_content.layoutManager = LinearLayoutManager(context)
        mAdapter = InviteIncomeAdapter(R.layout.item_invite_income, list, 1)
        rv_content.adapter = mAdapter
        val emptyView =
            LayoutInflater.from(requireActivity())
                .inflate(R.layout.layout_adapter_empty_view_tran, null)
        emptyView.findViewById<TextView>(R.id.tv_content).text = "暂未邀请好友"
        mAdapter.setEmptyView(emptyView)

        refresh_layout.setOnRefreshListener {
            pageindex = 1
            requestData()
        }

        mAdapter.loadMoreModule.setOnLoadMoreListener {
            pageindex += 1
            requestData()
        }

    }

    override fun initData() {
        pageindex = 1
        requestData()
    }

    override fun onDestroyView() {
        // Disposing in-flight requests here stops their callbacks from touching views that no
        // longer exist.
        disposables.clear()
        super.onDestroyView()
    }

    private fun requestData() {
        // The page is captured when the request starts, so the callbacks use the page this request
        // asked for even if pageindex changes while it is in flight.
        val page = pageindex
        var body = ""
        try {
            // If encryption throws, the exception is only printed and the request is still sent.
            body = DESUtrl.encryptDESWithId("type=1&pageindex=$page")
        } catch (e: Exception) {
            e.printStackTrace()
        }
        disposables.add(RetrofitHelper.getInstance()
            .getUserInviteAward(body)
            .subscribeOn(Schedulers.io())
            .unsubscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ bean ->
                if (page == 1) {
                    refresh_layout.finishRefresh()
                    // Clearing before adding on page 1 makes a refresh replace the list instead of
                    // appending to it.
                    mAdapter.data.clear()
                    mAdapter.notifyDataSetChanged()
                    val userinfo = bean.result!!.userinfo
                    Glide.with(requireActivity())
                        .load(userinfo!!.avatar)
                        .placeholder(R.mipmap.icon_head_launcher)
                        .error(R.mipmap.icon_head_launcher)
                        .apply(RequestOptions.circleCropTransform())
                        .into(iv_avater)
                    tv_nick_name.text = userinfo.nickname
                    tv_invite_count.text = "${userinfo.invitenum}人"
                    tv_income_count.text = "${userinfo.awardpaobi}泡币"
                }
                // An empty page ends paging. For example, if page 3 returns an empty list,
                // load-more stops and only pages 1 and 2 stay shown.
                if (bean.result!!.inviteList!!.isEmpty()) {
                    mAdapter.loadMoreModule.loadMoreEnd()
                } else {
                    mAdapter.addData(bean.result!!.inviteList!!)
                    mAdapter.loadMoreModule.loadMoreComplete()
                }
            }, { throwable ->
                throwable.printStackTrace()
                if (page == 1) {
                    refresh_layout.finishRefresh()
                } else {
                    // The page is stepped back only if no newer request has changed pageindex. If
                    // page 3 fails while pageindex is still 3, it goes back to 2, so the next
                    // load-more asks for page 3 again.
                    if (pageindex == page) pageindex = page - 1
                    mAdapter.loadMoreModule.loadMoreFail()
                }
            }))
    }
}
