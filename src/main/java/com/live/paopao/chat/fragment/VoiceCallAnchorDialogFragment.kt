/*
 * Shows the caller-side waiting screen for an outgoing voice call invitation, with the other
 * party's avatar, nickname and a countdown. A one-second timer ticks 22 times. On the last tick,
 * or when the close button is pressed, the dialog sends a cancel custom message and then a
 * call-state text message over a one-to-one Tencent IM conversation, and dismisses itself. While
 * it is open it listens for incoming IM messages: an accept reply opens the video or voice chat
 * screen, and a refusal shows a toast and closes the dialog. The timer and the listener start in
 * initView and are released in onDestroy.
 */
package com.live.paopao.chat.fragment

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.live.paopao.MyApplication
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
import io.reactivex.functions.Consumer

import java.util.concurrent.TimeUnit

import org.json.JSONException
import org.json.JSONObject

/**
 * The constructor values default to empty strings, so after the system recreates the fragment they
 * come back only through the saved-state bundle read in onCreate.
 */
class VoiceCallAnchorDialogFragment(
    var otherId: String = "",
    var otherNick: String = "",
    var otherAvatar: String = ""
) : BaseDialogFragment(),
    View.OnClickListener {
    /**
     * Assigned in sendCancelInvite and then reused by sendCallState, so the two must be called in
     * that order.
     */
    private var conversation: TIMConversation? = null
    /**
     * Holds the countdown subscription so onDestroy can stop it, and no further tick runs after
     * the dialog is gone.
     */
    private var disposable: Disposable? = null
    /**
     * Filled in by initData from preferences, with "10" as the default, and sent inside the
     * call-state JSON.
     */
    private var voicePrice: String = ""
    override fun getLayoutId(): Int {
        return R.layout.fragment_user_call_anchor_voice
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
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
     * This user's own id, read from preferences; it is used as the call room id and as otherId in
     * the call-state JSON.
     */
    private var userId: String = ""
    override fun initView() {
        userId = SPUtils.get(activity, "u_id", "") as String
        Glide.with(requireActivity()).load(otherAvatar).apply(RequestOptions.circleCropTransform()).into(
            view!!.findViewById<ImageView>(
                R.id.iv_avatar
            )
        )
        val tvNickName: TextView = view!!.findViewById(R.id.tv_nick_name)
        tvNickName.text = otherNick
        //倒计时
        disposable = Flowable.intervalRange(0, 22, 0, 1, TimeUnit.SECONDS)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Consumer<Long> {
                // intervalRange(0, 22, 0, 1 s) emits 0 through 21, and the first value comes at
                // once. Ticks 0 to 20 show 20 - n seconds, so tick 0 shows 20s and tick 20 shows
                // 0s. Tick 21, about 21 s in, cancels the invite as a timeout.
                override fun accept(aLong: Long) {
                    if (aLong.toInt() == 21) {
                        sendCancelInvite()   //主播端给用户端发送取消邀请
                        sendCallState()      //发送通话状态
                        dismiss()
                    } else {
                        val tvCountDown: TextView = view!!.findViewById(R.id.tv_count_down)
                        tvCountDown.text = "正在等待对方接受邀请… " + (20 - aLong) + "s"
                    }
                }
            })
        view!!.findViewById<ImageView>(R.id.iv_close).setOnClickListener(this)
        TIMManager.getInstance().addMessageListener(listener)
    }

    override fun initData() {
        voicePrice = SPUtils.get(MyApplication.getContext(), "voice_price", "10") as String
    }

    override fun onDestroy() {
        super.onDestroy()
        if (disposable != null && !disposable!!.isDisposed) {
            disposable!!.dispose()
        }
        TIMManager.getInstance().removeMessageListener(listener)
    }

    /**
     * 发送取消邀请
     */
    private fun sendCancelInvite() {
        val msg = TIMMessage()
        val custom = TIMCustomElem()
        custom.desc = "cancel_invite"
        //给消息添加自定义元素
        if (msg.addElement(custom) != 0) {
            // If the element cannot be added, the method returns before conversation is set and no
            // message goes out.
            return
        }
        val setting = TIMMessageOfflinePushSettings()
        // Offline push is turned off, and the cancel is sent with sendOnlineMessage rather than
        // sendMessage.
        setting.setEnabled(false)
        msg.offlinePushSettings = setting
        conversation = TIMManager.getInstance().getConversation(
            TIMConversationType.C2C,  //会话类型：单聊
            otherId
        ) //会话对方用户帐号//对方ID

        //发送消息
        conversation?.sendOnlineMessage(msg, object : TIMValueCallBack<TIMMessage> {
            override fun onError(code: Int, desc: String) {
            }

            override fun onSuccess(msg: TIMMessage?) {}
        })
    }

    /**
     * 发送通话状态
     */
    private fun sendCallState() {
        val msg = TIMMessage()
        val elem = TIMTextElem()
        // The message carries two text elements: this marker first, then the JSON payload. A
        // receiver that reads only element 0 sees just the marker.
        elem.text = "call_finsh_state"
        val dataJson = JSONObject()
        try {
            dataJson.put("call_mode", callMode)
            // call_state is always "0" here, because this method is called only on timeout or
            // close, when no call has started.
            dataJson.put("call_state", "0")
            dataJson.put("otherId", userId)
            dataJson.put("voice_price", voicePrice)
            val data = dataJson.toString()
            val dataElem = TIMTextElem()
            dataElem.text = data
            val setting = TIMMessageOfflinePushSettings()
            setting.setEnabled(false)
            msg.offlinePushSettings = setting

            //给消息添加文本元素
            if (msg.addElement(elem) != 0) {
                return
            }
            if (msg.addElement(dataElem) != 0) {
                return
            }
            //发送消息
            conversation!!.sendMessage(msg, object : TIMValueCallBack<TIMMessage> {
                override fun onError(code: Int, desc: String) {
                }

                override fun onSuccess(msg: TIMMessage?) {}
            })
        } catch (e: JSONException) {
            e.printStackTrace()
        }
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.iv_close -> {
                sendCancelInvite()   //主播端给用户端发送取消邀请
                sendCallState()      //发送通话状态
                dismiss()
            }
        }
    }

    var listener = TIMMessageListener { msgs ->
        for (msg in msgs) {
            // Only the first element of each message is checked. Messages whose first element is
            // not custom are ignored, and so are custom descs other than the three below.
            val element = msg.getElement(0)
            when (element.type) {
                TIMElemType.Custom -> {
                    val customElem = element as TIMCustomElem
                    when (customElem.desc) {
                        "accept_video" -> {    //对方同意 开启视频通话

                            val intent =
                                Intent(activity, VideoChatActivity::class.java)
                            intent.putExtra("iscoming", "1") //iscoming=1，被邀请状态
                            // The room id is this user's own id, for both video and voice calls.
                            intent.putExtra("room_id", userId)
                            intent.putExtra("from_userid", otherId)
                            intent.putExtra("from_username", otherNick)
                            startActivity(intent)
                            dismiss()
                        }
                        "refuse_invite" -> {
                            ToastUtil.show("对方已拒绝")
                            dismiss()
                        }
                        "accept_voice" -> {    //对方同意  开启语音通话

                            val intent =
                                Intent(activity, VoiceChatActivity::class.java)
                            intent.putExtra("iscoming", "1")//iscoming=1，被邀请状态
                            intent.putExtra("room_id", userId)
                            intent.putExtra("from_userid", otherId)
                            intent.putExtra("from_username", otherNick)
                            startActivity(intent)
                            dismiss()
                        }
                    }
                }
                else -> {}
            }
        }
        // Returning false does not mark the messages as consumed, so other registered IM listeners
        // still receive them.
        false
    }

    companion object {
        /**
         * Sent as call_mode in the call-state JSON.
         */
        private const val callMode = "voice_call"
    }
}
