/*
 * Adapter for music search results whose convert binds nothing, so each row shows only the default
 * content of the layout passed in.
 */
package com.live.paopao.lives.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.live.paopao.live.bean.SearchMusicListBean

class LiveMusicAdapter(layoutId: Int, data: MutableList<SearchMusicListBean.ListBean>) :
    BaseQuickAdapter<SearchMusicListBean.ListBean, BaseViewHolder>(layoutId, data) {
    override fun convert(holder: BaseViewHolder, item: SearchMusicListBean.ListBean) {

    }

}
