/*
 * Tracks which platform, QZone or WeChat, the user has picked for sharing, and opens the ShareSDK
 * one-key share sheet for it. The sheet is filled with the title, text, image and link from the
 * middleware's share params. Before going live, shareBeforeLive toggles the pick and swaps the
 * icons on the two views from bindView. shareWithOpenLive later shares only if a pick is still
 * set, while shareLive takes the platform name from the share params instead. bindActivity and
 * bindView must run first, because showShare and revertShareIcon read their lateinit fields.
 */
package com.live.paopao.lives.manager

import android.app.Activity
import android.text.TextUtils
import android.widget.ImageView
import cn.sharesdk.framework.Platform
import cn.sharesdk.framework.PlatformActionListener
import cn.sharesdk.onekeyshare.OnekeyShare
import cn.sharesdk.tencent.qzone.QZone
import cn.sharesdk.wechat.friends.Wechat
import com.live.paopao.R
import com.live.paopao.lives.contract.ShareManagerContract
import com.live.paopao.lives.middleware.LiveMiddleware

class ShareManager(private val middleware: LiveMiddleware) : ShareManagerContract{
    override fun destroy() {

    }

    /**
     * Read by showShare for the app name and as the host of the share sheet; a share before
     * bindActivity throws on the uninitialized lateinit.
     */
    private lateinit var activity: Activity

    override fun bindActivity(activity: Activity) {
        this.activity = activity
    }

    private lateinit var wxShare: ImageView
    private lateinit var qZoneShare: ImageView
    /**
     * Picked platform name; empty means nothing is picked, which makes shareWithOpenLive return
     * without sharing.
     */
    private var name: String = ""

    override fun bindView(wxShare: ImageView, qZoneShare: ImageView) {
        this.wxShare = wxShare
        this.qZoneShare = qZoneShare
    }

    override fun shareBeforeLive(view: ImageView, shareName: String) {
        // Both icons go back to unselected first, so at most the newly picked one is highlighted.
        // Example: name is QZone.NAME and QZone is tapped again, so the icons revert, name becomes
        // "" and nothing is highlighted. A shareName matching neither platform only reverts the
        // icons and keeps name.
        revertShareIcon()

        // Selecting the already selected platform clears the selection
        if (shareName == QZone.NAME) {
            name = if (name == QZone.NAME) "" else {
                view.setImageResource(R.mipmap.live_share_qz_sel)
                QZone.NAME
            }
        } else if (shareName == Wechat.NAME) {
            name = if (name == Wechat.NAME) "" else {
                view.setImageResource(R.mipmap.live_share_wx_sel)
                Wechat.NAME
            }
        }
    }

    override fun shareWithOpenLive() {
        if (TextUtils.isEmpty(name)) {
            return
        }
        showShare()
    }

    override fun shareLive() {
        // The name from share params overwrites the local pick; when it is empty nothing is shared
        // and the pick is kept.
        if (!TextUtils.isEmpty(middleware.params.shareParams.shareName)) {
            name = middleware.params.shareParams.shareName
            showShare()
        }
    }

    private fun revertShareIcon() {
        wxShare.setImageResource(R.mipmap.live_share_wx)
        qZoneShare.setImageResource(R.mipmap.live_share_qz)
    }

    /**
     * Built lazily on the first share and reused afterward, so each call sets its fields again on
     * the same instance.
     */
    private var oks: OnekeyShare? = null

    private fun showShare() {
        if (oks == null) {
            oks = OnekeyShare()
        }
        val shareParams = middleware.params.shareParams
        oks!!.disableSSOWhenAuthorize()
        if (name != null) {
            oks!!.setPlatform(name)
        }

        oks!!.setTitle(shareParams.shareTitle)
        // The one shareUrl serves as the title link, the content link and the site link.
        oks!!.setTitleUrl(shareParams.shareUrl)
        oks!!.setText(shareParams.shareContent)
        oks!!.setImageUrl(shareParams.shareImg)
        oks!!.setUrl(shareParams.shareUrl)
        oks!!.setComment("")
        oks!!.setSite(activity.getString(R.string.app_name))
        oks!!.setSiteUrl(shareParams.shareUrl)
        oks!!.callback = object : PlatformActionListener {
            override fun onComplete(platform: Platform, i: Int, hashMap: HashMap<String, Any>) {}

            override fun onError(platform: Platform, i: Int, throwable: Throwable) {}

            override fun onCancel(platform: Platform, i: Int) {}
        }
        oks!!.show(activity)
    }
}
