/*
 * Shows an anchor's profile and lets the viewer invite them to a paid voice or video call. On
 * start it fetches the anchor's details and the viewer's diamond balance in two independent HTTP
 * calls, with DES-encrypted parameters. The details fill the name, status, tag labels, avatar and
 * a looping intro video. A call button runs through a permission check, then a price request, then
 * postCall, which picks a confirm dialog, a top-up dialog or the verification screen from the call
 * type, the anchor's gender, the balance and the stored verification flags. Confirming sends a
 * custom Tencent IM online message with offline-push data, and on success opens the call dialog.
 * The fields friend, diamandNum, payType and mListener carry state between these asynchronous
 * steps.
 */
package com.live.paopao.friend.activity

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.live.paopao.MyApplication
import com.live.paopao.R
import com.live.paopao.bean.FriendDetail
import com.live.paopao.bean.General
import com.live.paopao.bean.User1V1PriceBean
import com.live.paopao.chat.fragment.VideoCallAnchorDialogFragment
import com.live.paopao.chat.ui.ChatActivity
import com.live.paopao.fragment.DiamantPayDialogFragment
import com.live.paopao.friend.adapter.DetailsLabelAdapter
import com.live.paopao.friend.widget.CustomerVideoView
import com.live.paopao.http.HttpUtil
import com.live.paopao.interfaces.PermissionListener
import com.live.paopao.mine.activity.AttestationActivity
import com.live.paopao.util.DESUtrl
import com.live.paopao.util.Logger
import com.live.paopao.util.SPUtils
import com.live.paopao.util.ToastUtil
import com.live.paopao.widget.AnchorStatusView
import com.live.paopao.widget.UIDialog
import com.norrarel.paopao.framework.architecture.BaseActivity
import com.tencent.imsdk.TIMConversationType
import com.tencent.imsdk.TIMCustomElem
import com.tencent.imsdk.TIMManager
import com.tencent.imsdk.TIMMessage
import com.tencent.imsdk.TIMMessageOfflinePushSettings
import com.tencent.imsdk.TIMValueCallBack

import java.io.UnsupportedEncodingException
import java.nio.charset.Charset
import java.util.ArrayList

import org.json.JSONException
import org.json.JSONObject

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Routes all five clickable views through one onClick, and tracks a single pending permission
 * request at a time through mListener.
 */
class AnchorFriendDetailsActivity : BaseActivity(),View.OnClickListener{
    private var videoDialog: UIDialog? = null
    private var voiceDialog: UIDialog? = null
    /**
     * Set by postCall just before a confirm dialog opens, then passed through the dialog to the
     * invite sender as the message's "type" field.
     */
    private lateinit var payType: String
    /**
     * Intro video address read from the launching intent; setViewData plays it only after the
     * details response arrives.
     */
    private lateinit var url: String
    /**
     * Callback for the pending runtime-permission request, so onRequestPermissionsResult can
     * report back to the caller; onDestroy clears it.
     */
    private var mListener: PermissionListener? = null
    private lateinit var nickname: String
    private lateinit var userId: String
    /**
     * Assigned only when the details response has a non-null body, so every reader other than the
     * close button checks isInitialized first.
     */
    private lateinit var friend: FriendDetail
    private lateinit var adapter: DetailsLabelAdapter
    /**
     * Stays 0 until requestDiamandNum succeeds, so a call tap before the balance arrives is judged
     * against 0 diamonds.
     */
    private var diamandNum = 0
    override fun getLayoutId(): Int = R.layout.activity_anchor_details

    override fun initBar() {
    }

    /**
     * The label list scrolls horizontally; the adapter is attached later, once the details have
     * loaded.
     */
    override fun initView() {
        val rcyLabel = findViewById<RecyclerView>(R.id.rcy_label)
        rcyLabel.layoutManager=LinearLayoutManager(getContext(),LinearLayoutManager.HORIZONTAL,false)
        findViewById<ImageView>(R.id.iv_close).setOnClickListener(this)
        findViewById<ImageView>(R.id.iv_avatar).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_message).setOnClickListener(this)
        findViewById<RelativeLayout>(R.id.rl_shipin).setOnClickListener(this)
        findViewById<RelativeLayout>(R.id.rl_yuyin).setOnClickListener(this)
    }

    /**
     * The extras must be read before either request starts, because both requests use userId. The
     * two requests run in parallel and may finish in either order.
     */
    override fun initData() {
        userId = intent.getStringExtra(INTENT_KEY_USERID)
        nickname = intent.getStringExtra(INTENT_KEY_NICKNAME)
        url=intent.getStringExtra(INTENT_KEY_VIDEO)
        requestData()
        requestDiamandNum()
    }


    /**
     * Encrypts "touserid=<id>". If encryption throws, params stays empty and the request is still
     * sent.
     */
    fun requestData() {
        var params = ""
        try {
            params = DESUtrl.encryptDESWithId("touserid=$userId")

        } catch (e: Exception) {
            Logger.e(e)
        }
        HttpUtil.requestFriendDetail(params, object :
            Callback<FriendDetail> {
            override fun onResponse(call: Call<FriendDetail>, response: Response<FriendDetail>) {
                // A null body shows the network toast and returns from onResponse, leaving friend
                // uninitialized, so the action buttons stay inert.
                friend = response.body() ?: run { ToastUtil.show("网络异常"); return }
                setViewData()
            }

            override fun onFailure(call: Call<FriendDetail>, t: Throwable) {
                ToastUtil.show("网络异常")
            }
        })

    }

    private fun setViewData() {
        val result = friend.result
        findViewById<TextView>(R.id.tv_nick_name).text=result.nickname
        // Only these two status strings change the status view; any other livestate leaves it as
        // the layout set it.
        when(result.livestate){
            "空闲" -> findViewById<AnchorStatusView>(R.id.anchor_status).setStatus(AnchorStatusView.Status.FREE)
            "忙碌" -> findViewById<AnchorStatusView>(R.id.anchor_status).setStatus(AnchorStatusView.Status.BUSY)
        }
        // Tags arrive as one string joined by "、", so "a、b、c" becomes three labels; a string
        // without the separator becomes a single label.
        val labels = result.tag.split("、") as MutableList<String>
        findViewById<TextView>(R.id.tv_sign).text=result.dubai
        // The adapter is built only on the first call; later calls keep the existing adapter.
        if(!::adapter.isInitialized){
            adapter= DetailsLabelAdapter(R.layout.item_anchor_friend_details,labels)
            findViewById<RecyclerView>(R.id.rcy_label).adapter=adapter
        }
        Glide.with(getContext())
            .load(result.avatar)
            .apply(RequestOptions.circleCropTransform())
            .into(findViewById<ImageView>(R.id.iv_avatar))
        // Playback starts right away. The prepared listener starts it again and turns on looping
        // once the media player is ready.
        findViewById<CustomerVideoView>(R.id.video).setVideoURI(Uri.parse(url))
        findViewById<CustomerVideoView>(R.id.video).start()
        findViewById<CustomerVideoView>(R.id.video).setOnPreparedListener { mediaPlayer->
            mediaPlayer.start()
            mediaPlayer.isLooping=true
        }

    }


    override fun onClick(v: View?) {
        // Until the details have loaded, every button except close is ignored, because those
        // branches read friend.result.
        if (v?.id != R.id.iv_close && !::friend.isInitialized) return
        when(v?.id){
            R.id.iv_close->{
                finish()
            }
            R.id.iv_avatar->{
                val intent= Intent(this,ConsumerDetailsActivity::class.java)
                intent.putExtra(INTENT_KEY_USERID,userId)
                intent.putExtra("touseravatar",friend.result.avatar)
                intent.putExtra(INTENT_KEY_NICKNAME,friend.result.nickname)
                startActivity(intent)
            }
            R.id.tv_message->{
                ChatActivity.navToChat(getContext(),userId,TIMConversationType.C2C,friend.result.nickname,friend.result.avatar)
            }
            R.id.rl_shipin->{
                // Type 2 means video and type 1 means voice; postCall branches on these same
                // codes.
                checkPermission(2,diamandNum)
            }
            R.id.rl_yuyin->{
                checkPermission(1,diamandNum)
            }
        }
    }
    /**
     * Both the voice and the video paths need microphone and camera. Below Android M no runtime
     * check is needed, so it goes straight to the price request. A denial is only logged, and the
     * call flow stops there.
     */
    private fun checkPermission(type:Int,diamandNum:Int){
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ActivityCompat.checkSelfPermission(
                    this,
                    Manifest.permission.RECORD_AUDIO
                ) != PackageManager.PERMISSION_GRANTED || ActivityCompat.checkSelfPermission(
                    this,
                    Manifest.permission.CAMERA
                ) != PackageManager.PERMISSION_GRANTED
            ) {
                requestRunPermisssion(arrayOf(Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA), object : PermissionListener {
                    override fun onGranted() {
                        Log.e("login","权限通过")
                        getUser1V1Price(type,diamandNum)
                    }

                    override fun onDenied(deniedPermission: MutableList<String>) {
                        Log.e("login","权限被拒绝")
                    }
                })
            } else {
                getUser1V1Price(type,diamandNum)
            }
        } else {
            getUser1V1Price(type,diamandNum)
        }
    }

    /**
     * Fetches the anchor's per-minute prices. Only code "1" counts as success. A null body makes
     * the !! throw, and the catch turns that into the same failure toast as a non-"1" code.
     */
    private fun getUser1V1Price(type: Int, diamandNum: Int) {

        var params = ""

        try {
            params = DESUtrl.encryptDESWithId("touid=$userId")

        } catch (e: Exception) {
            e.printStackTrace()
        }

        HttpUtil.getUser1V1Price(params, object : Callback<User1V1PriceBean> {
            override fun onResponse(call: Call<User1V1PriceBean>, response: Response<User1V1PriceBean>) {
                try {
                    val body = response.body()!!
                    if (body.code == "1") {
                        // The income values are passed along, but postCall's messages only use the
                        // two price strings.
                        postCall(type, diamandNum, body.videoprice, body.audioprice, body.videoincome, body.audioincome)
                    } else {
                        ToastUtil.show("获取对方音视频价格失败,请稍后再试")
                    }
                } catch (e: Exception) {
                    ToastUtil.show("获取对方音视频价格失败,请稍后再试")
                }

            }

            override fun onFailure(call: Call<User1V1PriceBean>, t: Throwable) {
                ToastUtil.show("网络异常")
            }
        })
    }

    /**
     * Worked example: with a balance of 50, a voice tap on a male anchor passes the 30 threshold
     * and shows the voice confirm dialog, while a video tap fails the 100 threshold and opens the
     * diamond top-up dialog instead.
     */
    private fun postCall(type: Int, diamandNum: Int, video_price: String, voice_price: String, video_income: String, voice_income: String) {
        if(type==1){
            if(friend.result.gender=="男"){
                // The voice threshold is 30 diamonds; the video branch uses 100.
                if (diamandNum >= 30) {
                    val msg= "邀请对方语音,对方接受后将每分钟扣除您$voice_price" + "钻石,是否继续?"

                    payType="1"
                    showVoiceDialog(msg,payType)
                } else {
                    DiamantPayDialogFragment().show(supportFragmentManager,"diapay_dialog")
                }

            }else if(friend.result.gender=="女"){
                // The verification flags are read from preferences as strings and default to "0"
                // when they are unset.
                val u_video_auth = SPUtils.get(applicationContext, "video_auth", "0") as String
                val u_auth = SPUtils.get(applicationContext, "u_auth", "0") as String
                val u_mobile = SPUtils.get(applicationContext, "mobile_auth", "0") as String
                // The invite goes ahead only when both the video flag and the selfie flag equal
                // "2"; otherwise the user is sent to verification.
                if (u_video_auth == "2" && u_auth == "2"){
                    var msg = ""
                    if (friend.result.gender == "男"){
                        msg= "邀请对方语音,对方接受后你将获得每分钟1.2元的收益,是否继续?"
                        payType="0"


                    }else if(friend.result.gender=="女"){
                        msg= "邀请对方语音,对方接受后将每分钟扣除您$voice_price" + "钻石,是否继续?"
                        payType="1"

                    }
                    showVoiceDialog(msg,payType)
                }else{
                    ToastUtil.show("发起语音需通过视频认证和自拍认证!")

                    // Forwards all three current verification flags so the verification screen can
                    // show each one's state.
                    val i = Intent()
                    i.setClass(this, AttestationActivity::class.java)
                    i.putExtra("mobile_auth", u_mobile)
                    i.putExtra("user_auth", u_auth)
                    i.putExtra("video_auth", u_video_auth)
                    startActivity(i)
                }
            }
        }else if(type==2){
            if(friend.result.gender=="男"){
                // The video threshold is 100 diamonds, compared against the balance snapshot
                // passed in from onClick.
                if (diamandNum >= 100) {
                    val msg= "邀请对方视频,对方接受后将每分钟扣除您$video_price" + "钻石,是否继续?"

                    payType="1"
                    showVideoDialog(msg,payType)
                } else {
                    DiamantPayDialogFragment().show(supportFragmentManager,"diapay_dialog")
                }

            }else if(friend.result.gender=="女"){
                // Same verification gate as the voice branch, with the video wording.
                val u_video_auth = SPUtils.get(applicationContext, "video_auth", "0") as String
                val u_auth = SPUtils.get(applicationContext, "u_auth", "0") as String
                val u_mobile = SPUtils.get(applicationContext, "mobile_auth", "0") as String
                if (u_video_auth == "2" && u_auth == "2"){
                    var msg = ""
                    if (friend.result.gender == "男"){
                        msg= "邀请对方视频,对方接受后你将获得每分钟1.2元的收益,是否继续?"
                        payType="0"


                    }else if(friend.result.gender=="女"){
                        msg= "邀请对方视频,对方接受后将每分钟扣除您$video_price" + "钻石,是否继续?"
                        payType="1"

                    }
                    showVideoDialog(msg,payType)
                }else{
                    ToastUtil.show("发起视频需通过视频认证和自拍认证!")

                    val i = Intent()
                    i.setClass(this, AttestationActivity::class.java)
                    i.putExtra("mobile_auth", u_mobile)
                    i.putExtra("user_auth", u_auth)
                    i.putExtra("video_auth", u_video_auth)
                    startActivity(i)
                }
            }
        }
    }
    /**
     * Builds a custom IM element carrying the sender's stored avatar, id and nickname plus the
     * type, marked "voice_game", and sends it to userId as an online message. The offline push
     * settings hold a display text and an ext JSON, so a receiver can rebuild the invite from the
     * push.
     */
    private fun sendVoiceGame(type: String){
        val u_avatar = SPUtils.get(MyApplication.getContext(), "u_avatar", "") as String
        val u_id = SPUtils.get(MyApplication.getContext(), "u_id", "") as String
        val u_nickname = SPUtils.get(MyApplication.getContext(), "u_nickname", "") as String

        val msg = TIMMessage()
        val elem = TIMCustomElem()
        val data = JSONObject()

        try {
            data.put("from_useravatar", u_avatar)
            data.put("from_userid", u_id)
            data.put("from_username", u_nickname)
            data.put("type", type)
            val customStr = data.toString()
            // Kotlin's toByteArray defaults to UTF-8, which matches the explicit charset used for
            // the push ext below.
            elem.data = customStr.toByteArray()
            elem.desc = "voice_game"
        } catch (e: JSONException) {
            e.printStackTrace()
        }

        val androidPushInfo = TIMMessageOfflinePushSettings()
        androidPushInfo.isEnabled = true
        androidPushInfo.descr = u_nickname + ":[语音邀请]"
        val ext = JSONObject()

        // 设置自定义透传消息
        try {
            ext.put("from_useravatar", u_avatar)
            ext.put("from_userid", u_id)
            ext.put("from_username", u_nickname)
            ext.put("type", type)
            // Whole seconds since the epoch as a string; for example, 1700000000123 ms becomes
            // "1700000000".
            ext.put("timer", "" + System.currentTimeMillis() / 1000)
            ext.put("pushtype", "voice_game")
            androidPushInfo.ext = ext.toString().toByteArray(Charset.forName("utf-8"))
        } catch (e: JSONException) {
            e.printStackTrace()
        } catch (e: UnsupportedEncodingException) {
            e.printStackTrace()
        }

        val iosSettings = TIMMessageOfflinePushSettings.IOSSettings()
        // Sets the sound name the push uses on iOS receivers.
        iosSettings.setSound("10.caf")
        androidPushInfo.setIosSettings(iosSettings)
        msg.offlinePushSettings = androidPushInfo
        // A nonzero result is treated as failure and the method returns with no toast, so no
        // invite is sent.
        if (msg.addElement(elem) != 0) {
            return
        }
        // A one-to-one conversation keyed by the anchor id from the intent, not by
        // friend.result.userid.
        val conversation = TIMManager.getInstance().getConversation(TIMConversationType.C2C, userId)
        conversation.sendOnlineMessage(msg, object : TIMValueCallBack<TIMMessage> {
            //发送消息回调
            override fun onError(code: Int, desc: String) { ToastUtil.show("邀请发送失败") }//错误码 code 和错误描述 desc，可用于定位请求失败原因
            override fun onSuccess(msg: TIMMessage?) {//发送消息成功
                // After the send succeeds, opens the outgoing-call dialog with the anchor's id,
                // name and avatar. Voice and video share this fragment class and differ only in
                // the tag.
                VideoCallAnchorDialogFragment(
                    friend.result.userid,
                    friend.result.nickname,
                    friend.result.avatar
                ).show(supportFragmentManager, "voiceCallAnchorDialogFragment")
            }
        })

    }

    /**
     * Mirrors sendVoiceGame, differing only in the "video_game" marker, the push text, the
     * pushtype and the dialog tag. A change to one sender should be made to the other.
     */
    private fun sendVideoGame(type: String){
        val u_avatar = SPUtils.get(MyApplication.getContext(), "u_avatar", "") as String
        val u_id = SPUtils.get(MyApplication.getContext(), "u_id", "") as String
        val u_nickname = SPUtils.get(MyApplication.getContext(), "u_nickname", "") as String

        val msg = TIMMessage()
        val elem = TIMCustomElem()
        val data = JSONObject()

        try {
            data.put("from_useravatar", u_avatar)
            data.put("from_userid", u_id)
            data.put("from_username", u_nickname)
            data.put("type", type)
            val customStr = data.toString()
            elem.data = customStr.toByteArray()
            elem.desc = "video_game"
        } catch (e: JSONException) {
            e.printStackTrace()
        }

        val androidPushInfo = TIMMessageOfflinePushSettings()
        androidPushInfo.isEnabled = true
        androidPushInfo.descr = u_nickname + ":[视频邀请]"
        val ext = JSONObject()

        // 设置自定义透传消息
        try {
            ext.put("from_useravatar", u_avatar)
            ext.put("from_userid", u_id)
            ext.put("from_username", u_nickname)
            ext.put("type", type)
            ext.put("timer", "" + System.currentTimeMillis() / 1000)
            ext.put("pushtype", "video_game")
            androidPushInfo.ext = ext.toString().toByteArray(Charset.forName("utf-8"))
        } catch (e: JSONException) {
            e.printStackTrace()
        } catch (e: UnsupportedEncodingException) {
            e.printStackTrace()
        }

        val iosSettings = TIMMessageOfflinePushSettings.IOSSettings()
        iosSettings.setSound("10.caf")
        androidPushInfo.setIosSettings(iosSettings)
        msg.offlinePushSettings = androidPushInfo
        // The same nonzero check as the voice sender: the method quits silently when the element
        // can't be added.
        if (msg.addElement(elem) != 0) {
            return
        }
        val conversation = TIMManager.getInstance().getConversation(TIMConversationType.C2C, userId)
        conversation.sendOnlineMessage(msg, object : TIMValueCallBack<TIMMessage> {
            //发送消息回调
            override fun onError(code: Int, desc: String) { ToastUtil.show("邀请发送失败") }//错误码 code 和错误描述 desc，可用于定位请求失败原因
            override fun onSuccess(msg: TIMMessage?) {//发送消息成功
                VideoCallAnchorDialogFragment(
                    friend.result.userid,
                    friend.result.nickname,
                    friend.result.avatar
                ).show(supportFragmentManager, "videoCallAnchorDialogFragment")
            }
        })

    }

    /**
     * Dismisses and drops any earlier voice dialog so only one is live. The confirm button sends
     * the invite before dismissing. Showing is skipped while the activity is finishing, to avoid
     * attaching a window to a closing activity.
     */
    private fun showVoiceDialog(msg:String,type: String) {
        if (voiceDialog != null) {
            if (voiceDialog!!.isShowing) {
                voiceDialog!!.dismiss()
            }
            voiceDialog = null
        }
        voiceDialog = UIDialog(this)

        voiceDialog!!.setMessages(msg)
        voiceDialog!!.setTitle("邀请")


        // Cancel only closes the dialog; nothing has been sent yet at this point.
        voiceDialog!!.setLeftButton("取消") {
            voiceDialog!!.dismiss()
        }

        voiceDialog!!.setRightButton("邀请") {
            sendVoiceGame(type)
            voiceDialog!!.dismiss()
        }
        if (!isFinishing) {
            voiceDialog!!.show()
        }
    }

    /**
     * Same lifecycle as showVoiceDialog, but it builds the dialog from getContext() and sends a
     * video invite on confirm.
     */
    private fun showVideoDialog(msg: String,type: String) {
        if (videoDialog != null) {
            if (videoDialog!!.isShowing) {
                videoDialog!!.dismiss()
            }
            videoDialog = null
        }
        videoDialog = UIDialog(getContext())

        videoDialog!!.setMessages(msg)
        videoDialog!!.setTitle("邀请")


        videoDialog!!.setLeftButton("取消") {
            videoDialog!!.dismiss()
        }

        videoDialog!!.setRightButton("邀请") {
            sendVideoGame(type)
            videoDialog!!.dismiss()
        }
        if (!isFinishing) {
            videoDialog!!.show()
        }
    }
    /**
     * Encrypts an empty parameter string for the balance request. On code "1", the balance is
     * parsed into diamandNum and also saved to preferences as "u_diamond". A failure is silent, so
     * the balance keeps its previous value.
     */
    fun requestDiamandNum(){
        var params: String? = null
        try {
            params = DESUtrl.encryptDESWithId("")
        } catch (e: Exception) {
            e.printStackTrace()
        }

        HttpUtil.requsetDiamond(params, object : Callback<General> {
            override fun onResponse(call: Call<General>, response: Response<General>) {
                val body = response.body()
                if (body != null) {
                    if (body.code == "1") {
                        // parseInt needs the returned value to be a plain integer string.
                        diamandNum =Integer.parseInt(body.diamand)
                        SPUtils.put(getContext(),"u_diamond",body.diamand)
                    }
                }

            }

            override fun onFailure(call: Call<General>, t: Throwable) {

            }
        })
    }
    /**
     * Asks only for permissions not yet granted. If none are missing, it calls onGranted at once
     * without a system prompt. Request code 100 must match the branch in
     * onRequestPermissionsResult.
     */
    fun requestRunPermisssion(permissions: Array<String>, listener: PermissionListener) {
        this.mListener = listener
        val toApplyList = ArrayList<String>()
        for (permission in permissions) {
            if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
                toApplyList.add(permission)
            }
        }
        if (!toApplyList.isEmpty()) {
            ActivityCompat.requestPermissions(this, toApplyList.toTypedArray(), 100)
        } else {
            if (null != mListener) {
                mListener!!.onGranted()
            }
        }
    }

    /**
     * Empty grant results, as happens when the request is interrupted, call neither callback.
     * Otherwise onGranted runs only if every requested permission was granted.
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        when (requestCode) {
            100 -> if (grantResults.isNotEmpty()) {
                val deniedList = ArrayList<String>()
                // grantResults and permissions are parallel arrays, so the same index pairs each
                // result with its permission.
                for (i in grantResults.indices) {
                    val grantResult = grantResults[i]
                    val permission = permissions[i]
                    if (grantResult != PackageManager.PERMISSION_GRANTED) {
                        deniedList.add(permission)
                    }
                }
                if (null != mListener) {
                    if (deniedList.isEmpty()) {
                        mListener!!.onGranted()
                    } else {
                        mListener!!.onDenied(deniedList)
                    }
                }
            }
            else -> {
            }
        }
    }
    /**
     * Drops the permission callback so a late result can't reach this finished activity, then
     * stops the video playback.
     */
    override fun onDestroy() {
        super.onDestroy()
        findViewById<CustomerVideoView>(R.id.video).setOnPreparedListener { mediaPlayer->
            mediaPlayer.stop()
            mediaPlayer.isLooping=false
        }
        if(null != mListener){
            mListener=null
        }
        findViewById<CustomerVideoView>(R.id.video).stopPlayback()
    }

    /**
     * Extra keys that launchers of this screen must use. INTENT_KEY_USERID is also reused when
     * opening ConsumerDetailsActivity.
     */
    companion object {
        const val INTENT_KEY_USERID:String="touserid"
        const val INTENT_KEY_NICKNAME:String="tousernick"
        const val INTENT_KEY_VIDEO:String="url"
    }
}
