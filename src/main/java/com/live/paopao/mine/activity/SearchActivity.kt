/*
 * Searches users by a typed keyword and shows the paged results in a pull-to-refresh list.
 * Refresh, the keyboard search action and load-more all set or bump the shared pageIndex and then
 * call requestData. requestData encrypts the keyword and page into one parameter, fetches on an IO
 * thread and updates the adapter on the main thread. Page 1 replaces the list and later pages
 * append to it, while any failure goes through finishFailedRequest, which rolls back pageIndex.
 * Tapping a result opens either a profile page or a live room.
 */
package com.live.paopao.mine.activity

import android.content.Intent
import android.text.TextUtils
import android.view.View
import android.view.inputmethod.EditorInfo

import androidx.recyclerview.widget.LinearLayoutManager

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.gyf.immersionbar.ImmersionBar
import com.live.paopao.R
import com.live.paopao.bean.SearchListBean
import com.live.paopao.friend.activity.ConsumerDetailsActivity
import com.live.paopao.live.activity.VoiceLiveActivity
import com.live.paopao.lives.activity.UserLiveActivity
import com.live.paopao.mine.adapter.SearchAdapter
import com.live.paopao.retrofit.RetrofitHelper
import com.live.paopao.util.CommonUtil
import com.live.paopao.util.DESUtrl
import com.live.paopao.util.ToastUtil
import com.norrarel.paopao.framework.architecture.BaseActivity

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import kotlinx.android.synthetic.main.activity_search.*

class SearchActivity : BaseActivity(), OnItemClickListener, View.OnClickListener {
    // 1-based page number shared by refresh, load-more and requestData; new searches reset it to 1
    // and failed load-more requests step it back.
    private var pageIndex = 1
    private lateinit var searchAdapter: SearchAdapter
    private var list: MutableList<SearchListBean.UserlistBean> = mutableListOf()

    override fun initBar() {
        ImmersionBar.with(this).statusBarDarkFont(true).init()
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_search
    }

    override fun initView() {
        rv_search.layoutManager = LinearLayoutManager(context)
        searchAdapter = SearchAdapter(R.layout.item_search, list)
        rv_search.adapter = searchAdapter
        searchAdapter.setOnItemClickListener(this)
        refresh_layout.setOnRefreshListener { pageIndex = 1;requestData() }
        searchAdapter.loadMoreModule.setOnLoadMoreListener { pageIndex++;requestData() }

        iv_back.setOnClickListener(this)
        search_close.setOnClickListener(this)
        // Returning true consumes the search action, while any other action returns false and
        // keeps default handling.
        search_edit.setOnEditorActionListener{ v, actionId, event -> if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            pageIndex = 1;requestData()
            return@setOnEditorActionListener true
        }
            false}

    }

    override fun initData() {
    }

    private fun requestData() {
        var text = search_edit.text
        // An empty keyword sends no request and is handled as a failure, so the refresh spinner
        // stops and a pending load-more page is rolled back.
        if (TextUtils.isEmpty(text)) { finishFailedRequest(); return }
        CommonUtil.hide(this,search_edit)
        var param=""
        try {
            // For keyword tom on page 2, the string keyword=tom&pageindex=2 is encrypted into the
            // single request parameter.
            param= DESUtrl.encryptDESWithId("keyword="+text+"&pageindex=${pageIndex}")
        } catch (e: Exception) {
                    e.printStackTrace()
                }

        RetrofitHelper.getInstance()
            .getSearchList(param)
            .subscribeOn(Schedulers.io())
            .unsubscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ searchListBean ->
                if ("1" == searchListBean.code) {
                    // Only the first page stops the refresh and clears the old results, so a new
                    // search replaces the list instead of appending to it.
                    if (pageIndex == 1) {
                        refresh_layout.finishRefresh()
                        searchAdapter.data.clear()
                    }
                    searchAdapter.addData(searchListBean.userlist)
                    searchAdapter.loadMoreModule.loadMoreComplete()
                    // An empty page marks the end of the data, and passing false keeps the
                    // end-of-list footer visible.
                    if (searchListBean.userlist.isEmpty()) {
                        searchAdapter.loadMoreModule.loadMoreEnd(false)
                    }
                } else {
                    finishFailedRequest()
                }
            }) { throwable -> throwable.printStackTrace(); finishFailedRequest() }
    }

    private fun finishFailedRequest() {
        refresh_layout.finishRefresh()
        // Example: load-more raised pageIndex from 2 to 3 and the call failed, so it drops back to
        // 2 and the next load-more asks for page 3 again. On page 1 there is nothing to roll back.
        if (pageIndex > 1) {
            pageIndex--
            searchAdapter.loadMoreModule.loadMoreFail()
        }
    }

    override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        val userlistBean: SearchListBean.UserlistBean = searchAdapter.data[position]
        // A user_status of "0" shows the toast and opens nothing.
        if ("0" == userlistBean.user_status) {
            ToastUtil.show("该用户由于违规被封禁")
            return
        }
        // With no roomid, the profile page opens with the user's id, avatar and nickname.
        // Otherwise a livetype of "1" opens the voice room and any other value opens the video
        // room.
        if (TextUtils.isEmpty(userlistBean.roomid)) {
            val intent = Intent(this, ConsumerDetailsActivity::class.java)
            intent.putExtra("touserid", userlistBean.uid)
            intent.putExtra("touseravatar", userlistBean.avatar)
            intent.putExtra("tousernick", userlistBean.nickname)
            startActivity(intent)
        } else {
            if (userlistBean.livetype == "1") {
                //语音
                VoiceLiveActivity.navToVoiceLive(this, false, userlistBean.uid, userlistBean.roomid, "0",userlistBean.roomtype)
            } else {
                //视频
                UserLiveActivity.launch(context, userlistBean.uid, userlistBean.roomid)
            }
        }
    }

    override fun onClick(v: View?) {
        when(v?.id){
            R.id.iv_back -> finish()
            // Only the text is cleared; the current results stay until the next search.
            R.id.search_close -> search_edit.setText("")
        }
    }

}
