/*
 * Shows a two-column grid of users fetched page by page from the online-user list call, with
 * pull-to-refresh and load-more both leading into requestData. initData reads the stored gender
 * before it builds the grid and sends the first request, so gender and pageIndex are set before
 * any parameters are encrypted. The first successful response creates the adapter over mList and
 * wires up load-more and item clicks. Later responses append to that adapter or end load-more.
 * Tapping an item opens a details screen with that user's fields, and the search bar opens a
 * search screen.
 */
package com.live.paopao.friend.fragment

import android.content.Intent
import android.view.View
import android.widget.RelativeLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.live.paopao.MyApplication
import com.live.paopao.R
import com.live.paopao.bean.HomeListBean
import com.live.paopao.friend.activity.AnchorFriendDetailsActivity
import com.live.paopao.friend.activity.SearchFriendActivity
import com.live.paopao.friend.adapter.OnLineFriendsAdapter
import com.live.paopao.http.HttpUtil
import com.live.paopao.util.DESUtrl
import com.live.paopao.util.SPUtils
import com.live.paopao.widget.GridDecoration
import com.norrarel.paopao.framework.architecture.BaseFragment
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
在线好友
 */
class OnlineFriendsFragment : BaseFragment(),View.OnClickListener {
    lateinit var adapter: OnLineFriendsAdapter
    /**
     * Holds only the most recent page from the response body; mList is the list the adapter is
     * built on.
     */
    var list :List<HomeListBean> = ArrayList()
    val mList : MutableList<HomeListBean> = ArrayList()
    private var gender:String? = null
    /**
     * One-based page number sent with each request; refresh resets it to 1 and each load-more adds
     * 1.
     */
    var pageIndex:Int =1

    override fun getLayoutId(): Int {
        return R.layout.activity_make_friends
    }

    override fun initView() {
        requireView().findViewById<RelativeLayout>(R.id.rl_search).setOnClickListener(this)
    }

    override fun initData() {
        // Falls back to "1", the passed default, when no gender has been stored.
        gender = SPUtils.get(MyApplication.getContext(),"u_gender","1")as String

        initRecyclerView()
        requestData()
    }

    private fun initRecyclerView() {
        val dividerColor = ContextCompat.getColor(requireContext(), R.color.white)
        val gridLayoutManager = GridLayoutManager(activity, 2)
        requireView().findViewById<RecyclerView>(R.id.rcy_friends_list).addItemDecoration(
            object : GridDecoration(activity, 5, dividerColor) {
                override fun getItemSidesIsHaveOffsets(itemPosition: Int): BooleanArray = booleanArrayOf(true, false,true, true)
            })

        // Refresh restarts from page 1 with an emptied mList; since the adapter exists by then,
        // the reply goes through the append branch in onResponse.
        requireView().findViewById<SmartRefreshLayout>(R.id.refresh_layout).setOnRefreshListener { refreshLayout->
            pageIndex = 1
            mList.clear()
            requestData()

        }
        requireView().findViewById<RecyclerView>(R.id.rcy_friends_list).layoutManager = gridLayoutManager



    }

    fun requestData() {
        var code = ""
        try {
            // For example, gender "1" on the third page gives "gender=1&pageIndex=3" before
            // encryption.
            val params = "gender=" + gender + "&pageIndex=" + pageIndex
             // If encryption throws, the request still goes out with the empty code.
             code = DESUtrl.encryptDESWithId(params)
        } catch (e: Exception) {
            e.printStackTrace()
        }

        HttpUtil.getOnlineUserList(code, object : Callback<MutableList<HomeListBean>?> {
            override fun onFailure(call: Call<MutableList<HomeListBean>?>, t: Throwable) {
                // The view may be gone by the time the call fails, so it is null-checked here
                // instead of using requireView.
                if(view?.findViewById<SmartRefreshLayout>(R.id.refresh_layout) != null)
                    view?.findViewById<SmartRefreshLayout>(R.id.refresh_layout)?.finishRefresh()

            }

            override fun onResponse(call: Call<MutableList<HomeListBean>?>, response: Response<MutableList<HomeListBean>?>) {
                try {
                    // requireView throws once the fragment's view is gone; the surrounding catch
                    // swallows that, and it also swallows a null body from the !! below.
                    requireView().findViewById<SmartRefreshLayout>(R.id.refresh_layout).finishRefresh()
                    list = response.body()!!
                    // The first successful reply creates the adapter; every later reply, whether
                    // from load-more or refresh, takes the else branch.
                    if (!::adapter.isInitialized) {
                        mList.addAll(list)
                        adapter = OnLineFriendsAdapter(R.layout.item_make_friends_list, mList)
                        // Each scroll to the end raises pageIndex and requests the next page.
                        adapter.loadMoreModule.setOnLoadMoreListener {
                            pageIndex += 1
                            requestData()
                        }
                        setItemClickListener(adapter)
                        requireView().findViewById<RecyclerView>(R.id.rcy_friends_list).adapter = adapter

                        // Shows the placeholder only when the first page came back empty.
                        if (mList == null || mList.size == 0) {
                            adapter.setEmptyView(R.layout.layout_adapter_empty_view)
                        }
                    } else {
                        // With an empty page, load-more is ended instead of appending.
                        if (list.size == 0) {
                            adapter.loadMoreModule.loadMoreEnd(true)
                        } else {
                            adapter.addData(list)
                        }

                    }
                    adapter.notifyDataSetChanged()
                } catch (e: Exception) {
                }
            }

        })
    }

    fun setItemClickListener(adapter: OnLineFriendsAdapter) {
        adapter.setOnItemClickListener { adapter, view, position ->
            val bean = adapter.data.get(position) as HomeListBean
            val intent = Intent(requireActivity(), AnchorFriendDetailsActivity::class.java)
            intent.putExtra("touserid", bean.userid.toString())
            intent.putExtra("url", bean.showvideo)
            intent.putExtra("touseravatar", bean.avatar.toString())
            intent.putExtra("tousernick", bean.nickname.toString())
            requireActivity().startActivity(intent)
        }
    }

    override fun onClick(v: View?) {
        when (v?.id){
            R.id.rl_search -> {
                val intent = Intent(activity, SearchFriendActivity::class.java)
                requireActivity().startActivity(intent)
            }
        }
    }

}
