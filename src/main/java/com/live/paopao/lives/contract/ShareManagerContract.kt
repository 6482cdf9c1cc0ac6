package com.live.paopao.lives.contract

import android.widget.ImageView

interface ShareManagerContract : BaseManagerContract {
    fun shareWithOpenLive()

    /**
     * Takes the WeChat and QQ Zone views, matching BaseMiddlewareContract.bindShareView.
     */
    fun bindView(wxShare: ImageView, qZoneShare: ImageView)

    fun shareBeforeLive(view: ImageView, shareName: String)

    fun shareLive()
}
