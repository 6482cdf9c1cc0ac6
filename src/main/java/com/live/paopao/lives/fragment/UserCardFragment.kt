/*
 * Shows a profile card dialog for a user picked in a live room, backed by a LiveMiddleware taken
 * from an activity-scoped MiddleWareViewModel. getLayoutId fetches that middleware and picks a
 * layout by otherInfo.hideState. initView then attaches click handlers to the views of the chosen
 * layout, and initData requests the user's details. When the reply arrives, the fields are copied
 * into the shared otherInfo and drawn on screen. Clicks read that shared state and the cached
 * nickname and userId to open the menu, profile, input or copy actions.
 */
package com.live.paopao.lives.fragment

import android.annotation.SuppressLint
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.lifecycle.ViewModelProvider

import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.live.paopao.R
import com.live.paopao.friend.activity.ConsumerDetailsActivity
import com.live.paopao.live.bean.UserInfoBean
import com.live.paopao.live.bean.UserInfoResult
import com.live.paopao.live.util.FrameAnimUtil
import com.live.paopao.lives.middleware.LiveMiddleware
import com.live.paopao.lives.viewmodel.MiddleWareViewModel
import com.live.paopao.retrofit.RetrofitHelper
import com.live.paopao.util.DESUtrl
import com.live.paopao.util.ToastUtil
import com.norrarel.paopao.framework.architecture.BaseDialogFragment

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import kotlin.math.roundToInt

//直播间用户资料卡
class UserCardFragment : BaseDialogFragment(), View.OnClickListener {
    /**
     * Assigned only in getLayoutId, so that call must happen before initView, initData or onClick
     * touch it. Because the ViewModel is scoped to the activity, any other holder of the same
     * MiddleWareViewModel reaches this same middleware instance.
     */
    private lateinit var middleware: LiveMiddleware
    /**
     * Cached by setViewData from the server result. Until the reply arrives, the call and copy
     * actions in onClick read the initial values of these two fields.
     */
    private var nickname = ""
    private var userId = ""
    override fun getLayoutId(): Int {
        // The isInitialized guard means repeated layout lookups reuse the first middleware rather
        // than fetching it again.
        if (!this::middleware.isInitialized) {
            middleware = ViewModelProvider(requireActivity()).get(MiddleWareViewModel::class.java).viewModel.value!!
        }
        // The same hideState "1" test is repeated in initView and onClick, so the layout, the
        // wired views and the click behaviour all follow this one flag.
        return if (middleware.params.otherInfo.hideState == "1") R.layout.fragment_mystery_man else R.layout.fragment_personal_info_dialog
    }

    override fun initView() {
        // Only ids from the chosen layout are looked up, since each branch matches one of the two
        // layouts picked in getLayoutId.
        if (middleware.params.otherInfo.hideState == "1") {
            mysteryMan(requireView().findViewById(R.id.tv_mystery_call))
            mysteryMan(requireView().findViewById(R.id.iv_mystery_menu))
            mysteryMan(requireView().findViewById(R.id.view_top))
        } else {
            userInfo(requireView().findViewById(R.id.tv_follow))
            userInfo(requireView().findViewById(R.id.tv_user_call))
            userInfo(requireView().findViewById(R.id.iv_user_head))
            userInfo(requireView().findViewById(R.id.tv_personal_home))
            userInfo(requireView().findViewById(R.id.iv_menu))
            userInfo(requireView().findViewById(R.id.view_empty))
            userInfo(requireView().findViewById(R.id.tv_copy))
        }
    }

    //神秘人 和普通用户
    private fun mysteryMan(view: View){
        view.setOnClickListener(this)
    }

    private fun userInfo(view: View){
        view.setOnClickListener(this)
    }

    override fun initData() {
        getUserData()
    }

    @SuppressLint("CheckResult")
    private fun getUserData() {
        var encode: String? = null
        try {
            // The plain query joins the target user, anchor, room and live-log ids from the shared
            // params. If encryption throws, the exception is only printed and encode stays null.
            encode = DESUtrl.encryptDESWithId("touid=${middleware.params.otherInfo.userId}" +
                    "&liveuid=${middleware.params.anchorInfo.userId}" +
                    "&roomid=${middleware.params.roomId}" +
                    "&livelogid=${middleware.params.liveLogId}")
        } catch (e: Exception) {
            e.printStackTrace()
        }
        RetrofitHelper.getInstance().getUserSimpleInfo(encode!!)
                // 取接口数据线程
                .subscribeOn(Schedulers.io())
                // 取消订阅线程
                .unsubscribeOn(Schedulers.io())
                // 显示主线程
                .observeOn(AndroidSchedulers.mainThread())
                // 订阅者订阅
                .subscribe({ bean: UserInfoBean ->
                    if (bean.code == "1") {
                        val result = bean.result
                        // These writes go into the shared otherInfo before rendering, so later
                        // reads such as setFollow and onClick see the server values. isvip is
                        // stored as a string even though it is compared as an Int in setViewData.
                        middleware.params.otherInfo.nickName = result.nickname
                        middleware.params.otherInfo.forbid = result.isforbidmsg
                        middleware.params.otherInfo.avatar = result.avatar
                        middleware.params.otherInfo.manager = result.ismanage
                        middleware.params.otherInfo.vip = result.isvip.toString()
                        middleware.params.otherInfo.userLevel = result.userlevel
                        setViewData(result)
                    }
                }) { e: Throwable -> e.printStackTrace() }
    }

    @SuppressLint("SetTextI18n", "UseCompatLoadingForDrawables")
    private fun setViewData(result: UserInfoResult) {
        // The avatar is cropped to a circle, and the launcher head icon is shown both while
        // loading and on failure.
        Glide.with(requireActivity())
                .load(result.avatar).placeholder(R.mipmap.icon_head_launcher)
                .error(R.mipmap.icon_head_launcher)
                .apply(RequestOptions.circleCropTransform()).into(requireView().findViewById(R.id.iv_user_head))
        nickname = result.nickname
        requireView().findViewById<TextView>(R.id.tv_nick_name).text = nickname
        // Any gender value other than "1", including empty, gets the women icon.
        if (result.gender == "1") {
            requireView().findViewById<ImageView>(R.id.iv_gender).setImageResource(R.mipmap.icon_live_user_details_hex_men)
        } else {
            requireView().findViewById<ImageView>(R.id.iv_gender).setImageResource(R.mipmap.icon_live_user_details_hex_women)
        }
        if (result.isvip == 1) {
            requireView().findViewById<ImageView>(R.id.iv_vip).visibility = View.VISIBLE
        } else {
            requireView().findViewById<ImageView>(R.id.iv_vip).visibility = View.GONE
        }
        userId = result.userid
        val userLevel = result.userlevel
        requireView().findViewById<TextView>(R.id.tv_rich_level).text = userLevel
        requireView().findViewById<TextView>(R.id.tv_anchor_level).text = result.livelevel
        requireView().findViewById<TextView>(R.id.tv_bicycle).text = result.seatname
        requireView().findViewById<TextView>(R.id.tv_follow_count).text = result.followcount
        requireView().findViewById<TextView>(R.id.tv_fans_count).text = result.fanscount
        requireView().findViewById<TextView>(R.id.tv_gift_count).text = formatCount(result.giftcost.toString())
        requireView().findViewById<TextView>(R.id.tv_coin_count).text = formatCount(result.cashcost.toString())
        // follow is stored in shared state first because setFollow reads it from there, not from
        // result.
        middleware.params.otherInfo.follow = result.isfollow
        setFollow()
        if (result.islive == "1") { //主播
            val level = result.livelevel.toIntOrNull() ?: 0
            requireView().findViewById<RelativeLayout>(R.id.rl_anchor).visibility = View.VISIBLE
            // The anchor badge index is livelevel divided by 10 and capped at 3. For example, 25
            // gives 2 and 47 gives 4, which is capped to 3; a non-numeric level counts as 0.
            val image = if (level / 10 > 3) 3 else level / 10
            requireView().findViewById<ImageView>(R.id.iv_level_bg).setImageResource(FrameAnimUtil.getAnchorLiveDrawable(image))
            requireView().findViewById<TextView>(R.id.tv_level).text =
                    if (!TextUtils.isEmpty(result.livelevel)) result.livelevel else "0"
        } else {
            val level = result.userlevel.toIntOrNull() ?: 0
            // For non-anchors, the level block is hidden when userlevel is 0 or unparsable.
            if (level == 0) {
                requireView().findViewById<RelativeLayout>(R.id.rl_anchor).visibility = View.GONE
            } else {
                requireView().findViewById<RelativeLayout>(R.id.rl_anchor).visibility = View.VISIBLE
            }
            requireView().findViewById<ImageView>(R.id.iv_level_bg).setImageResource(FrameAnimUtil.getAudienceLiveDrawable(level))
            requireView().findViewById<TextView>(R.id.tv_level).text =
                    if (!TextUtils.isEmpty(result.userlevel)) result.userlevel else "0"
        }
        val frame = result.photoframe
        // When photoframe is empty, iv_frame is left untouched.
        if (!TextUtils.isEmpty(frame)) {
            Glide.with(requireActivity()).load(frame)
                    .into(requireView().findViewById(R.id.iv_frame)) //加载头像框
        }
        // A userlevel above 23 (24 or more) shows the bare id inside rl_liang and hides the "ID "
        // line. Lower or unparsable levels show "ID <userId>" instead.
        if ((userLevel.toIntOrNull() ?: 0) > 23) {
            requireView().findViewById<RelativeLayout>(R.id.rl_liang).visibility = View.VISIBLE
            requireView().findViewById<TextView>(R.id.tv_id).text = userId
            requireView().findViewById<TextView>(R.id.tv_user_id).visibility = View.GONE
        } else {
            requireView().findViewById<RelativeLayout>(R.id.rl_liang).visibility = View.GONE
            requireView().findViewById<TextView>(R.id.tv_user_id).visibility = View.VISIBLE
            requireView().findViewById<TextView>(R.id.tv_user_id).text = "ID $userId"
        }
        val monthTag = result.monthTag
        if (!TextUtils.isEmpty(monthTag)) { //月度排行
            requireView().findViewById<ImageView>(R.id.iv_month).visibility = View.VISIBLE
            // Ranks 1, 2 and 3 get their own icons and 4 to 10 share icon_month4. Every other
            // integer, such as 0 or 11, falls to icon_month5.
            when (monthTag.toInt()) {
                1 -> requireView().findViewById<ImageView>(R.id.iv_month).setImageResource(R.mipmap.icon_month1)
                2 -> requireView().findViewById<ImageView>(R.id.iv_month).setImageResource(R.mipmap.icon_month2)
                3 -> requireView().findViewById<ImageView>(R.id.iv_month).setImageResource(R.mipmap.icon_month3)
                in 4..10 -> requireView().findViewById<ImageView>(R.id.iv_month).setImageResource(R.mipmap.icon_month4)
                else -> requireView().findViewById<ImageView>(R.id.iv_month).setImageResource(R.mipmap.icon_month5)
            }
        }
        val weekTag = result.weekTag
        if (!TextUtils.isEmpty(weekTag)) { //周排行
            requireView().findViewById<ImageView>(R.id.iv_week).visibility = View.VISIBLE
            // Same mapping as the month tag: 1, 2 and 3 are distinct, 4 to 10 share icon_week4,
            // and anything else gets icon_week5.
            when (weekTag.toInt()) {
                1 -> requireView().findViewById<ImageView>(R.id.iv_week).setImageResource(R.mipmap.icon_week1)
                2 -> requireView().findViewById<ImageView>(R.id.iv_week).setImageResource(R.mipmap.icon_week2)
                3 -> requireView().findViewById<ImageView>(R.id.iv_week).setImageResource(R.mipmap.icon_week3)
                in 4..10 -> requireView().findViewById<ImageView>(R.id.iv_week).setImageResource(R.mipmap.icon_week4)
                else -> requireView().findViewById<ImageView>(R.id.iv_week).setImageResource(R.mipmap.icon_week5)
            }
        }
        val skin = result.skin
        //徽章
        if (!TextUtils.isEmpty(skin)) {
            requireView().findViewById<ImageView>(R.id.iv_skin).visibility = View.VISIBLE
            // The first substring found in this chain decides the background. If none matches,
            // iv_skin is still made visible but keeps whatever background it already had.
            if (skin.contains("黄金双刃")) {
                requireView().findViewById<ImageView>(R.id.iv_skin).background = context?.getDrawable(R.drawable.bg_huangjinsuangreng)
            } else if (skin.contains("至尊皇冠")) {
                requireView().findViewById<ImageView>(R.id.iv_skin).background = context?.getDrawable(R.drawable.bg_zhizunhuangguan)
            } else if (skin.contains("星耀之翼")) {
                requireView().findViewById<ImageView>(R.id.iv_skin).background = context?.getDrawable(R.drawable.bg_xinyaozhiyi)
            } else if (skin.contains("银光钻石")) {
                requireView().findViewById<ImageView>(R.id.iv_skin).background = context?.getDrawable(R.drawable.bg_yinguangzhuanshi)
            } else if (skin.contains("红色水晶")) {
                requireView().findViewById<ImageView>(R.id.iv_skin).background = context?.getDrawable(R.drawable.bg_hongseshuijing)
            }
        }
    }

    /**
     * Empty or null input gives "0". Otherwise the value is parsed as a float and truncated to an
     * Int, so "15.7" becomes 15. Values above 100000000 are shown in E units with one decimal:
     * 123456789 gives 12.3456789 tenths, rounded to 12, so "1.2E". Values above 10000 use W units:
     * 25000 gives "2.5W". Exactly 10000 is not above the threshold and stays "10000".
     */
    private fun formatCount(cost: String?) : String{
        return if (TextUtils.isEmpty(cost)) {
            "0"
        } else (cost?.toFloat()?.div(1))?.toInt()?.run {
            when (true) {
                this > 100000000 -> ((this / 100000000f * 10).roundToInt() / 10f).toString() + "E"
                this > 10000 -> ((this / 10000f * 10).roundToInt() / 10f).toString() + "W"
                else -> "$this"
            }
        }!!
    }

    override fun onClick(view: View?) {
        view?.run {
            when(id){
                // Compared against a raw resource id. This branch does nothing in hidden mode and
                // otherwise dismisses before opening the details page.
                2131296404->{
                    if (middleware.params.otherInfo.hideState == "1") return
                    dialog!!.dismiss()
                    goDetailsActivity()
                }
                // The menu dialog is shown through requireFragmentManager, whereas the input
                // dialog below uses the activity's supportFragmentManager.
                R.id.iv_menu,R.id.iv_mystery_menu->UserCardMenuFragment().show(requireFragmentManager(), "menuDialog")
                R.id.view_empty,R.id.view_top->dismiss()
                // Unlike the raw-id branch, this one starts the details activity first and
                // dismisses afterwards.
                R.id.iv_user_head,R.id.tv_personal_home->{
                    goDetailsActivity()
                    dialog!!.dismiss()
                }
                R.id.tv_copy->{
                    val cm = requireActivity().getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                    // Copies the userId cached by setViewData, with the clip labelled "ID".
                    cm.setPrimaryClip(ClipData.newPlainText("ID",userId))
                    ToastUtil.show("复制ID成功")
                }
                // setFollow is passed as a lambda, so whenever middleware runs it, the label is
                // re-read from otherInfo.follow.
                R.id.tv_follow->this@UserCardFragment.middleware.follow{setFollow()}
                R.id.tv_mystery_call,R.id.tv_user_call->{
                    // The @-mention target is written into the shared params.input before the
                    // input dialog opens. In hidden mode the fixed mystery-person text replaces
                    // the nickname, but atUserId still gets the real userId.
                    if (middleware.params.otherInfo.hideState == "1") {
                        middleware.params.input.content = "@神秘人"
                        middleware.params.input.atNickName = "神秘人"
                        middleware.params.input.atUserId = userId
                    }else {
                        middleware.params.input.content = "@$nickname"
                        middleware.params.input.atNickName = nickname
                        middleware.params.input.atUserId = userId
                    }
                    InputDialogFragment().show(requireActivity().supportFragmentManager,"input")
                    dismiss()
                }
            }
        }
    }

    // 设置 是否关注
    private fun setFollow() {
        // Only "1" counts as followed; any other value, including empty, shows the follow label.
        if (middleware.params.otherInfo.follow == "1") {
            requireView().findViewById<TextView>(R.id.tv_follow).text = "已关注"
        } else {
            requireView().findViewById<TextView>(R.id.tv_follow).text = "关注"
        }
    }

    private fun goDetailsActivity() {
        val intent = Intent(activity, ConsumerDetailsActivity::class.java)
        // Passes otherInfo.userId from the shared params, not the userId field cached from the
        // server result.
        intent.putExtra("touserid", middleware.params.otherInfo.userId)
        requireActivity().startActivity(intent)
    }
}
