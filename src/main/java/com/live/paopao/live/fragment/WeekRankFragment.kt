/*
 * Shows one anchor's weekly contribution ranking together with the current user's own standing.
 * initData calls requestData, which encrypts the anchor id into a single request parameter and
 * fetches the ranking on an IO thread. On the main thread, the ranked list goes to
 * initRecyclerView and the user block goes to setMyView. The disposable field is shared by
 * requestData and onDestroyView, so at most one request is in flight and none outlives the view.
 */
package com.live.paopao.live.fragment

import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.live.paopao.R
import com.live.paopao.live.adapter.LiveRankAdapter
import com.live.paopao.live.bean.LiveDayRankBean
import com.live.paopao.live.bean.LiveRankAdapterData
import com.live.paopao.live.bean.LiveRankResultItem
import com.live.paopao.live.bean.MyLiveRankUserInfo
import com.live.paopao.live.util.FrameAnimUtil
import com.live.paopao.retrofit.RetrofitHelper
import com.live.paopao.util.DESUtrl
import com.norrarel.paopao.framework.architecture.BaseFragment

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

class WeekRankFragment : BaseFragment() {

    /**
     * Anchor whose ranking is requested; it survives recreation through the saved-state bundle
     * under the key "anchorId".
     */
    var anchorId : String = ""          // 主播ID


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Only a recreated fragment receives a bundle; a fresh one keeps whatever value was
        // assigned before it was added.
        savedInstanceState?.let { anchorId = it.getString("anchorId", "") }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putString("anchorId", anchorId)
    }
    private var disposable: Disposable? = null
    override fun getLayoutId(): Int {
        return R.layout.fragment_day_rank
    }

    override fun initView() {

    }

    override fun initData() {
        requestData()
    }

    private fun requestData() {
        var data: String? = null
        try {
            // The query is sent as one encrypted string of the form touserid=<anchorId>; if
            // encryption throws, data stays null.
            data = DESUtrl.encryptDESWithId("touserid=" + anchorId)
            Log.e("LiveAudience", "data=" + data)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        // Cancels any earlier request so an older response cannot land after a newer one.
        disposable?.dispose()
        disposable = RetrofitHelper.getInstance()
                .getWeekRank(data!!)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ bean: LiveDayRankBean ->

                    initRecyclerView(bean.result)
                    setMyView(bean.userinfo)
                },{ it.printStackTrace()})
    }

    private fun initRecyclerView(result: List<LiveRankResultItem>?) {
        requireView().findViewById<RecyclerView>(R.id.rcy_day_rank).layoutManager = LinearLayoutManager(context)
        // 前三名重新封装
    var list = initListData(result!!)

        // The adapter is created and attached only on the first response; later responses leave
        // the existing adapter and its list as they are.
        if (!::adapter.isInitialized){
            adapter = LiveRankAdapter(list)
            requireView().findViewById<RecyclerView>(R.id.rcy_day_rank).adapter = adapter
            if(list.isEmpty()){
                // An empty ranking shows the placeholder layout instead of rows.
                adapter.setEmptyView(R.layout.layout_adapter_empty_view_tran)
            }
        }
    }

    /**
     * Wraps each ranking item and tags it with a display type by its position: the first three get
     * types 1, 2 and 3 and every later one gets 4, so five items give 1, 2, 3, 4, 4.
     */
    private fun initListData(result: List<LiveRankResultItem>): MutableList<LiveRankAdapterData> {
        val list = mutableListOf<LiveRankAdapterData>()
        for (item in result){
            val data = LiveRankAdapterData()
            data.setData(item)
            when(result.indexOf(item)){
                0 -> data.type = 1
                1 -> data.type = 2
                2 -> data.type = 3
                else -> data.type = 4
            }
            list.add(data)

        }
        return list
    }

    /**
     * 设置我的信息
     */
    private fun setMyView(userInfo: MyLiveRankUserInfo) {
        // Fills the bottom "my rank" block: circular avatar, gift cost, rank number, VIP mark,
        // level badge, gender icon and gap to the previous rank.
        Glide.with(requireActivity()).load(userInfo.avatar).apply(RequestOptions.circleCropTransform()).into(requireView().findViewById<ImageView>(R.id.iv_avatar))
        requireView().findViewById<TextView>(R.id.tv_content).text = "贡献泡币 " + userInfo.giftcost
        requireView().findViewById<TextView>(R.id.tv_rank).text = userInfo.ranknum
        //vip信息
        if(userInfo.isvip == "1") {
            requireView().findViewById<ImageView>(R.id.iv_vip).visibility = View.VISIBLE
        }else {
            requireView().findViewById<ImageView>(R.id.iv_vip).visibility = View.GONE
        }
        //主播信息
        if(userInfo.islive == "1") {
            //主播
            val level = Integer.parseInt(userInfo.livelevel)
            requireView().findViewById<RelativeLayout>(R.id.rl_anchor).visibility = View.VISIBLE
            // The anchor badge is chosen by the tens digit of the level, capped at 3: level 25
            // gives 2, and level 47 gives 4, which is capped to 3.
            val drawableLevel = if(level/10 > 3) 3 else level/10
            requireView().findViewById<ImageView>(R.id.iv_level_bg).setImageResource(FrameAnimUtil.getAnchorLiveDrawable(drawableLevel))
            requireView().findViewById<TextView>(R.id.tv_level).text = userInfo.livelevel
        }else {
            val level = Integer.parseInt(userInfo.userlevel)
            // A viewer at level 0 gets no level badge block, but the badge image and text are
            // still set below.
            if (level == 0) {
                requireView().findViewById<RelativeLayout>(R.id.rl_anchor).visibility = View.GONE
            } else {
                requireView().findViewById<RelativeLayout>(R.id.rl_anchor).visibility = View.VISIBLE
            }
            requireView().findViewById<ImageView>(R.id.iv_level_bg).setImageResource(FrameAnimUtil.getAudienceLiveDrawable(level))
            requireView().findViewById<TextView>(R.id.tv_level).text = userInfo.userlevel
        }
        // Gender "1" selects the men icon; any other value selects the women icon.
        val drawable = if(userInfo.gender == "1") R.mipmap.icon_live_user_details_hex_men else R.mipmap.icon_live_user_details_hex_women
        requireView().findViewById<ImageView>(R.id.iv_gender).setImageResource(drawable)
        //上一名 信息
        if(userInfo.toprevcost.contains("未上榜")){
            requireView().findViewById<TextView>(R.id.tv_disparity).text = userInfo.toprevcost
        }else{
            requireView().findViewById<TextView>(R.id.tv_disparity).text = "距上一名还差" + userInfo.toprevcost + "泡币"
        }
    }

    lateinit var adapter : LiveRankAdapter

    /**
     * Disposing here stops a late response from calling requireView after the view is gone, which
     * would throw.
     */
    override fun onDestroyView() {
        disposable?.dispose()
        disposable = null
        super.onDestroyView()
    }

}
