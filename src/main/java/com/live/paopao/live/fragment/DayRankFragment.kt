/*
 * Shows a day ranking for the anchor in anchorId: one request returns a ranked list, which fills a
 * RecyclerView, and the current user's own entry, which fills the header views. initData starts
 * the request. The list becomes adapter rows whose type is set by position, and the user info sets
 * the avatar, VIP mark, level badge, gender icon and gap text. The subscription is kept in
 * rankDisposable and disposed in onDestroyView. anchorId is kept across recreation through the
 * saved-state bundle.
 */
package com.live.paopao.live.fragment

import android.annotation.SuppressLint
import android.os.Bundle
import android.util.Log
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager

import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.live.paopao.R
import com.live.paopao.live.adapter.LiveRankAdapter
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

import kotlinx.android.synthetic.main.fragment_day_rank.*

class DayRankFragment : BaseFragment() {

    // Created only on the first successful response; later responses leave it and its rows as they
    // are.
    private var adapter: LiveRankAdapter? = null
    // Holds the running request so that a new request or onDestroyView can cancel it.
    private var rankDisposable: Disposable? = null
    var isAnchor = false
    var anchorId = ""


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Only anchorId is restored, so isAnchor goes back to false after the fragment is
        // recreated.
        savedInstanceState?.let { anchorId = it.getString("anchorId", "") }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putString("anchorId", anchorId)
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_day_rank
    }

    override fun initView() {
    }

    override fun initData() {
        requestData()
    }

    override fun onDestroyView() {
        // Disposing before the views are torn down stops the callbacks from writing to the views
        // of a destroyed layout.
        rankDisposable?.dispose()
        rankDisposable = null
        super.onDestroyView()
    }

    @SuppressLint("CheckResult")
    private fun requestData() {
        var encryDES: String? = null
        try {
            // For example, anchorId "123" gives "touserid=123", which is then passed through
            // DESUtrl.encryptDESWithId.
            val baseData = "touserid=$anchorId"
            encryDES = DESUtrl.encryptDESWithId(baseData)
            Log.e("LiveAudience", "data=$encryDES")
        } catch (e: Exception) {
            e.printStackTrace()
        }
        // Cancels any earlier request, so only the latest response updates the views.
        rankDisposable?.dispose()
        // The network work runs on the io scheduler and the callbacks run on the main thread,
        // because they touch views.
        rankDisposable = RetrofitHelper.getInstance().getDayRank(encryDES!!).subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    initRecyclerView(it.result)
                    setMyView(it.userinfo)
                }, {
                    it.printStackTrace()
                })
    }

    private fun initRecyclerView(result: List<LiveRankResultItem>?) {
        rcy_day_rank.layoutManager = LinearLayoutManager(context)
        val listData = initListData(result!!)

        // The empty view is set only when the first list that arrives is empty.
        if (adapter == null) {
            adapter = LiveRankAdapter(listData)

            rcy_day_rank.adapter = adapter

            // 如果列表为空 设置空视图
            if (listData.isEmpty()) {
                adapter?.setEmptyView(R.layout.layout_adapter_empty_view_tran)
            }
        }
    }

    private fun initListData(result: List<LiveRankResultItem>): MutableList<LiveRankAdapterData> {
        val list = ArrayList<LiveRankAdapterData>()
        for (item in result) {
            val adapterData = LiveRankAdapterData()
            adapterData.setData(item)

            // 前三名各自的类型，其余统一类型
            adapterData.type = when (result.indexOf(item)) {
                0 -> 1
                1 -> 2
                2 -> 3
                else -> 4
            }

            list.add(adapterData)
        }

        return list
    }

    @SuppressLint("SetTextI18n")
    private fun setMyView(userInfo: MyLiveRankUserInfo) {
        Glide.with(requireActivity()).load(userInfo.avatar).apply(RequestOptions.circleCropTransform())
            .into(iv_avatar)

        tv_content.text = "贡献泡币 ${userInfo.giftcost}"

        tv_rank.text = userInfo.ranknum

        if (userInfo.isvip == "1") {
            iv_vip.visibility = View.VISIBLE
        } else {
            iv_vip.visibility = View.GONE
        }

        if (userInfo.islive == "1") {
            // 是主播
            val lv = userInfo.livelevel.toInt()

            rl_anchor.visibility = View.VISIBLE

            // The anchor badge index is the level divided by ten, capped at 3: level 25 gives 2,
            // and level 47 gives 4, which is then capped to 3.
            var anchorIndex = lv / 10
            if (anchorIndex > 3) {
                anchorIndex = 3
            }

            iv_level_bg.setImageResource(FrameAnimUtil.getAnchorLiveDrawable(anchorIndex))

            tv_level.text = userInfo.livelevel
        } else {
            // 观众等级
            val lv = userInfo.userlevel.toInt()

            // Audience level 0 hides the level badge; any other level shows it with that level's
            // drawable.
            if (lv == 0) {
                rl_anchor.visibility = View.GONE
            } else {
                rl_anchor.visibility = View.VISIBLE
            }

            iv_level_bg.setImageResource(FrameAnimUtil.getAudienceLiveDrawable(lv))

            tv_level.text = userInfo.userlevel
        }

        val genderId: Int = if (userInfo.gender == "1") {
            R.mipmap.icon_live_user_details_hex_men
        } else {
            R.mipmap.icon_live_user_details_hex_women
        }

        iv_gender.setImageResource(genderId)

        tv_level.text = if (userInfo.islive == "1") userInfo.livelevel else userInfo.userlevel

        // Text that already contains the not-ranked marker is shown as it is; otherwise the number
        // is wrapped, so "50" becomes "距上一名还差50泡币".
        if (userInfo.toprevcost.contains("未上榜")) {
            tv_disparity.text = userInfo.toprevcost
        } else {
            tv_disparity.text = "距上一名还差${userInfo.toprevcost}泡币"
        }

    }
}
