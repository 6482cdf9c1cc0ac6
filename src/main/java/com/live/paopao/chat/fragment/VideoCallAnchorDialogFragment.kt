/*
 * Shows an outgoing call waiting dialog with the other user's avatar and nickname. The invite ends
 * when the close button is tapped or when a countdown of about 21 seconds runs out. Either way the
 * dialog sends a cancel_invite custom message and then a call-state text message, and only then
 * dismisses. The order matters because the second send reuses the conversation that the first one
 * opens. While the dialog is open, a registered IM listener watches for the other side's reply and
 * either opens the video or voice chat screen or shows a refusal toast. initView starts the timer
 * and registers the listener, and onDestroy disposes the timer and unregisters the listener.
 */
package com.live.paopao.chat.fragment

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.live.paopao.R
import com.live.paopao.chat.ui.VideoChatActivity
import com.live.paopao.chat.ui.VoiceChatActivity
import com.live.paopao.util.SPUtils
import com.live.paopao.util.ToastUtil
import com.norrarel.paopao.framework.architecture.BaseDialogFragment
import com.tencent.imsdk.TIMConversation
import com.tencent.imsdk.TIMConversationType
import com.tencent.imsdk.TIMCustomElem
import com.tencent.imsdk.TIMElemType
import com.tencent.imsdk.TIMManager
import com.tencent.imsdk.TIMMessage
import com.tencent.imsdk.TIMMessageListener
import com.tencent.imsdk.TIMMessageOfflinePushSettings
import com.tencent.imsdk.TIMTextElem
import com.tencent.imsdk.TIMValueCallBack

import io.reactivex.Flowable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable

import java.util.concurrent.TimeUnit

import org.json.JSONException
import org.json.JSONObject

/**
 * The constructor values identify the other party. A recreated fragment starts with the empty
 * defaults, so the values are saved in onSaveInstanceState and restored in onCreate.
 */
class VideoCallAnchorDialogFragment(
    var otherId: String = "",
    var otherNick: String = "",
    var otherAvatar: String = ""
) : BaseDialogFragment(), View.OnClickListener {
    override fun getLayoutId(): Int {
        return R.layout.fragment_user_call_anchor_voice
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The bundle is non-null only on recreation, and a missing key still yields an empty
        // string.
        savedInstanceState?.let {
            otherId = it.getString("otherId", "")
            otherNick = it.getString("otherNick", "")
            otherAvatar = it.getString("otherAvatar", "")
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putString("otherId", otherId)
        outState.putString("otherNick", otherNick)
        outState.putString("otherAvatar", otherAvatar)
    }

    /**
     * Read in initData and sent as video_price in the call-state message.
     */
    private var videoPrice: String = ""
    private var disposable: Disposable? = null
    /**
     * Assigned by sendCancelInvite and then dereferenced with !! by sendCallState, so
     * sendCancelInvite must run first.
     */
    private var conversation: TIMConversation? = null
    /**
     * This user's own id, which is sent as otherId in the call-state payload and passed as room_id
     * when the call is accepted.
     */
    private var userId: String = ""

    override fun initView() {
        userId = SPUtils[activity, "u_id", ""] as String
        Glide.with(requireActivity()).load(otherAvatar).apply(RequestOptions.circleCropTransform())
            .into(requireView().findViewById<ImageView>(R.id.iv_avatar))
        requireView().findViewById<TextView>(R.id.tv_nick_name).text = otherNick

        // 倒计时：第 21 秒时取消邀请并关闭
        disposable = Flowable.intervalRange(
            0,
            22,
            0,
            1,
            TimeUnit.SECONDS
        )
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe {
                // intervalRange emits ticks 0 through 21, the first at once and then one per
                // second. Ticks 0 to 20 show 20s down to 0s, so tick 5 shows 15s. Tick 21 runs the
                // same cancel-and-close steps as the close button.
                if (it.toInt() == 21) {
                    sendCancelInvite()
                    sendCallState()
                    dismiss()
                } else {
                    requireView().findViewById<TextView>(R.id.tv_count_down).text =
                        "正在等待对方接受邀请… " + (20 - it) + "s"
                }
            }!!

        requireView().findViewById<ImageView>(R.id.iv_close).setOnClickListener (this)
        // Replies are handled only between this registration and its removal in onDestroy.
        TIMManager.getInstance().addMessageListener(listener)
    }

    override fun initData() {
        // Falls back to "30" when nothing is stored under video_price.
        videoPrice = SPUtils[activity, "video_price", "30"] as String
    }

    override fun onDestroy() {
        super.onDestroy()
        // Disposing stops further ticks, so the subscriber no longer updates the view or dismisses
        // after destruction.
        if (disposable != null && !disposable!!.isDisposed()) {
            disposable!!.dispose()
        }
        TIMManager.getInstance().removeMessageListener(listener)
    }

    private fun sendCancelInvite() {
        val msg = TIMMessage()
        //添加自定义内容
        val elem = TIMCustomElem()
        // desc is the message's only content, and the listener below matches incoming replies on
        // desc in the same way.
        elem.desc = "cancel_invite"
        // A nonzero result means the element was not added, so the method returns without sending
        // and leaves conversation as it was.
        if (msg.addElement(elem) != 0) {
            return
        }
        //取消离线推送
        val settings = TIMMessageOfflinePushSettings()
        settings.run { isEnabled = false }
        msg.offlinePushSettings = settings
        //获取conversation对象
        conversation =
            TIMManager.getInstance().getConversation(TIMConversationType.C2C, otherId)
        // Both callbacks are empty, so a failed send goes unnoticed.
        conversation?.sendOnlineMessage(msg, object : TIMValueCallBack<TIMMessage> {
            override fun onError(code: Int, desc: String) {}

            override fun onSuccess(msg: TIMMessage) {}
        })
    }


    private fun sendCallState() {
        //构造一条消息
        val msg = TIMMessage()
        //添加文本内容
        val elem = TIMTextElem()
        // The first element is a fixed marker text, and the second element carries the JSON
        // payload.
        elem.text = "call_finsh_state"
        //创建一个组合自定义消息对象
        val dataJson = JSONObject()
        try {
            dataJson.put("call_mode", callMode)
            // call_state is always "0" because both callers run this only when ending the invite,
            // and otherId holds this user's own id, not the callee's.
            dataJson.put("call_state", "0")
            dataJson.put("otherId", userId)
            dataJson.put("video_price", "$videoPrice")
            val data = dataJson.toString()
            val dataElem = TIMTextElem()
            dataElem.text = data
            //关闭离线推送
            val settings = TIMMessageOfflinePushSettings()
            settings.isEnabled = false
            msg.offlinePushSettings = settings
            //将 elem 添加到消息
            if (msg.addElement(elem) != 0) {
                return
            }
            if (msg.addElement(dataElem) != 0) {
                return
            }
            // Unlike the cancel message, this one goes through sendMessage on the conversation
            // that sendCancelInvite just set.
            conversation!!.sendMessage(msg, object : TIMValueCallBack<TIMMessage> {
                override fun onError(code: Int, desc: String) {}

                override fun onSuccess(msg: TIMMessage) {}
            })
        } catch (e: JSONException) {
            // A JSONException can come only from put, so it is printed and nothing is sent.
            e.printStackTrace()
        }
    }

    override fun onClick(view: View?) {
        if (view != null) {
            // iv_close is the only view wired to this handler.
            when(view.id){
                R.id.iv_close->{
                    sendCancelInvite()
                    sendCallState()
                    dismiss()
                }
            }

        }
    }

    /**
     * Only the first element of each message is checked. Only custom elements whose desc names one
     * of the three replies trigger an action, and everything else is skipped.
     */
    var listener = TIMMessageListener {
        for (msg in it) {
            val elem = msg.getElement(0)
            //获取当前元素的类型
            val type = elem.type
            if (type == TIMElemType.Custom) {
                val customElem = elem as TIMCustomElem
                val messageType = customElem.desc
                if (messageType == null) continue
                when (messageType) {
                    "accept_video" -> {
                        // Both accept branches pass the same extras and differ only in the
                        // activity they open.
                        val intent = Intent(activity, VideoChatActivity::class.java)
                        intent.putExtra("iscoming", "1")
                        intent.putExtra("room_id",userId)
                        intent.putExtra("from_userid",otherId)
                        intent.putExtra("from_username",otherNick)
                        startActivity(intent)
                        dismiss()
                    }
                    "accept_voice" -> {
                        val intent = Intent(activity, VoiceChatActivity::class.java)
                        intent.putExtra("iscoming", "1")
                        intent.putExtra("room_id",userId)
                        intent.putExtra("from_userid",otherId)
                        intent.putExtra("from_username",otherNick)
                        startActivity(intent)
                        dismiss()
                    }
                    "refuse_invite" -> {
                        ToastUtil.show("对方已拒绝")
                        dismiss()
                    }
                }
            }
        }
        // Returning false leaves the messages available to other registered listeners.
        false
    }

    companion object {
        /**
         * Sent as call_mode in every call-state message, whichever chat screen is opened later.
         */
        private const val callMode = "video_call"
    }
}
