/*
 * Shows a host's PK invitation to another user in a room while it waits for that user's reply,
 * with both avatars and a looping loading animation on screen. initData sends the invitation
 * through HttpUtil with DES-encrypted parameters and stores the returned pkid. onResume registers
 * a TIM listener that watches the room's group messages and closes the dialog when a ReplyPK
 * arrives. The back button opens a confirmation UIDialog whose confirm button calls endInvitePk
 * with the stored pkid. The constructor arguments and pkid are saved to the Bundle and restored in
 * onCreate, and onDestroy unregisters the listener and stops the animation.
 */
package com.live.paopao.live.fragment

import android.annotation.SuppressLint
import android.app.Activity
import android.graphics.drawable.AnimationDrawable
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.live.paopao.R
import com.live.paopao.bean.General
import com.live.paopao.http.HttpUtil
import com.live.paopao.util.DESUtrl
import com.live.paopao.util.SPUtils
import com.live.paopao.util.ToastUtil
import com.live.paopao.widget.UIDialog
import com.norrarel.paopao.framework.architecture.BaseDialogFragment
import com.tencent.imsdk.TIMConversationType
import com.tencent.imsdk.TIMCustomElem
import com.tencent.imsdk.TIMElemType
import com.tencent.imsdk.TIMManager
import com.tencent.imsdk.TIMMessage
import com.tencent.imsdk.TIMMessageListener
import org.json.JSONObject
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Every constructor parameter defaults to an empty string, so an instance the system re-creates
 * with no arguments gets its real values back from savedInstanceState in onCreate.
 */
@SuppressLint("ValidFragment")
class LivePkFragment(var type: String = "", var toUid: String = "", var toAvatar: String = "", var roomId: String = "") :
    BaseDialogFragment(), View.OnClickListener {

    /**
     * Holds the latest response from either request; each call overwrites it and onDestroy clears
     * it.
     */
    private var body: General? = null
    /**
     * Stays null until sendInvitePk gets code "1"; once it is non-null, initData skips sending
     * again, and endInvitePk sends it with the request.
     */
    private var pkid: String? = null
    /**
     * Parsed with toInt, so a non-numeric time in the response throws and lands in the catch that
     * logs and dismisses.
     */
    private var time: Int = 0
    /**
     * Built anew on each back click; endInvitePk dismisses it and clears it once a response
     * carries a code.
     */
    private var uiDialog: UIDialog? = null

    private var timMessageListener: TIMMessageListener? = null

    private var anim: AnimationDrawable? = null

    private var mActivity: Activity? = null

    fun attachActivity(activity: Activity) {
        mActivity = activity
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The four constructor values fall back to "" when missing, but pkid has no default and
        // stays null, which lets initData send a fresh invitation.
        savedInstanceState?.let {
            type = it.getString("type", "")
            toUid = it.getString("toUid", "")
            toAvatar = it.getString("toAvatar", "")
            roomId = it.getString("roomId", "")
            pkid = it.getString("pkid")
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putString("type", type)
        outState.putString("toUid", toUid)
        outState.putString("toAvatar", toAvatar)
        outState.putString("roomId", roomId)
        outState.putString("pkid", pkid)
    }

    override fun initView() {
        // Reads the user's own avatar URL from shared preferences, cast to String, with "" as the
        // default.
        val myAvatar = SPUtils.get(activity, "u_avatar", "") as String
        Glide.with(requireActivity()).load(myAvatar).apply(RequestOptions.circleCropTransform()).into(requireView().findViewById<ImageView>(R.id.iv_avatar))
        Glide.with(requireActivity()).load(this.toAvatar).apply(RequestOptions.circleCropTransform())
            .into(requireView().findViewById<ImageView>(R.id.iv_other_avatar))

        requireView().findViewById<ImageView>(R.id.iv_back).setOnClickListener(this)
    }


    override fun initData() {
        val loadingIv = requireView().findViewById<ImageView>(R.id.iv_loading)
        loadingIv.setBackgroundResource(R.drawable.loadanim)
        // The cast works only if loadanim is an animation-list drawable; any other drawable type
        // throws here.
        anim = loadingIv.background as AnimationDrawable
        anim?.start()

        // A dialog rebuilt by the system keeps the invitation it had already sent.
        if (pkid == null) {
            sendInvitePk()
        }
    }

    override fun onResume() {
        super.onResume()
        // Drop a listener left over from an earlier resume so only one stays registered
        if (this.timMessageListener != null) {
            TIMManager.getInstance().removeMessageListener(timMessageListener)
        }
        this.timMessageListener = object : TIMMessageListener {
            override fun onNewMessages(list: MutableList<TIMMessage>?): Boolean {

                for (i in list!!.indices) {
                    // Only group messages whose peer equals roomId are handled; every other
                    // conversation is ignored.
                    if (list[i].conversation!!.type == TIMConversationType.Group && list[i].conversation!!.peer.equals(roomId)) {
                        // Only the first element of each message is inspected, so a custom payload
                        // in a later element is missed.
                        val elem = list[i].getElement(0)
                        val type = elem.type

                        if (type == TIMElemType.Custom) {
                            val customElem = elem as TIMCustomElem

                            val text = customElem.desc
                            // The custom element's data bytes are decoded as UTF-8 JSON.
                            val ext = String(customElem.data, Charsets.UTF_8)

                            // Toasts and dismissal must run on the UI thread, while the listener
                            // callback is not guaranteed to run there.
                            requireActivity().runOnUiThread {
                                try {
                                    // A malformed payload or a missing msgtype or replytype key
                                    // throws JSONException, which the empty catch swallows, so the
                                    // dialog stays open.
                                    val obj = JSONObject(ext)
                                    val msgtype = obj.getString("msgtype")

                                    if (msgtype != null && msgtype == "ReplyPK") {
                                        val replytype = obj.getString("replytype")

                                        if (replytype != null) {
                                            // "1" means accepted, "0" means refused, and "-1"
                                            // means nobody accepted; each one shows a toast and
                                            // closes the dialog, and any other value leaves the
                                            // dialog waiting.
                                            when (replytype) {
                                                "1" -> {
                                                    ToastUtil.show("对方已同意您的PK邀请")
                                                    dismissAllowingStateLoss()
                                                }
                                                "0" -> {
                                                    ToastUtil.show("您的PK邀请被拒绝!")
                                                    dismissAllowingStateLoss()
                                                }
                                                "-1" -> {
                                                    ToastUtil.show("没有人接受您的PK邀请,请稍后再试!")
                                                    dismissAllowingStateLoss()
                                                }
                                                else -> {

                                                }
                                            }
                                        }
                                    }
                                } catch (e: Exception) {

                                }
                            }

                        }
                    }
                }
                // Returning false does not stop other registered TIM listeners from getting the
                // same batch.
                return false
            }
        }
        TIMManager.getInstance().addMessageListener(this.timMessageListener)
    }

    private fun sendInvitePk() {
        var result = ""
        try {
            // For example, roomId "12", type "1" and toUid "34" give "roomid=12&pktype=1&touid=34"
            // before encryption.
            val params = "roomid=$roomId&pktype=$type&touid=$toUid"
            result = DESUtrl.encryptDESWithId(params)
        } catch (e: Exception) {
            e.printStackTrace()
        }


        HttpUtil.sendInvitePk(result, object : Callback<General> {
            override fun onResponse(call: Call<General>, response: Response<General>) {
                try {
                    body = response.body()
                    // Code "1" stores pkid and time and keeps the dialog open. Any other non-null
                    // code shows the server message and closes it. A null code shows a generic
                    // toast and closes it. A null body throws here and is caught below, which also
                    // closes the dialog.
                    if (body!!.code != null) {
                        if (body!!.code == "1") {
                            pkid = body!!.pkid
                            time = body!!.time.toInt()

                        } else {
                            ToastUtil.show(body!!.msg + "")
                            dismissAllowingStateLoss()
                        }
                    } else {
                        ToastUtil.show("发起PK失败!")
                        dismissAllowingStateLoss()
                    }
                } catch (e: Exception) {
                    Log.e("sendInvitePk", "主播发起PK邀请错误")
                    dismissAllowingStateLoss()
                }

            }

            override fun onFailure(call: Call<General>, t: Throwable) {
                ToastUtil.show("网络异常,发起PK失败!")
                dismissAllowingStateLoss()
            }
        })
    }

    private fun endInvitePk() {
        var result = ""
        try {
            val params = "roomid=$roomId&pkid=$pkid&pktype=$type"
            result = DESUtrl.encryptDESWithId(params)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        // Any response that carries a code closes both the confirmation dialog and this dialog,
        // whether or not the code is "1". A null code, an exception or a network failure only
        // shows a toast and leaves both dialogs open, so the user can confirm again.
        HttpUtil.endInvitePk(result, object : Callback<General> {
            override fun onResponse(call: Call<General>, response: Response<General>) {
                try {
                    body = response.body()
                    if (body!!.code != null) {
                        if (body!!.code == "1") {
                            ToastUtil.show(body!!.msg + "")
                        } else {
                            ToastUtil.show("" + body!!.msg)
                        }

                        if (uiDialog != null) {
                            if (uiDialog!!.isShowing) {
                                uiDialog!!.dismiss()
                            }
                            uiDialog = null
                        }
                        dismissAllowingStateLoss()
                    } else {
                        ToastUtil.show("网络异常,结束PK失败!")
                    }
                } catch (e: Exception) {
                    ToastUtil.show("网络异常,结束PK失败!")
                }

            }

            override fun onFailure(call: Call<General>, t: Throwable) {
                ToastUtil.show("网络异常,结束PK失败")

            }
        })
    }


    override fun onDestroy() {
        // Removing the listener stops TIM from calling into a destroyed fragment; without this,
        // late replies would run requireActivity on a detached fragment.
        super.onDestroy()
        if (this.timMessageListener != null) {
            TIMManager.getInstance().removeMessageListener(timMessageListener)
            this.timMessageListener = null
        }

        anim?.let {
            if (it.isRunning) {
                it.stop()
            }
            anim = null
        }

        body = null
    }

    /**
     * The confirm button does not close the confirmation dialog itself; endInvitePk closes it when
     * a coded response arrives.
     */
    private fun showCloseDialog() {
        uiDialog = UIDialog(activity)
        uiDialog!!.setMessage("确定要结束当前PK邀请吗?")
        uiDialog!!.setTitle("提示")
        uiDialog!!.setLeftButton("取消") {
            uiDialog!!.dismiss()
        }
        uiDialog!!.setRightButton("确定") {
            endInvitePk()
        }
        uiDialog!!.show()
    }

    override fun getLayoutId(): Int {
        // This layout must contain iv_avatar, iv_other_avatar, iv_back and iv_loading, because
        // initView and initData look them up by id.
        return R.layout.fragment_live_pk
    }


    override fun onClick(v: View?) {
        if (v != null) {
            // This listener is registered only on iv_back, in initView.
            when (v.id) {
                R.id.iv_back -> {
                    showCloseDialog()
                }
            }
        }
    }

}
