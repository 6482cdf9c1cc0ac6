/*
 * Shows a live-room user's profile card as a dialog in one of two layouts, chosen by hideState.
 * The hidden ("1") layout only wires the call, menu and dismiss views. The normal layout fetches
 * the user's profile and fills in the card. initView makes this fragment the click listener, and
 * initData starts the encrypted profile request; its main-thread result feeds setViewData, which
 * stores nick, isManager, isforbid, follow and userid for the onClick handlers to read. Follow,
 * kick and mute send DES-encrypted query strings through HttpUtil and change local state (follow,
 * isSilence) only when the server answers code "1", so setCallBackValue must be called before a
 * call button is pressed.
 */
package com.live.paopao.live.fragment

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.live.paopao.R
import com.live.paopao.bean.General
import com.live.paopao.friend.activity.ConsumerDetailsActivity
import com.live.paopao.http.HttpUtil
import com.live.paopao.live.bean.CloseEvent
import com.live.paopao.live.bean.UserInfo
import com.live.paopao.live.bean.UserInfoBean
import com.live.paopao.live.bean.UserInfoResult
import com.live.paopao.live.util.FrameAnimUtil
import com.live.paopao.retrofit.RetrofitHelper
import com.live.paopao.mine.activity.ReportActivity
import com.live.paopao.util.DESUtrl
import com.live.paopao.util.ToastUtil
import com.norrarel.paopao.framework.architecture.BaseDialogFragment

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers

import kotlin.math.roundToInt

import org.greenrobot.eventbus.EventBus

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * userId, anchorId, roomId and liveLogId go into every request query, hideState picks the layout
 * and the data path, and userInfo is compared with anchorId and passed on to the menu dialog.
 */
class UserPersonalInfoDialogFragment(
    private val userId: String,
    private val anchorId: String,
    private val roomId: String,
    private val liveLogId: String,
    private val hideState: String,
    var userInfo: UserInfo
) : BaseDialogFragment(), View.OnClickListener {
    /**
     * Set through setSilenceCallBack and invoked by silenceSetting after the server accepts a mute
     * change.
     */
    private var callBack: SilenceCallBack? = null
    /**
     * Stored by setLiveMangerCallBack.
     */
    private var liveMangerCallBack: LiveMangerMessageCallBack? = null
    /**
     * Scratch values written by math while scaling large counts; they keep the last formatted
     * number between calls.
     */
    private var scaledValue = 0f
    private var roundedValue = 0f
    private var avatar: String? = null
    /**
     * Empty until the profile loads, or set to the mystery-person label in initData for hidden
     * users; the call handler falls back to the same label if it is still empty.
     */
    private var nick = ""
    /**
     * Server flag; the menu dialog receives it as a boolean that is true only for "1".
     */
    private var isManager = ""
    private var isforbid = ""
    /**
     * True when the passed userInfo belongs to the room's anchor; computed in initData and handed
     * to the menu dialog.
     */
    private var isAnchor = false

    //禁言状态，请求成功后在 "0" 和 "1" 之间切换
    private var isSilence = "0"
    /**
     * The layout must match hideState, because initView and setViewData look up ids that exist
     * only in their own layout.
     */
    override fun getLayoutId(): Int =
        if (hideState == "1") {
            R.layout.fragment_mystery_man
        } else {
            R.layout.fragment_personal_info_dialog
        }

    /**
     * Runs after the view exists, so view!! is non-null here; only the views of the active layout
     * are registered, which limits which onClick branches can fire.
     */
    override fun initView() {
        if (hideState == "1") {
            view!!.findViewById<TextView>(R.id.tv_mystery_call).setOnClickListener(this)
            view!!.findViewById<ImageView>(R.id.iv_mystery_menu).setOnClickListener(this)
            view!!.findViewById<View>(R.id.view_top).setOnClickListener(this)
        } else {
            view!!.findViewById<TextView>(R.id.tv_copy).setOnClickListener(this)
            view!!.findViewById<TextView>(R.id.tv_follow).setOnClickListener(this)
            view!!.findViewById<TextView>(R.id.tv_user_call).setOnClickListener(this)
            view!!.findViewById<ImageView>(R.id.iv_user_head).setOnClickListener(this)
            view!!.findViewById<TextView>(R.id.tv_personal_home).setOnClickListener(this)
            view!!.findViewById<ImageView>(R.id.iv_menu).setOnClickListener(this)
            view!!.findViewById<View>(R.id.view_empty).setOnClickListener(this)
        }
    }

    /**
     * Hidden users get no network request, so the card stays unfilled and nick holds the fixed
     * label.
     */
    override fun initData() {
        if (hideState != "1") {
            requestData()
        } else {
            nick = "神秘人"
        }
        // isAnchor uses userInfo.userId, not the userId constructor argument.
        isAnchor = userInfo.userId == anchorId
    }

    /**
     * Holds the profile subscription so onDestroyView can dispose it before the view is gone,
     * which stops setViewData from running on a destroyed view.
     */
    private var disposable: Disposable? = null

    override fun onDestroyView() {
        disposable?.dispose()
        super.onDestroyView()
    }

    /**
     * Joins the ids into a query of the form touid=…&liveuid=…&roomid=…&livelogid=… and encrypts
     * it; the request runs on the io scheduler and its result is delivered on the main thread.
     */
    private fun requestData() {
        var data: String? = null
        try {
            data = DESUtrl.encryptDESWithId("touid=" + userId
                    + "&liveuid=" + anchorId + "&roomid=" + roomId + "&livelogid=" + liveLogId)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        val retrofit = RetrofitHelper.getInstance()
        // data!! requires the encryption above to have succeeded, because a caught exception
        // leaves data null.
        disposable = retrofit.getUserSimpleInfo(data!!).subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(Consumer<UserInfoBean> { userInfoBean ->
                    if (userInfoBean.code == "1") {
                        val result = userInfoBean.result
                        nick = result.nickname
                        isManager = result.ismanage
                        isforbid = result.isforbidmsg
                        setViewData(result)
                    }
                }, Consumer<Throwable> { throwable -> throwable.printStackTrace() })
    }

    /**
     * Starts true and is overwritten from isfollow in setViewData; requestAddfollow derives its
     * request type from it and flips it on success.
     */
    private var follow = true
    /**
     * The id the server returns, separate from the userId argument; tv_copy copies it, and
     * tv_follow does nothing while it is still empty.
     */
    private var userid = ""
    /**
     * Fills every card view from the server result; called only from the success path of
     * requestData.
     */
    private fun setViewData(result: UserInfoResult) {
        Glide.with(requireActivity()).load(result.avatar).placeholder(R.mipmap.icon_head_launcher).error(R.mipmap.icon_head_launcher).apply(RequestOptions.circleCropTransform()).into(view!!.findViewById<ImageView>(R.id.iv_user_head))
        view!!.findViewById<TextView>(R.id.tv_nick_name).text = result.nickname
        if (result.gender == "1") {
            view!!.findViewById<ImageView>(R.id.iv_gender).setImageResource(R.mipmap.icon_live_user_details_hex_men)
        } else {
            view!!.findViewById<ImageView>(R.id.iv_gender).setImageResource(R.mipmap.icon_live_user_details_hex_women)
        }
        // For live users the badge index is livelevel / 10, capped at 3: "27" gives 2 and "45"
        // gives 4, capped to 3; a non-numeric level counts as 0.
        if (result.islive == "1") {
            val liveLevel: String = result.livelevel
            val levelNumber = liveLevel.toIntOrNull() ?: 0
            view!!.findViewById<RelativeLayout>(R.id.rl_anchor).visibility = View.VISIBLE
            var level = levelNumber / 10
            if (level > 3) {
                level = 3
            }
            view!!.findViewById<ImageView>(R.id.iv_level_bg)
                .setImageResource(FrameAnimUtil.getAnchorLiveDrawable(level))
            view!!.findViewById<TextView>(R.id.tv_level)
                .text = if (!TextUtils.isEmpty(result.livelevel)) result.livelevel else "0"
        } else {
            // For others the audience badge is hidden when userlevel is 0 or not a number, but the
            // drawable and text are still set.
            val levelNumber = result.userlevel.toIntOrNull() ?: 0
            if (levelNumber == 0) {
                view!!.findViewById<RelativeLayout>(R.id.rl_anchor).visibility = View.GONE
            } else {
                view!!.findViewById<RelativeLayout>(R.id.rl_anchor).visibility = View.VISIBLE
            }
            view!!.findViewById<ImageView>(R.id.iv_level_bg)
                .setImageResource(FrameAnimUtil.getAudienceLiveDrawable(levelNumber))
            view!!.findViewById<TextView>(R.id.tv_level)
                .text = if (!TextUtils.isEmpty(result.userlevel)) result.userlevel else "0"
        }
        if (result.isvip == 1) {
            view!!.findViewById<ImageView>(R.id.iv_vip).visibility = View.VISIBLE
        } else {
            view!!.findViewById<ImageView>(R.id.iv_vip).visibility = View.GONE
        }
        val userLevel = result.userlevel
        view!!.findViewById<TextView>(R.id.tv_rich_level).text = userLevel
        userid = result.userid
        // A userlevel above 23 shows the rl_liang panel with the bare id and hides the plain "ID
        // 123" line; 23 or below shows only that line.
        if ((userLevel.toIntOrNull() ?: 0) > 23) {
            view!!.findViewById<RelativeLayout>(R.id.rl_liang).visibility = View.VISIBLE
            view!!.findViewById<TextView>(R.id.tv_id).text = userid
            view!!.findViewById<TextView>(R.id.tv_user_id).visibility = View.GONE
        } else {
            view!!.findViewById<RelativeLayout>(R.id.rl_liang).visibility = View.GONE
            view!!.findViewById<TextView>(R.id.tv_user_id).visibility = View.VISIBLE
            view!!.findViewById<TextView>(R.id.tv_user_id).text = "ID $userid"
        }
        view!!.findViewById<TextView>(R.id.tv_anchor_level).text = result.livelevel
        view!!.findViewById<TextView>(R.id.tv_bicycle).text = result.seatname
        view!!.findViewById<TextView>(R.id.tv_follow_count).text = result.followcount
        view!!.findViewById<TextView>(R.id.tv_fans_count).text = result.fanscount
        // Spend totals are shortened by math, e.g. 123456 becomes "12.3W".
        view!!.findViewById<TextView>(R.id.tv_gift_count).text = math(result.giftcost.toString())
        view!!.findViewById<TextView>(R.id.tv_coin_count).text = math(result.cashcost.toString())
        // Only "1" counts as followed; any other value, including empty, shows the follow label.
        if (result.isfollow == "1") {
            follow = true
            view!!.findViewById<TextView>(R.id.tv_follow).text = "已关注"
        } else {
            follow = false
            view!!.findViewById<TextView>(R.id.tv_follow).text = "关注"
        }
        val photoframe = result.photoframe
        // The frame image is loaded only when a URL is present; otherwise iv_frame keeps its
        // layout default.
        if (!TextUtils.isEmpty(photoframe)) {
            Glide.with(requireActivity()).load(photoframe).into(view!!.findViewById<ImageView>(R.id.iv_frame))
        }
        val monthTag = result.monthTag
        if (!TextUtils.isEmpty(monthTag)) {
            view!!.findViewById<ImageView>(R.id.iv_month).visibility = View.VISIBLE
            // Tags 1 to 3 get their own icons, 4 to 10 share icon_month4, and any other number (0,
            // negative, above 10) gets icon_month5.
            when (monthTag.toInt()) {
                1 -> view!!.findViewById<ImageView>(R.id.iv_month)
                    .setImageResource(R.mipmap.icon_month1)
                2 -> view!!.findViewById<ImageView>(R.id.iv_month)
                    .setImageResource(R.mipmap.icon_month2)
                3 -> view!!.findViewById<ImageView>(R.id.iv_month)
                    .setImageResource(R.mipmap.icon_month3)
                4, 5, 6, 7, 8, 9, 10 -> view!!.findViewById<ImageView>(R.id.iv_month)
                    .setImageResource(R.mipmap.icon_month4)
                else -> view!!.findViewById<ImageView>(R.id.iv_month)
                    .setImageResource(R.mipmap.icon_month5)
            }
        }
        val weekTag = result.weekTag
        if (!TextUtils.isEmpty(weekTag)) {
            view!!.findViewById<ImageView>(R.id.iv_week).visibility = View.VISIBLE
            // Same mapping as the month tag: 1 to 3 get their own icons, 4 to 10 share icon_week4,
            // and every other value gets icon_week5.
            when (weekTag.toInt()) {
                1 -> view!!.findViewById<ImageView>(R.id.iv_week)
                    .setImageResource(R.mipmap.icon_week1)
                2 -> view!!.findViewById<ImageView>(R.id.iv_week)
                    .setImageResource(R.mipmap.icon_week2)
                3 -> view!!.findViewById<ImageView>(R.id.iv_week)
                    .setImageResource(R.mipmap.icon_week3)
                4, 5, 6, 7, 8, 9, 10 -> view!!.findViewById<ImageView>(R.id.iv_week)
                    .setImageResource(R.mipmap.icon_week4)
                else -> view!!.findViewById<ImageView>(R.id.iv_week)
                    .setImageResource(R.mipmap.icon_week5)
            }
        }
        //  先判断皮肤是否为空不为空做处理
        if (!TextUtils.isEmpty(result.skin)) {
            // The skin view is shown for any non-empty skin, but a background is set only when one
            // of the known skin names appears in it.
            view!!.findViewById<ImageView>(R.id.iv_skin).visibility = View.VISIBLE
            // Checked in order with contains, so if a string holds two names, the earlier branch
            // wins.
            if (result.skin.contains("黄金双刃")) {
                view!!.findViewById<ImageView>(R.id.iv_skin).background = context?.getDrawable(R.drawable.bg_huangjinsuangreng)
            } else if (result.skin.contains("至尊皇冠")) {
                view!!.findViewById<ImageView>(R.id.iv_skin).background = context?.getDrawable(R.drawable.bg_zhizunhuangguan)
            } else if (result.skin.contains("星耀之翼")) {
                view!!.findViewById<ImageView>(R.id.iv_skin).background = context?.getDrawable(R.drawable.bg_xinyaozhiyi)
            } else if (result.skin.contains("银光钻石")) {
                view!!.findViewById<ImageView>(R.id.iv_skin).background = context?.getDrawable(R.drawable.bg_yinguangzhuanshi)
            } else if (result.skin.contains("红色水晶")) {
                view!!.findViewById<ImageView>(R.id.iv_skin).background = context?.getDrawable(R.drawable.bg_hongseshuijing)
            }
        }
    }

    /**
     * Truncates the value to an Int (the divisor of 1 leaves it unchanged). Above 100,000,000 it
     * divides by 1e8, and above 10,000 by 1e4, then rounds to one decimal: 123456 gives 12.3456,
     * then 123.456, which rounds to 123, so the result is "12.3W". 250000000 gives "2.5E". Because
     * the comparisons are strict, exactly 10000 stays "10000".
     */
    private fun math(cost: String): String {
        val costValue = cost.toFloat()
        val divisor = 1
        val sum = (costValue / divisor).toInt()
        if (sum > 100000000) {
            scaledValue = sum / 100000000f
            roundedValue = (scaledValue * 10).roundToInt() / 10f
            return "$roundedValue" + "E" // 返回计算结果
        } else if (sum > 10000) {

            scaledValue = sum / 10000f
            roundedValue = (scaledValue * 10).roundToInt() / 10f
            return "$roundedValue" + "W"// 返回计算结果
        } else {
            return sum.toString() + ""
        }
    }

    /**
     * Some branches match raw numeric ids instead of R.id constants; only views registered in
     * initView send clicks here.
     */
    override fun onClick(v: View) {
        when (v.id) {
            R.id.out -> {
                //举报
                val intent = Intent(activity, ReportActivity::class.java)
                intent.putExtra("toUserId", userId)
                startActivity(intent)
            }
            R.id.view_empty, R.id.view_top -> dismiss()
            // The dialog is dismissed before the profile screen opens, so the card does not stay
            // above it.
            R.id.tv_personal_home, R.id.iv_user_head -> {
                dialog!!.dismiss()
                val intent = Intent(activity, ConsumerDetailsActivity::class.java)
                intent.putExtra("toUserId", userId)
                requireActivity().startActivity(intent)
            }
            R.id.getout -> getOutAudience()
            // Passes isManager as a boolean and forwards the mute flag and userInfo unchanged to
            // the menu dialog.
            R.id.iv_menu, R.id.iv_mystery_menu -> {
                UserPersonalMenuDialogFragment(userId, anchorId, roomId, liveLogId, isAnchor, isManager == "1", isforbid, userInfo)
                    .show(requireFragmentManager(), "")
            }
            2131296404 -> {
                // Hidden users never open the profile screen from this branch.
                if (hideState == "1") {
                    return
                }
                dialog!!.dismiss()
                val intent = Intent(activity, ConsumerDetailsActivity::class.java)
                intent.putExtra("toUserId", userId)
                intent.putExtra("touseravatar", avatar)
                intent.putExtra("tousernick", nick)
                intent.putExtra("anchor", anchorId)
                requireActivity().startActivity(intent)
            }
            R.id.tv_copy -> {
                val cm = requireActivity().getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                // 将拷贝的内容放入粘贴板
                cm.setPrimaryClip(ClipData.newPlainText("ID", userid))
                ToastUtil.show("复制ID成功")
            }
            R.id.tv_follow -> {
                if (userid.isEmpty()) return
                requestAddfollow()
            }
            // Posts a CloseEvent to EventBus subscribers, dismisses the dialog, then hands the
            // nickname (or the mystery-person fallback) to the registered callback.
            R.id.tv_mystery_call, R.id.tv_user_call -> {
                val closeEvent = CloseEvent()
                closeEvent.close = "close"
                EventBus.getDefault().post(closeEvent)
                dialog!!.dismiss()
                if (TextUtils.isEmpty(nick)) {
                    nick = "神秘人"
                }
                // Throws if setCallBackValue was never called, because callBackValue is lateinit.
                callBackValue.invoke(nick)
            }
            R.id.silence -> {
                //禁言
                silenceSetting()
            }
            2131296557 -> dialog!!.dismiss()
            2131297783 -> dialog!!.dismiss()
        }
    }

    /***
     * 关闭弹窗后回传昵称
     */
    private lateinit var callBackValue: (String) -> Unit

    /**
     * Must be called before the user can tap a call button.
     */
    fun setCallBackValue(callBackValue: (String) -> Unit) {
        this.callBackValue = callBackValue
    }

    /**
     * Sends liveuid, roomid and touid encrypted; code "1" shows a success toast, and any other
     * code shows the server message.
     */
    private fun getOutAudience() {
        var data: String? = null
        try {
            data = DESUtrl.encryptDESWithId("liveuid=$anchorId&roomid=$roomId&touid=$userId")
            Log.e("LiveAudience", "data=$data")
        } catch (e: Exception) {
            e.printStackTrace()
        }
        HttpUtil.getOutAudience(data, object : Callback<General?> {
            override fun onResponse(call: Call<General?>, response: Response<General?>) {
                try {
                    // A null body throws inside the try block, so it ends in the catch and shows
                    // the failure toast.
                    if (response.body()!!.code == "1") {
                        ToastUtil.show("踢出成功")
                    } else {
                        ToastUtil.show(response.body()!!.msg)
                    }
                } catch (e: Exception) {
                    ToastUtil.show("踢出失败")
                }
            }

            override fun onFailure(call: Call<General?>, t: Throwable) {
                ToastUtil.show("踢出失败")
            }
        })
    }

    /**
     * Receives the target user id, the current nick and the type value that was just sent to the
     * server.
     */
    interface SilenceCallBack {
        fun setSilence(touserid: String, nick: String, isSilence: String)
    }

    /**
     * Sends isSilence as the request type. On success the callback receives the value that was
     * sent, then the field flips: the first call sends "0", reports "0" and leaves isSilence as
     * "1", so the next call sends "1".
     */
    fun silenceSetting() {
        var data: String? = null
        try {
            data = DESUtrl.encryptDESWithId("liveuid=" + anchorId + "&roomid=" + roomId + "&touid=" + userId + "&type=" + isSilence)
            Log.e("LiveAudience", "data=$data")
        } catch (e: Exception) {
            e.printStackTrace()
        }
        HttpUtil.setSilenceSetting(data, object : Callback<General?> {
            override fun onResponse(call: Call<General?>, response: Response<General?>) {
                try {
                    if (response.body()!!.code == "1") {
                        callBack!!.setSilence(userId, nick, isSilence)
                        if (isSilence == "0") {
                            isSilence = "1"
                        } else {
                            isSilence = "0"
                        }
                    } else {
                        ToastUtil.show(response.body()!!.msg)
                    }
                } catch (e: Exception) {
                }
            }

            override fun onFailure(call: Call<General?>, t: Throwable) {
                ToastUtil.show("踢出失败")
            }
        })
    }

    fun setSilenceCallBack(callBack: SilenceCallBack?) {
        this.callBack = callBack
    }

    /**
     * Asks to follow (type 1) when not following and to unfollow (type 0) when following; the
     * button text changes only after the server confirms.
     */
    private fun requestAddfollow() {
        val type = if (!follow) {
            1
        } else {
            0
        }
        var data = ""
        try {
            data = DESUtrl.encryptDESWithId("touserid=$userId&type=$type")
        } catch (e: Exception) {
            e.printStackTrace()
        }
        HttpUtil.postFollow(data, object : Callback<General> {
            override fun onResponse(call: Call<General>, response: Response<General>) {
                try {
                    if (response.body() != null) {
                        if (response.body()!!.code == "1") {
                            // Flipping after success keeps follow in step with the server, so the
                            // next tap sends the opposite type.
                            follow = !follow
                            if (follow) {
                                view!!.findViewById<TextView>(R.id.tv_follow).text = "已关注"
                            } else {
                                view!!.findViewById<TextView>(R.id.tv_follow).text = "关注"
                            }
                        } else {
                            // A non-"1" code shows the server message and leaves the follow state
                            // unchanged.
                            ToastUtil.show(response.body()!!.msg.toString() + "")
                        }
                    } else {
                        ToastUtil.show("数据错误")
                    }
                } catch (e: Exception) {
                }
            }

            override fun onFailure(call: Call<General>, t: Throwable) {
                ToastUtil.show("网络错误")
            }
        })
    }

    /**
     * Only stores the listener; nothing else in this class reads it.
     */
    fun setLiveMangerCallBack(liveMangerCallBack: LiveMangerMessageCallBack?) {
        this.liveMangerCallBack = liveMangerCallBack
    }

    /**
     * Callback shape with a type, a nickname and a user id, for a listener set through
     * setLiveMangerCallBack.
     */
    interface LiveMangerMessageCallBack {
        fun setLiveManger(type: String, nickname: String, userId: String)
    }

}
