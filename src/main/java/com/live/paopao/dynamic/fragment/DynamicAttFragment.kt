/*
 * Shows a paged list of posts from followed users in a RecyclerView, with pull-to-refresh and
 * load-more. initData sets up the list and calls requestData. The first response with data builds
 * the adapter once; later responses either append to its data or, on page 1, replace it. pageIndex
 * is shared state: refresh resets it to 1, load-more increments it, and a failed later page steps
 * it back. Item child clicks open a chat, toggle a like, open comments, preview images, open a
 * profile or live room, or show a menu dialog.
 */
package com.live.paopao.dynamic.fragment

import android.content.Intent
import android.text.TextUtils
import android.view.View
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemChildClickListener
import com.live.paopao.MyApplication
import com.live.paopao.R
import com.live.paopao.chat.ui.ChatActivity
import com.live.paopao.dynamic.adapter.DynamicFindAdapter
import com.live.paopao.dynamic.bean.ListItem
import com.live.paopao.dynamic.viewmodel.DynamicViewModel
import com.live.paopao.friend.activity.ConsumerDetailsActivity
import com.live.paopao.friend.activity.NewPreviewActivity
import com.live.paopao.lives.activity.UserLiveActivity
import com.live.paopao.retrofit.RetrofitHelper
import com.live.paopao.util.DESUtrl
import com.live.paopao.util.DoubleClickUtils
import com.live.paopao.util.ToastUtil
import com.norrarel.paopao.framework.architecture.BaseFragment
import com.tencent.imsdk.TIMConversationType
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers
import kotlinx.android.synthetic.main.fragment_find_dynamic.*

class DynamicAttFragment : BaseFragment(), OnItemChildClickListener {
    // Page number sent with the next request; it starts at 1 and is changed by refresh, load-more
    // and error handling.
    private var pageIndex = 1
    // Built on the first non-null response, so code that touches it either checks isInitialized or
    // runs only after a response has arrived.
    private lateinit var adapter : DynamicFindAdapter
    private lateinit var viewModel : DynamicViewModel
    override fun getLayoutId(): Int {
        return R.layout.fragment_find_dynamic
    }

    override fun initView() {
    }

    override fun initData() {

        // The guard makes repeated initData calls keep the same view model instance.
        if(!::viewModel.isInitialized){
            viewModel = ViewModelProvider(this).get(DynamicViewModel::class.java)
        }

        rcy_find_dynamic.apply {
            layoutManager = LinearLayoutManager(activity)
        }
        refresh_layout.setOnRefreshListener {
            pageIndex = 1
            requestData()
        }
        // Auto load-more on the refresh layout is off; paging is driven by the adapter's load-more
        // module instead.
        refresh_layout.setEnableAutoLoadMore(false)
        requestData()

    }

    /**
     * 获取关注动态列表
     */
    fun requestData() {
        // The query uses the current pageIndex with 15 items per page, e.g. page 2 gives
        // "pageIndex=2&pagesize=15", and is then encrypted. If encryption throws, an empty string
        // is sent instead.
        val encString = try {
            val params = "pageIndex=$pageIndex&pagesize=15"
            DESUtrl.encryptDESWithId(params)
        } catch (e: Exception) {
            e.printStackTrace()
            ""
        }
        RetrofitHelper.getInstance().getFollowList(encString)
            .subscribeOn(Schedulers.io())
            .unsubscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(Consumer{
                // The refresh indicator is stopped on every success, whether the request came from
                // pull-to-refresh or from load-more.
                refresh_layout.finishRefresh()
                try {
                    if(it != null && it.list != null) {
                        val data = it.list as MutableList<ListItem>
                        // The first data-bearing response creates the adapter, wires the load-more
                        // and click listeners and attaches it; this branch does not call
                        // loadMoreComplete.
                        if (!::adapter.isInitialized) {
                            adapter = DynamicFindAdapter(data)
                            adapter.loadMoreModule.setOnLoadMoreListener {
                                pageIndex++
                                requestData()
                            }
                            adapter.setOnItemChildClickListener(this)
                            adapter.addChildClickViewIds(
                                R.id.ll_dynamic_assist,
                                R.id.ll_dynamic_comment,
                                R.id.ll_dynamic_like,
                                R.id.iv_phone,
                                R.id.tv_huifu,
                                R.id.iv_dynamic_user_head
                            )
                            rcy_find_dynamic.adapter = adapter
                            // The empty view is set here only when that first page comes back
                            // empty.
                            if (data.isEmpty()) {
                                adapter.setEmptyView(R.layout.layout_adapter_empty_view)
                            }
                        } else {
                            adapter.loadMoreModule.loadMoreComplete()
                            // On page 1, which follows a refresh, the old items are cleared before
                            // the new ones are added, so the list is replaced rather than
                            // extended.
                            if (pageIndex == 1) adapter.data.clear().also { adapter.notifyDataSetChanged() }
                            if (data.isNotEmpty()) {
                                adapter.addData(data)
                            } else {
                                // An empty page stops further load-more; on page 1 the empty view
                                // is also shown.
                                adapter.loadMoreModule.loadMoreEnd(true)
                                if (pageIndex == 1) adapter.setEmptyView(R.layout.layout_adapter_empty_view)
                            }
                        }
                    }else{
                        ToastUtil.show("获取动态失败!")
                    }
                }catch (e:Exception){
                    e.printStackTrace()
                }
            }, Consumer{
                // A failed load-more page (pageIndex > 1) undoes its increment, so the next
                // attempt asks for the same page. For example, if page 3 fails, pageIndex returns
                // to 2 and the next load-more requests 3 again.
                refresh_layout.finishRefresh()
                if (pageIndex > 1) {
                    pageIndex--
                    if (::adapter.isInitialized) adapter.loadMoreModule.loadMoreFail()
                }
                it.printStackTrace()
                ToastUtil.show("获取动态失败!")
            })
    }

    override fun onItemChildClick(
        adapter: BaseQuickAdapter<*, *>,
        view: View,
        position: Int
    ) {
        // position indexes the adapter's current data, and that item is cast to ListItem.
        val data = adapter.data[position] as ListItem
        when (view.id) {
            // Tapping the like view opens a one-to-one chat with the post's author, passing the
            // author's uid, nickname and avatar.
            R.id.ll_dynamic_like -> {
                ChatActivity.navToChat(requireActivity(), data.uid,TIMConversationType.C2C, data.nickname, data.avatar)
            }
            R.id.ll_dynamic_assist -> {
                // Taps that DoubleClickUtils reports as too fast are ignored, so one burst of taps
                // does not send several toggle requests.
                if (DoubleClickUtils.isFastClick()) return
                likeDynamic(data, position)
            }
            R.id.ll_dynamic_comment -> {
                val dynamicCommentDialogFragment = DynamicCommentDialogFragment(data.id)
                dynamicCommentDialogFragment.count = data.commentcount
                dynamicCommentDialogFragment.show(
                    requireActivity().supportFragmentManager,
                    "dynamicCommentDialogFragment"
                )
            }
            R.id.iv_phone -> {
                val intent = Intent(requireActivity(), NewPreviewActivity::class.java)
                // The preview screen gets the post's full image list and the adapter row position
                // of the tapped item.
                intent.putStringArrayListExtra("path", data.imglist as ArrayList<String>?)
                intent.putExtra("position", position)
                startActivity(intent)
            }
            R.id.iv_dynamic_user_head ->{
                // If the author has no room id, their profile opens; otherwise their live room
                // opens.
                if(TextUtils.isEmpty(data.roomid)) {
                    val intent = Intent(context, ConsumerDetailsActivity::class.java)
                    intent.putExtra("touserid", data.uid)
                    requireActivity().startActivity(intent)
                }else{
                    UserLiveActivity.launch(requireActivity(),data.uid, data.roomid)

                }
            }
            R.id.tv_huifu -> {
                val dynamicMenuDialogFragment = DynamicMenuDialogFragment(data.id, data.uid)
                requireActivity().run {
                    dynamicMenuDialogFragment.show(
                        supportFragmentManager,
                        "dynamicMenuDialogFragment"
                    )
                }
            }
        }

    }

    override fun afterResume() {
        super.afterResume()
        // When the application-wide flag is set, both it and the view model's showDot are cleared.
        // viewModel is lateinit, so initData must have run before this point.
        if(MyApplication.showDot){
            viewModel.showDot.value = false
            MyApplication.showDot = false
        }

    }

    /**
     * 点赞动态
     */
    private fun likeDynamic(data: ListItem, position: Int) {
        // The current islike value is captured and sent as the request type; the count update
        // below treats 0 as "not yet liked".
        val type = data.islike
        val encString = try {
            DESUtrl.encryptDESWithId("id=${data.id}&type=$type")
        } catch (e: Exception) {
            e.printStackTrace()
            ""
        }
        RetrofitHelper.getInstance().likeDynamic(encString)
            .subscribeOn(Schedulers.io())
            .unsubscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                {
                    // Only code "1" counts as success; any other reply leaves the item unchanged.
                    if (it.code == "1") {
                        val adapterItem = adapter.data[position]
                        // islike flips between 1 and 0. The count moves according to the type
                        // captured before the request, e.g. type 0 with likecount "4" gives "5",
                        // and type 1 with "4" gives "3".
                        adapterItem.islike = if (adapterItem.islike == 1) 0 else 1
                        if (type == 0){
                            data.likecount = (data.likecount.toInt() + 1).toString()
                        }else{
                            data.likecount = (data.likecount.toInt() - 1).toString()
                        }

                        // Only the affected row is redrawn.
                        adapter.notifyItemChanged(position)
                    }
                },
                {
                    it.printStackTrace()
                })
    }
}
