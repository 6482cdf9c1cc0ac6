/*
 * Loads the next page of the anchor's reward list on a load-more request. pageIndex is raised
 * first so getRewardList asks for the following page, and the result goes to showRewardList.
 */
package com.live.paopao.lives.activity

import com.chad.library.adapter.base.listener.OnLoadMoreListener
import com.live.paopao.lives.bean.LiveParams

internal class RewardListLoadMoreListener(private val activity: AnchorLiveActivity) :
        OnLoadMoreListener {
    override fun onLoadMore() {
        val params: LiveParams = activity.middleWare.params
        params.pageIndex = params.pageIndex + 1
        activity.middleWare.getRewardList { activity.showRewardList(it) }
    }
}
