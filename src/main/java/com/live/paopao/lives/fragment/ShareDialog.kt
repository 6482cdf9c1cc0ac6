/*
 * Lets the viewer pick one of four share targets for the current live room, then reports the share
 * to the server. initData resolves the shared middleware from the activity-scoped
 * MiddleWareViewModel unless the caller set it. Each click writes the ShareSDK platform name into
 * the middleware's shareParams and calls shareLive. It then posts a signed report through HttpUtil
 * and dismisses the dialog. The report's result is not shown to the user.
 */
package com.live.paopao.lives.fragment

import android.view.View
import android.widget.LinearLayout

import androidx.lifecycle.ViewModelProvider

import cn.sharesdk.tencent.qq.QQ
import cn.sharesdk.tencent.qzone.QZone
import cn.sharesdk.wechat.friends.Wechat
import cn.sharesdk.wechat.moments.WechatMoments

import com.live.paopao.R
import com.live.paopao.bean.General
import com.live.paopao.http.HttpUtil
import com.live.paopao.lives.middleware.LiveMiddleware
import com.live.paopao.lives.viewmodel.MiddleWareViewModel
import com.live.paopao.util.DESUtrl
import com.norrarel.paopao.framework.architecture.BaseDialogFragment

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class ShareDialog : BaseDialogFragment(), View.OnClickListener {

    /**
     * Set by the caller before showing, or resolved in initData.
     */
    lateinit var middleware: LiveMiddleware

    override fun initView() {
        view!!.findViewById<LinearLayout>(R.id.ll_we_chat).setOnClickListener(this)
        view!!.findViewById<LinearLayout>(R.id.ll_qq).setOnClickListener(this)
        view!!.findViewById<LinearLayout>(R.id.ll_qq_zone).setOnClickListener(this)
        view!!.findViewById<LinearLayout>(R.id.ll_we_friend).setOnClickListener(this)
    }

    override fun initData() {
        if (!this::middleware.isInitialized) {
            val middleWareViewModel = ViewModelProvider(requireActivity()).get(MiddleWareViewModel::class.java)
            // Throws if the view model holds no middleware, so it must be published before this
            // dialog opens.
            middleware = middleWareViewModel.viewModel.value ?: throw java.lang.NullPointerException()
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.layout_new_share_dialog
    }

    /**
     * Every branch follows the same order: write shareName, call shareLive, send the report, then
     * dismiss. The platform name is written before shareLive so that the call sees the chosen
     * target in the shared params.
     */
    override fun onClick(v: View) {
        when (v.id) {

            R.id.ll_we_chat -> {
                middleware.params.shareParams.shareName = Wechat.NAME
                middleware.shareLive()
                requestLive()
                this.dismiss()
            }
            R.id.ll_we_friend -> {
                middleware.params.shareParams.shareName = WechatMoments.NAME
                middleware.shareLive()
                requestLive()
                this.dismiss()
            }
            R.id.ll_qq -> {
                middleware.params.shareParams.shareName = QQ.NAME
                middleware.shareLive()
                requestLive()
                this.dismiss()
            }
            R.id.ll_qq_zone -> {
                middleware.params.shareParams.shareName = QZone.NAME
                middleware.shareLive()
                requestLive()
                this.dismiss()
            }
        }
    }

    private fun requestLive() {
        // If encryption fails, the report is still sent with an empty sign.
        var sign = ""
        try {
            // The signed payload joins the anchor user id, room id and live log id as key=value
            // pairs separated by &.
            val i = "liveuid=${middleware.params.anchorInfo.userId}&roomid=${middleware.params.roomId}&livelogid=${middleware.params.liveLogId}"
            sign = DESUtrl.encryptDESWithId(i)
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }
        // Both callbacks are empty, so a failed report is silently dropped. Dismissing the dialog
        // does not cancel the call.
        HttpUtil.shareLive(sign, object : Callback<General> {
            override fun onFailure(call: Call<General>, t: Throwable) {
            }

            override fun onResponse(call: Call<General>, response: Response<General>) {
            }

        })
    }
}
