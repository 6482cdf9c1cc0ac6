/*
 * Shows a paged list of invite income below a header with the user's avatar, nickname, invite
 * count and income. pageindex is shared state. A refresh sets it to 1, a load-more adds one, and
 * requestData sends it encrypted and reads it again when the response arrives. A first-page
 * response clears the rows and fills the header, and later pages append rows. initData calls
 * requestData, which uses mAdapter, so initView must run before it.
 */
package com.live.paopao.lives.fragment

import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.live.paopao.R
import com.live.paopao.lives.adapter.InviteIncomeAdapter
import com.live.paopao.lives.bean.IncomeDetailBean
import com.live.paopao.retrofit.RetrofitHelper
import com.live.paopao.util.DESUtrl
import com.norrarel.paopao.framework.architecture.BaseFragment
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class IncomeDetailFragment : BaseFragment() {
    private var list:MutableList<IncomeDetailBean.Result.BeanInfo> = ArrayList()
    /**
     * The page is 1-based. The callbacks read it when the response arrives, not when the request
     * was sent.
     */
    private  var pageindex: Int = 1
    private lateinit var mAdapter:InviteIncomeAdapter
    override fun getLayoutId(): Int {
        return R.layout.fragment_invite
    }

    override fun initView() {
        requireView().findViewById<RecyclerView>(R.id.rv_content).layoutManager = LinearLayoutManager(context)
        mAdapter = InviteIncomeAdapter(R.layout.item_invite_income, list, 0)
        requireView().findViewById<RecyclerView>(R.id.rv_content).adapter = mAdapter
        // The empty view shows only while the adapter has no rows.
        val emptyView: View = LayoutInflater.from(requireActivity()).inflate(R.layout.layout_adapter_empty_view_tran, null)
        (emptyView.findViewById<View>(R.id.tv_content) as TextView).text = "邀请好友充值·后方可获得收益哦~"
        mAdapter.setEmptyView(emptyView)
        requireView().findViewById<SmartRefreshLayout>(R.id.refresh_layout).setOnRefreshListener { refreshLayout: RefreshLayout ->
            pageindex=1
            requestData()
        }
        mAdapter.loadMoreModule.setOnLoadMoreListener {
            pageindex+=1
            requestData()
        }
    }

    override fun initData() {
        pageindex=1
        requestData()
    }

    /**
     * Encrypts a query such as "type=0&pageindex=2" for page 2. If encryption throws, the request
     * is still sent with data at its initial value.
     */
    private fun requestData(){
        var data:String=""
        try {
            data = DESUtrl.encryptDESWithId("type=0&pageindex=${pageindex}")!!
        }catch (e:Exception){
            e.printStackTrace()
        }
        RetrofitHelper.getInstance().getUserInviteAward(data)
            .subscribeOn(Schedulers.io())
            .unsubscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ bean ->
                if(pageindex==1){
                    requireView().findViewById<SmartRefreshLayout>(R.id.refresh_layout).finishRefresh()
                    mAdapter.data.clear()
                    mAdapter.notifyDataSetChanged()
                    val userinfo=bean.result.userinfo
                    Glide.with(requireActivity())
                        .load(userinfo.avatar)
                        .placeholder(R.mipmap.icon_head_launcher)
                        .error(R.mipmap.icon_head_launcher)
                        .apply(RequestOptions.circleCropTransform())
                        .into(requireView().findViewById<ImageView>(R.id.iv_avater))
                    requireView().findViewById<TextView>(R.id.tv_nick_name).text = userinfo.nickname
                    requireView().findViewById<TextView>(R.id.tv_invite_count).text = "${userinfo.invitenum}人"
                    requireView().findViewById<TextView>(R.id.tv_income_count).text = "${userinfo.awardpaobi}泡币"
                 }
                // An empty page marks the end, so load-more stops firing. Otherwise the rows are
                // appended and the next load-more is allowed.
                if (bean.result.inviteuserlist.isEmpty()) {
                    mAdapter.loadMoreModule.loadMoreEnd()
                } else {
                    mAdapter.addData(bean.result.inviteuserlist)//添加新数据
                    mAdapter.loadMoreModule.loadMoreComplete()
                }
            }, { e ->
                e.printStackTrace()
                // A failed first page only stops the spinner. A failed later page rolls the
                // counter back so the retry asks for the same page: if page 3 fails, pageindex
                // returns to 2 and the next load-more requests 3 again.
                if (pageindex == 1) {
                    requireView().findViewById<SmartRefreshLayout>(R.id.refresh_layout).finishRefresh()
                } else {
                    pageindex -= 1
                    mAdapter.loadMoreModule.loadMoreFail()
                }
            })
    }
}
