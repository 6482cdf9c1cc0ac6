/*
 * Shows a user's posted dynamics in a paged list once a FriendDetailEvent arrives over EventBus.
 * initView registers for events and sets the list's layout manager. onEvent stores the user id and
 * nickname, then calls requestDynamic, which encrypts the query, fetches one page and, on the
 * first response, builds the adapter with its load-more and item-click handlers. Later pages reuse
 * that adapter, and pageIndex is shared by the load-more listener, the success path and the error
 * path. Like toggles go through likeDynamic, list subscriptions are cleared when the view is
 * destroyed, and EventBus registration lasts until onDestroy.
 */
package com.live.paopao.friend.fragment

import android.content.Intent

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.live.paopao.R
import com.live.paopao.bean.FriendDetail
import com.live.paopao.bean.UserDynamicList
import com.live.paopao.friend.activity.NewPreviewActivity
import com.live.paopao.friend.event.FriendDetailEvent
import com.live.paopao.dynamic.fragment.DynamicCommentDialogFragment
import com.live.paopao.mine.adapter.DynamicAdapter2
import com.live.paopao.mine.fragment.DynamicItemDeleteDialogFragment
import com.live.paopao.retrofit.RetrofitHelper
import com.live.paopao.util.DESUtrl
import com.live.paopao.util.Logger
import com.live.paopao.util.ToastUtil

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

import kotlinx.android.synthetic.main.fragment_consumer_deail_dynamic.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class ConsumerDetailDynamicFragment : ConsumerDetailFragment() {

    /**
     * Set from the latest FriendDetailEvent; the load-more listener reads it with !!, so load-more
     * relies on onEvent having run first.
     */
    private var userId: String? = null
    private var nickName: String? = null
    /**
     * Page number of the most recent list request, starting at 1; load-more raises it and a failed
     * later page lowers it again.
     */
    private var pageIndex = 1
    /**
     * Holds the list-request subscriptions so they can be dropped together in onDestroyView.
     */
    private val disposables = CompositeDisposable()

    override fun initView() {
        // Paired with the unregister in onDestroy, so events can still arrive while the view is
        // being recreated.
        EventBus.getDefault().register(this)
        rv_dynamic.layoutManager = LinearLayoutManager(requireActivity())
    }

    /**
     * Delivered on the main thread, so the request it starts can later update rv_dynamic from its
     * callbacks.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: FriendDetailEvent) {
        userId = event.data.result.userid
        nickName = event.data.result.nickname
        // Passes the current pageIndex rather than 1, so a repeated event after paging asks for
        // the page reached so far.
        requestDynamic(userId!!, pageIndex, event.data)
    }

    /*** 获取动态列表*/
    fun requestDynamic(touserid: String, pageindex: Int, user: FriendDetail) {
        // The query string is encrypted before sending; if encryption throws, the error is logged
        // and the request is still made with the fallback value.
        val code = try {
            DESUtrl.encryptDESWithId(
                "touserid=${touserid}&pageindex=${pageindex}"
            )
        } catch (e: Exception) {
            Logger.e(e)
            ""
        }
        disposables.add(RetrofitHelper.getInstance().getUserVideoList(code)
            .subscribeOn(Schedulers.io())
            .unsubscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                // No adapter yet means this is the first successful response, so the adapter and
                // every listener on it are created only here.
                if (rv_dynamic.adapter == null) {
                    val adapter = DynamicAdapter2(
                        user,
                        R.layout.item_my_dynamic_other,
                        it.list!!.toMutableList(),
                        nickName!!
                    )
                    rv_dynamic.adapter = adapter
                    if (it.list!!.isEmpty()) {
                        adapter.setEmptyView(R.layout.layout_adapter_empty_view)
                    }

                    adapter.loadMoreModule.setOnLoadMoreListener {
                        // The page is advanced before the request; a failed load moves
                        // pageIndex back.
                        pageIndex += 1
                        requestDynamic(userId!!, pageIndex, user)
                    }
                    adapter.setOnItemChildClickListener { _adapter, view, position ->
                        val item = _adapter.data[position] as UserDynamicList.ListBean
                        when (view.id) {
                            R.id.ll_dynamic_assist -> { //点赞动态
                                likeDynamic(item, position)
                            }
                            R.id.ll_dynamic_comment -> { // 评论
                                val dynamicCommentDialogFragment =
                                    DynamicCommentDialogFragment(item.id)
                                dynamicCommentDialogFragment.show(
                                    requireActivity().supportFragmentManager,
                                    "dynamicCommentDialogFragment"
                                )
                            }
                            R.id.tv_dynamic_delete -> {  //删除动态
                                val dynamicItemDeleteDialogFragment =
                                    DynamicItemDeleteDialogFragment(item.id)
                                // When the delete dialog reports closing, the row at the position
                                // captured at click time is removed and the whole list is redrawn.
                                dynamicItemDeleteDialogFragment.setCloseListener {
                                    adapter.data.removeAt(position)
                                    adapter.notifyDataSetChanged()
                                }
                                dynamicItemDeleteDialogFragment.show(
                                    requireActivity().supportFragmentManager,
                                    "dynamicItemDeleteDialogFragment"
                                )
                            }
                            R.id.iv_phone -> {
                                if (requireActivity() != null && !requireActivity().isFinishing) {//预览图片
                                    val intent =
                                        Intent(requireActivity(), NewPreviewActivity::class.java)
                                    // The clicked row's image list goes out as the path extra,
                                    // along with that row's position.
                                    intent.putStringArrayListExtra(
                                        "path",
                                        item.imglist as ArrayList<String>?
                                    )
                                    intent.putExtra("position", position)
                                    startActivity(intent)
                                }
                            }
                        }
                    }

                    // Child clicks only reach the listener above for view ids registered here, so
                    // a new clickable id must be added both here and to the when block.
                    adapter.addChildClickViewIds(
                        R.id.ll_dynamic_assist,
                        R.id.ll_dynamic_comment,
                        R.id.tv_dynamic_delete,
                        R.id.iv_phone
                    )
                } else {
                    val adapter = rv_dynamic.adapter as DynamicAdapter2
                    // Ends the pending load-more state before the new page is merged in.
                    adapter.loadMoreModule.loadMoreComplete()
                    // A page-1 response replaces the list instead of appending to it.
                    if (pageIndex == 1) {
                        adapter.data.clear()
                    }
                    // An empty page 1 shows the empty view; an empty later page ends load-more
                    // with its footer hidden, so no further pages are requested.
                    if (it.list!!.isEmpty()) {
                        if (pageIndex == 1) {
                            adapter.setEmptyView(R.layout.layout_adapter_empty_view)
                        } else {
                            adapter.loadMoreModule.loadMoreEnd(true)
                        }
                    } else {
                        adapter.addData(it.list)
                    }
                }
            }, {
                Logger.e(it)
                ToastUtil.show("动态加载失败")
                // Checks the page that was sent, not the field: a failed request for page 2 sets
                // pageIndex back to 1 and marks load-more as failed so it can be retried.
                if (pageindex > 1) {
                    pageIndex -= 1
                    (rv_dynamic.adapter as? DynamicAdapter2)?.loadMoreModule?.loadMoreFail()
                }
            }))

    }


    override fun onDestroyView() {
        // Stops pending list requests so no callback touches rv_dynamic after the view is gone.
        disposables.clear()
        super.onDestroyView()
    }

    override fun onDestroy() {
        EventBus.getDefault().unregister(this)
        super.onDestroy()
    }


    /**
     * 点赞动态
     */
    private fun likeDynamic(model: UserDynamicList.ListBean, postion: Int) {
        // The like state before the toggle decides both the request type and whether the count
        // goes up or down.
        val type = model.islike
        val code = try {
            DESUtrl.encryptDESWithId(
                "id=${model.id}&type=${type}"
            )
        } catch (e: Exception) {
            e.printStackTrace()
            ""
        }
        RetrofitHelper.getInstance().likeDynamic(code!!)
            .subscribeOn(Schedulers.io())
            .unsubscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                // Only a response code of "1" changes the row; for example, islike 0 with
                // likecount "5" becomes islike 1 with likecount "6", and the reverse subtracts
                // one.
                if (it.code == "1") {
                    val adapter = rv_dynamic.adapter as DynamicAdapter2
                    val item = adapter.data[postion]
                    item.islike = if (item.islike == 1) 0 else 1
                    if (type == 0) {
                        model.likecount = (model.likecount.toInt() + 1).toString()
                    } else {
                        model.likecount = (model.likecount.toInt() - 1).toString()
                    }
                    // Redraws only this row instead of the whole list.
                    adapter.notifyItemChanged(postion)
                }
            }, {
                it.printStackTrace()
            })
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_consumer_deail_dynamic
    }
}
