/*
 * Shows a paged list of ListItem entries fetched from getMyDynamicList in a RecyclerView, with
 * pull-to-refresh and load-more paging. pageIndex is shared by refresh, load-more and failure
 * handling: refresh sets it to 1, load-more increments it before requesting, and failLoadMore
 * steps it back. The adapter is only built on the first successful response, so later code checks
 * that it exists before using it. Child clicks on a row toggle a like, open a comment dialog or
 * open a delete dialog, and pendingLikeIds stops a second like request for an item while one is
 * still running.
 */
package com.live.paopao.mine.activity

import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemChildClickListener
import com.gyf.immersionbar.ImmersionBar
import com.live.paopao.R
import com.live.paopao.dynamic.bean.ListItem
import com.live.paopao.dynamic.fragment.DynamicCommentDialogFragment
import com.live.paopao.mine.adapter.MyDynamicAdapter
import com.live.paopao.mine.fragment.DynamicItemDeleteDialogFragment
import com.live.paopao.retrofit.RetrofitHelper
import com.live.paopao.util.DESUtrl
import com.live.paopao.util.ToastUtil
import com.norrarel.paopao.framework.architecture.BaseActivity

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import kotlinx.android.synthetic.main.activity_my_dynamic.*

class MyDynamicActivity : BaseActivity(),
    OnItemChildClickListener, View.OnClickListener {

    // One-based page number sent in the next request.
    private var pageIndex = 1
    // Left unset until the first successful response with a non-null list, hence the isInitialized
    // checks.
    private lateinit var adapter: MyDynamicAdapter
    // Ids of items whose like request is still running; Set.add returns false for an id already
    // present.
    private val pendingLikeIds = mutableSetOf<Any?>()

    override fun getLayoutId(): Int {
        return R.layout.activity_my_dynamic
    }

    override fun initBar() {
        ImmersionBar.with(this)
            .statusBarDarkFont(true)
            .init()
     tv_title.text = "我的动态"
        iv_back.setOnClickListener(this)
    }

    override fun initView() {
      rcy_dynamic_list.layoutManager = LinearLayoutManager(getContext())

      // Refresh goes back to page 1, and the success handler then clears the old rows before
      // adding the new ones.
      refresh_layout.setOnRefreshListener {
            pageIndex = 1
            requestData()
        }
    }

    override fun initData() {
        requestData()
    }

    // Sends "pageIndex=N" after encryption; if encryption throws, encrypt stays empty and the
    // request is still sent. Results are handled on the main thread.
    fun requestData() {
        var encrypt = ""
        try {
            val params = "pageIndex=" + pageIndex
            encrypt = DESUtrl.encryptDESWithId(params)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        RetrofitHelper.getInstance().getMyDynamicList(encrypt)
            .subscribeOn(Schedulers.io())
            .unsubscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
          // Runs for every response, including load-more ones, so the refresh spinner never stays
          // on.
          refresh_layout.finishRefresh()
                try {
                    if (it?.list != null) {
                        val list = it.list as MutableList<ListItem>

                        // The first response builds the adapter around the returned list and wires
                        // paging and click listeners; later responses only append or replace rows.
                        if (!this::adapter.isInitialized) {
                            adapter = MyDynamicAdapter(R.layout.item_my_dynamic, list)
                            adapter.loadMoreModule.setOnLoadMoreListener {
                                pageIndex++
                                requestData()
                            }
                          rcy_dynamic_list.adapter = adapter
                            if (list.isNullOrEmpty()) {
                                adapter.setEmptyView(R.layout.layout_adapter_empty_view)
                            }

                            adapter.setOnItemChildClickListener(this)
                            adapter.addChildClickViewIds(R.id.ll_dynamic_assist, R.id.ll_dynamic_comment, R.id.ll_operation)
                        } else {
                            adapter.loadMoreModule.loadMoreComplete()
                            // On page 1 the rows are cleared first, so after loading pages 1 to 3,
                            // a refresh leaves only the new page 1 rows.
                            if (pageIndex == 1) adapter.data.clear()
                            // An empty page 1 shows the empty view; an empty later page ends
                            // load-more.
                            if (list.isNullOrEmpty()) {
                                if (pageIndex == 1) {
                                    adapter.setEmptyView(R.layout.layout_adapter_empty_view)
                                } else {
                                    adapter.loadMoreModule.loadMoreEnd(true)
                                }
                            } else {
                                adapter.addData(list)
                            }
                        }
                    } else {
                        // A null list counts as a failure, so a load-more page number is rolled
                        // back.
                        failLoadMore()
                        ToastUtil.show("获取动态失败!")
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }, {
          refresh_layout.finishRefresh()
                failLoadMore()
                it.printStackTrace()
                ToastUtil.show("获取动态失败!")
            })
    }

    // Only pages after the first are rolled back: if page 3 fails, pageIndex returns to 2 and the
    // next load-more asks for 3 again.
    private fun failLoadMore() {
        if (pageIndex > 1) {
            pageIndex--
            if (this::adapter.isInitialized) adapter.loadMoreModule.loadMoreFail()
        }
    }

    // position indexes the adapter's data list, whose entries are cast to ListItem.
    override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        val item = adapter.data[position] as ListItem
        when (view.id) {
            R.id.ll_dynamic_assist -> {
                likeDynamic(item, position)
            }
            R.id.ll_dynamic_comment -> {
                val dynamicCommentDialogFragment =
                    DynamicCommentDialogFragment(item.id)
                dynamicCommentDialogFragment.show(
                    supportFragmentManager,
                    "dynamicCommentDialogFragment"
                )
            }
            R.id.ll_operation -> {
                val dynamicItemDeleteDialogFragment =
                    DynamicItemDeleteDialogFragment(item.id)
                // Removes the row at the position captured when the dialog was opened, then
                // redraws the whole list.
                dynamicItemDeleteDialogFragment.setCloseListener {
                    adapter.data.removeAt(position)
                    adapter.notifyDataSetChanged()
                    dynamicItemDeleteDialogFragment.dismiss()
                }
                dynamicItemDeleteDialogFragment.show(
                    supportFragmentManager,
                    "dynamicItemDeleteDialogFragment"
                )
            }
        }
    }

    /**
     * 点赞动态
     */
    private fun likeDynamic(item: ListItem, position: Int) {
        // Ignores taps on an item while its earlier like request has not finished.
        if (!pendingLikeIds.add(item.id)) return
        // The like state at tap time is what the server receives and what decides the count
        // change: with islike 0 and likecount "5", a reply of code "1" gives islike 1 and
        // likecount "6".
        val type = item.islike
        var encrypt = ""
        try {
            val params = "id=" + item.id + "&type=" + type
            encrypt = DESUtrl.encryptDESWithId(params)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        RetrofitHelper.getInstance().likeDynamic(encrypt)
            .subscribeOn(Schedulers.io())
            .unsubscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                // Cleared on both success and error so the item can be liked again later.
                pendingLikeIds.remove(item.id)
                // Only a reply code of "1" changes the row; any other code leaves it as it was.
                if (it.code == "1") {
                    val listItem = adapter.data[position]
                    listItem.islike = if (listItem.islike == 1) 0 else 1
                    if (type == 0) {
                        item.likecount = (item.likecount.toInt() + 1).toString()
                    } else {
                        item.likecount = (item.likecount.toInt() - 1).toString()
                    }
                    adapter.notifyItemChanged(position)
                }
            }, {
                pendingLikeIds.remove(item.id)
                it.printStackTrace()
            })
    }

    // Only the back icon is registered with this listener.
    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.iv_back -> finish()
        }
    }
}
