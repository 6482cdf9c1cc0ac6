/*
 * Shows a paged list of interaction notices with pull-to-refresh and load-more. On start it marks
 * an IM conversation as read and requests page 1. requestData encrypts the page index and calls
 * the server, and the callback builds the adapter on the first successful body and merges later
 * pages into it. The shared index field is the page being requested: refresh resets it to 1,
 * load-more increments it, and rollbackLoadMore decrements it when a later page fails. Tapping a
 * row's avatar or name opens that user's detail screen.
 */
package com.live.paopao.mail.activity

import android.content.Intent
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemChildClickListener
import com.chad.library.adapter.base.listener.OnLoadMoreListener
import com.gyf.immersionbar.ImmersionBar
import com.live.paopao.R
import com.live.paopao.chat.bean.UserDynamicComment
import com.live.paopao.friend.activity.ConsumerDetailsActivity
import com.live.paopao.http.HttpUtil
import com.live.paopao.mail.adapter.MailMessageAdapter
import com.live.paopao.mail.event.NumberEvent
import com.live.paopao.util.DESUtrl
import com.live.paopao.util.RxBus
import com.live.paopao.util.ToastUtil
import com.norrarel.paopao.framework.architecture.BaseActivity
import com.tencent.imsdk.v2.V2TIMCallback
import com.tencent.imsdk.v2.V2TIMManager
import kotlinx.android.synthetic.main.activity_dynamic_message.*
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class DynamicMessageActivity : BaseActivity(), View.OnClickListener {

    override fun getLayoutId(): Int {
        return R.layout.activity_dynamic_message
    }

    private lateinit var adapter: MailMessageAdapter
    /**
     * Page number of the current or last request; starts at 1 and changes only through refresh,
     * load-more and rollback.
     */
    private var index = 1

    override fun initBar() {
        ImmersionBar.with(this)
            .statusBarDarkFont(true)
            .init()
        tv_title.text = "互动通知"

        iv_back.setOnClickListener(this)
    }

    override fun initView() {
        // Pull-to-refresh restarts from page 1, and the response handler clears old rows only
        // while index is 1.
        refresh_layout.setOnRefreshListener {
            index = 1
            requestData()
        }

        rcy_message_list.layoutManager = LinearLayoutManager(context)
    }

    override fun initData() {
        readMessage()
        requestData()
    }

    fun requestData() {
        var prem = ""
        try {
            // The query text pageindex=N, for example pageindex=2 for the second page, is
            // encrypted with DESUtrl before it is sent.
            val contextJson = "pageindex=$index"
            prem = DESUtrl.encryptDESWithId(contextJson)
        } catch (e: Exception) {
            e.printStackTrace()
        }

        HttpUtil.getUserDynamicCommentList(prem, object : Callback<UserDynamicComment>, OnItemChildClickListener {
            override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {}

            override fun onResponse(call: Call<UserDynamicComment>, response: Response<UserDynamicComment>) {
                // The refresh spinner is stopped on every response, with or without a body.
                refresh_layout.finishRefresh()
                val body = response.body()
                if (body != null) {
                    // The first successful body builds the adapter from that page's list and wires
                    // its click and load-more listeners once; later responses take the else branch
                    // and only change its data.
                    if (!this@DynamicMessageActivity::adapter.isInitialized) {
                        var list = body.list
                        adapter = MailMessageAdapter(R.layout.item_mail_message, list)
                        adapter.addChildClickViewIds(R.id.iv_user_head, R.id.tv_user_name)
                        adapter.setOnItemChildClickListener { adapter, _, position ->
                            val item = adapter.data[position] as UserDynamicComment.ListBean
                            val intent = Intent(context, ConsumerDetailsActivity::class.java)
                            intent.putExtra("touserid", item.uid)
                            context.startActivity(intent)
                        }
                        // Reaching the end of the list asks for the next page by incrementing
                        // index before calling requestData again.
                        adapter.loadMoreModule.setOnLoadMoreListener(object : OnLoadMoreListener {
                            override fun onLoadMore() {
                                index++
                                requestData()
                            }

                        })
                        rcy_message_list.adapter = adapter

                        if (body.list.isEmpty())
                            adapter.setEmptyView(R.layout.layout_adapter_empty_view)
                    } else {
                        // Later responses first settle the load-more footer; then page 1 replaces
                        // the rows and any other page appends to them.
                        adapter.loadMoreModule.loadMoreComplete()

                        if (index == 1)
                            adapter.data.clear()

                        // An empty page 1 shows the empty view, while an empty later page, such as
                        // page 4 after three full pages, ends load-more so no further pages are
                        // asked for.
                        if (body.list.isEmpty()) {
                            if (index == 1) {
                                adapter.setEmptyView(R.layout.layout_adapter_empty_view)
                            } else {
                                adapter.loadMoreModule.loadMoreEnd(true)
                            }
                        } else {
                            adapter.addData(body.list)
                            adapter.notifyDataSetChanged()
                        }
                    }
                } else {
                    // A response without a body is treated like a network failure for paging.
                    rollbackLoadMore()
                    ToastUtil.show("未获取到消息")
                }
            }

            override fun onFailure(call: Call<UserDynamicComment>, t: Throwable) {
                refresh_layout.finishRefresh()
                rollbackLoadMore()
                ToastUtil.show("网络异常")
            }
        })
    }

    /**
     * Undoes the increment of a failed load-more: if page 3 fails, index goes back to 2, so the
     * next load-more asks for page 3 again. A failed page 1, or a failure before the adapter
     * exists, leaves index unchanged.
     */
    private fun rollbackLoadMore() {
        if (this::adapter.isInitialized && index > 1) {
            index--
            adapter.loadMoreModule.loadMoreFail()
        }
    }

    override fun onClick(view: View?) {
        when (view?.id) {
            R.id.iv_back -> finish()
        }
    }

    /**
     * Once the IM SDK marks this C2C conversation as read, a NumberEvent of type 3 is posted on
     * RxBus; onError is empty, so a failure posts no event.
     */
    fun readMessage() {
        V2TIMManager.getMessageManager().markC2CMessageAsRead("4921", object : V2TIMCallback {
            override fun onSuccess() {
                val event = NumberEvent()
                event.type = 3
                RxBus.getInstance().post(event)
            }

            override fun onError(i: Int, s: String) {}
        })
    }
}
