/*
 * Shows a paged, pull-to-refresh list of followed users and opens a profile or live room when one
 * is tapped. pageIndex is the shared cursor: refresh sets it to 1, load-more raises it, a failed
 * load-more lowers it, and requestData encrypts its current value into each request. Later pages
 * are appended to the list, while page 1 replaces it.
 */
package com.live.paopao.mail.fragment

import android.content.Intent
import android.text.TextUtils
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.live.paopao.R
import com.live.paopao.bean.FollowYou
import com.live.paopao.friend.activity.ConsumerDetailsActivity
import com.live.paopao.lives.activity.UserLiveActivity
import com.live.paopao.mail.adapter.FollowAdapter
import com.live.paopao.retrofit.RetrofitHelper
import com.live.paopao.util.DESUtrl
import com.live.paopao.util.ToastUtil
import com.norrarel.paopao.framework.architecture.BaseFragment
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import kotlinx.android.synthetic.main.fragment_refresh_rcy.*

class FollowFragment : BaseFragment(), OnItemClickListener {
    override fun getLayoutId(): Int {
        return R.layout.fragment_refresh_rcy
    }

    private var pageIndex = 1
    private lateinit var adapter: FollowAdapter
    private val disposables = CompositeDisposable()

    override fun initView() {
        // Refresh restarts from page 1, and the success handler then clears the old rows before
        // adding the new ones.
        refresh_layout.setOnRefreshListener {
            pageIndex = 1
            requestData()
        }
        rv_content.layoutManager = LinearLayoutManager(context)
    }

    override fun initData() {
        requestData()
    }

    override fun onDestroyView() {
        // Clearing pending requests keeps a late response from touching refresh_layout or
        // rv_content after the view is gone.
        disposables.clear()
        super.onDestroyView()
    }

    fun requestData() {
        var encryptId = ""
        try {
            encryptId = DESUtrl.encryptDESWithId(
                "pageindex=$pageIndex"
            )
        } catch (e: Exception) {
            e.printStackTrace()
        }
        disposables.add(RetrofitHelper.getInstance().postFollowYou(encryptId)
            .subscribeOn(Schedulers.io())
            .unsubscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ data ->
                refresh_layout.finishRefresh()
                // The first successful response builds the adapter and attaches the click and
                // load-more listeners once; an error before that leaves no adapter.
                if (!this@FollowFragment::adapter.isInitialized) {
                    adapter = FollowAdapter(R.layout.item_my_follow, data as MutableList<FollowYou>)
                    rv_content.adapter = adapter
                    if (data.isEmpty()) adapter.setEmptyView(R.layout.layout_adapter_empty_view)
                    adapter.setOnItemClickListener(this)
                    adapter.loadMoreModule.setOnLoadMoreListener {
                        pageIndex++
                        requestData()
                    }
                } else {
                    adapter.loadMoreModule.loadMoreComplete()
                    if (pageIndex == 1) {
                        adapter.data.clear()
                        adapter.notifyDataSetChanged()
                    }
                    // An empty page 1 shows the empty view; an empty later page (e.g. page 3
                    // returning nothing) ends load-more.
                    if (data == null || data.isEmpty()) {
                        if (pageIndex == 1) adapter.setEmptyView(R.layout.layout_adapter_empty_view)
                        else adapter.loadMoreModule.loadMoreEnd(true)
                    } else adapter.addData(data as MutableList<FollowYou>)
                }
            }, { error ->
                refresh_layout.finishRefresh()
                error.printStackTrace()
                // A failed load-more rolls the page back (3 becomes 2) so the next load-more
                // retries page 3; a failed page 1 only stops the refresh spinner.
                if (pageIndex > 1) {
                    pageIndex--
                    if (this@FollowFragment::adapter.isInitialized) adapter.loadMoreModule.loadMoreFail()
                }
            }))
    }

    override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        val item = adapter.data[position] as FollowYou
        // A user_status of "0" shows a ban notice instead of navigating; otherwise an empty roomid
        // opens the user's details, and a non-empty one enters their live room.
        if (item.user_status == "0") {
            ToastUtil.show("该用户由于违规被封禁")
        } else if (TextUtils.isEmpty(item.roomid)) {
            val intent = Intent(activity, ConsumerDetailsActivity::class.java)
            intent.putExtra("touserid", item.userid)
            requireActivity().startActivity(intent)
        } else UserLiveActivity.launch(requireActivity(), item.userid, item.roomid)
    }
}
