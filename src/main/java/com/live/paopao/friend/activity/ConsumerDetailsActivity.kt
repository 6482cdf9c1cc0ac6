/*
 * Shows another user's profile page: a header with nickname, avatar and follow button above five
 * tabbed fragments in a ViewPager. initData reads the user id from the intent, builds the tabs and
 * calls requestUserInfo. That method shows a loading dialog, sends the encrypted id and reports
 * the outcome to the handler as message code 100, with arg1 marking success or failure. On success
 * the handler applies the follow state and the userId field, posts a FriendDetailEvent on the
 * default EventBus and fills the detail text; in every case it closes the dialog. follow then
 * toggles the follow state on the server.
 */
package com.live.paopao.friend.activity

import android.app.Dialog
import android.os.Handler
import android.os.Message
import android.text.TextUtils
import android.view.View

import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.Toolbar
import androidx.viewpager.widget.ViewPager

import com.androidkun.xtablayout.XTabLayout
import com.bumptech.glide.Glide
import com.gyf.immersionbar.ImmersionBar
import com.live.paopao.R
import com.live.paopao.bean.FriendDetail
import com.live.paopao.chat.ui.ChatActivity
import com.live.paopao.friend.adapter.ConsumerDetailsAdapter
import com.live.paopao.friend.bean.UserInfo
import com.live.paopao.friend.event.FriendDetailEvent
import com.live.paopao.friend.fragment.ConsumerDetailAlbumFragment
import com.live.paopao.friend.fragment.ConsumerDetailContactFragment
import com.live.paopao.friend.fragment.ConsumerDetailDynamicFragment
import com.live.paopao.friend.fragment.ConsumerDetailGuardFragment
import com.live.paopao.friend.fragment.ConsumerDetailHomeFragment
import com.live.paopao.http.HttpUtil
import com.live.paopao.retrofit.RetrofitHelper
import com.live.paopao.util.DESUtrl
import com.live.paopao.util.Logger
import com.live.paopao.util.ToastUtil
import com.live.paopao.widget.CustomProgress
import com.norrarel.paopao.framework.architecture.BaseActivity
import com.tencent.imsdk.TIMConversationType

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers

import org.greenrobot.eventbus.EventBus

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * @FileDescription: 其他用户的详情页面
 */
class ConsumerDetailsActivity : BaseActivity(), View.OnClickListener {


    /**
     * what and arg1 values passed from requestUserInfo's callbacks to the handler: what 100 marks
     * a finished request, and arg1 is 1 for success or 2 for failure.
     */
    companion object {
        const val INTENT_KEY_USERID = "touserid"

        /**
         * 从服务器获取用户信息完毕
         */
        const val HANDLER_CODE_REQUEST_USER_INFO_FINISH = 100

        /**
         * 从服务器获取用户信息成功
         */
        const val HANDLER_CODE_REQUEST_USER_INFO_ARG1_SUCCESS = 1

        /**
         * 从服务器获取用户信息失败
         */
        const val HANDLER_CODE_REQUEST_USER_INFO_ARG1_FAILED = 2
    }

    //用户信息
    private var userInfo: UserInfo? = null

    //加载dialog
    private var loadingDialog: Dialog? = null

    private var statusBarHeight = 0

    /**
     * 1 when the viewed user is followed, 0 otherwise; set from server data in setFollow and
     * flipped after each successful follow request.
     */
    private var isFollow = 0

    //被查看用户的id
    private lateinit var userId: String

    //界面上的tab
    private val tabs = listOf(
            ConsumerDetailsAdapter.ItemInfo("资料", ConsumerDetailHomeFragment()),
            ConsumerDetailsAdapter.ItemInfo("相册", ConsumerDetailAlbumFragment()),
            ConsumerDetailsAdapter.ItemInfo("动态", ConsumerDetailDynamicFragment()),
            ConsumerDetailsAdapter.ItemInfo("守护", ConsumerDetailGuardFragment()),
            ConsumerDetailsAdapter.ItemInfo("联系", ConsumerDetailContactFragment())
    )


    //主线程的handler
    private val handler = Handler(Handler.Callback { msg ->
        if (msg.what == HANDLER_CODE_REQUEST_USER_INFO_FINISH) {
            // A success message always carries a FriendDetail in obj.
            if (msg.arg1 == HANDLER_CODE_REQUEST_USER_INFO_ARG1_SUCCESS) {
                val friendDetail = msg.obj as FriendDetail
                setFollow(friendDetail)
                EventBus.getDefault().post(FriendDetailEvent(friendDetail))
                findViewById<AppCompatTextView>(R.id.tv_detail).text = friendDetail.result.dubai
            } else {
                // Cast as nullable because onFailure sends no obj: a null obj shows the generic
                // toast, otherwise the server's own msg is shown.
                val friendDetail = msg.obj as FriendDetail?
                if (friendDetail == null) {
                    ToastUtil.show("获取他人信息失败!")
                } else {
                    ToastUtil.show(friendDetail.msg)
                }
            }
            // The dialog closes for both outcomes, so the loading state ends whether or not the
            // request succeeded.
            if (loadingDialog != null) {
                if (loadingDialog!!.isShowing) {
                    loadingDialog!!.dismiss()
                }
            }
        }
        // Returning true marks every message as handled, including ones with other what codes.
        return@Callback true
    })

    override fun initBar() {
        ImmersionBar.with(this).statusBarDarkFont(true).init()
        statusBarHeight = ImmersionBar.getStatusBarHeight(this)
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_consumer_details
    }

    override fun initView() {
        findViewById<AppCompatImageView>(R.id.iv_edit).setOnClickListener(this)
        findViewById<AppCompatTextView>(R.id.tv_follow).setOnClickListener(this)
        findViewById<AppCompatTextView>(R.id.tv_single_chat).setOnClickListener(this)
        findViewById<Toolbar>(R.id.v_toolbar).setNavigationOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                finish()
            }
        })
        findViewById<Toolbar>(R.id.v_toolbar).titleMarginStart = 0
        findViewById<Toolbar>(R.id.v_toolbar).titleMarginEnd = 0
    }

    override fun initData() {
        // This local shadows the userId field; the field is set only later, in setFollow, from the
        // server's result.
        val userId = intent.getStringExtra(INTENT_KEY_USERID)
        // A missing or empty extra closes the page before any view setup or request.
        if (userId.isNullOrEmpty()) {
            finish()
            return
        }
        findViewById<ViewPager>(R.id.vp).adapter = ConsumerDetailsAdapter(supportFragmentManager, tabs)
        // With five tabs the limit is 6, which is more than the number of pages beside any page,
        // so every tab fragment stays alive once created.
        findViewById<ViewPager>(R.id.vp).offscreenPageLimit = 1 + tabs.size
        findViewById<XTabLayout>(R.id.l_tab).setupWithViewPager(findViewById<ViewPager>(R.id.vp))

        requestUserInfo(userId)
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.iv_back -> finish()
            R.id.tv_follow -> {
                follow()
            }
            R.id.tv_single_chat -> {
                // userInfo is null until a successful detail response arrives; before that, null
                // id, nickname and avatar are passed to the chat screen.
                ChatActivity.navToChat(this, userInfo?.userId, TIMConversationType.C2C, userInfo?.nickname, userInfo?.avatarUrl)
            }
        }
    }

    private fun follow() {

        // type is the opposite of the current state: isFollow 1 sends type=0, and isFollow 0 sends
        // type=1.
        val type = if (isFollow == 1) 0 else 1

        var reqText = ""
        try {
            val stringBuilder = StringBuilder()
            // The plain text is "touserid=<id>&type=<0|1>" before encryption; it reads the userId
            // field, which setFollow assigns, so a user detail response must have been handled
            // first.
            stringBuilder.append("touserid=").append(userId).append("&type=").append(type)
            reqText = DESUtrl.encryptDESWithId(stringBuilder.toString())
        } catch (e: Exception) {
            e.printStackTrace()
            reqText = ""
        }

        RetrofitHelper.getInstance().postFollow(reqText).subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(Consumer {
                    if (it.code == "1") {
                        // The local state flips only on a success code; a failed or errored
                        // request leaves isFollow and the button unchanged.
                        isFollow = if (isFollow == 1) {
                            0
                        } else {
                            1
                        }
                        // The text and background here match setFollow's, so both paths draw the
                        // button the same way.
                        if (isFollow == 1) {
                            isFollow = 1
                            findViewById<AppCompatTextView>(R.id.tv_follow).text = "已关注"
                            findViewById<AppCompatTextView>(R.id.tv_follow).setBackgroundResource(R.drawable.shape_other_details_followed)
                        } else {
                            isFollow = 0
                            findViewById<AppCompatTextView>(R.id.tv_follow).text = "关注"
                            findViewById<AppCompatTextView>(R.id.tv_follow).setBackgroundResource(R.drawable.shape_consumer_detail_follow)
                        }
                        ToastUtil.show(it.msg)
                    }
                }, Consumer {
                    it.printStackTrace()
                })
    }

    private fun requestUserInfo(userId: String) {
        if (loadingDialog == null) {
            // The dialog is created once and reused on later calls, so repeated requests don't
            // stack dialogs.
            loadingDialog = CustomProgress.show(this, "正在获取用户信息", false, null)
        }
        loadingDialog?.show()

        var reqText = ""
        try {
            // If encryption fails, the request still goes out, with an empty body.
            reqText = DESUtrl.encryptDESWithId("touserid=$userId")
        } catch (e: Exception) {
            Logger.Default.e(e)
            reqText = ""
        }

        HttpUtil.requestFriendDetail(reqText, object : Callback<FriendDetail?> {
            override fun onFailure(call: Call<FriendDetail?>, t: Throwable) {
                val msg = handler.obtainMessage()
                msg.what = HANDLER_CODE_REQUEST_USER_INFO_FINISH
                msg.arg1 = HANDLER_CODE_REQUEST_USER_INFO_ARG1_FAILED
                handler.sendMessage(msg)
            }

            override fun onResponse(call: Call<FriendDetail?>, response: Response<FriendDetail?>) {
                val friendDetail = response.body()
                // A body counts as success only when it is present and its code is "1"; a null
                // body or any other code takes the failure branch with the body attached.
                if (friendDetail != null && friendDetail.code == "1") {
                    val msg = handler.obtainMessage()
                    msg.what = HANDLER_CODE_REQUEST_USER_INFO_FINISH
                    msg.arg1 = HANDLER_CODE_REQUEST_USER_INFO_ARG1_SUCCESS
                    msg.obj = friendDetail
                    // The message is queued before userInfo and the header are filled here; the
                    // handler applies the follow state, the detail text and the event when it
                    // processes it.
                    handler.sendMessage(msg)
                    // userInfo keeps the intent's id together with the server's nickname and
                    // avatar, for opening the chat.
                    userInfo = UserInfo(userId)
                    findViewById<AppCompatTextView>(R.id.tv_title).text = friendDetail.result.nickname
                    userInfo?.nickname = friendDetail.result.nickname

                    userInfo?.avatarUrl = friendDetail.result.avatar
                    findViewById<AppCompatTextView>(R.id.tv_nickname).text = friendDetail.result.nickname
                    // An empty avatar URL falls back to the default head image.
                    Glide.with(context).load(if (TextUtils.isEmpty(friendDetail.result.avatar)) R.mipmap.icon_head_launcher else friendDetail.result.avatar).into(findViewById<AppCompatImageView>(R.id.iv_avatar))
                } else {
                    val msg = handler.obtainMessage()
                    msg.what = HANDLER_CODE_REQUEST_USER_INFO_FINISH
                    msg.arg1 = HANDLER_CODE_REQUEST_USER_INFO_ARG1_FAILED
                    msg.obj = friendDetail
                    handler.sendMessage(msg)
                }
            }
        })
    }

    /**
     * 设置关注状态
     */
    private fun setFollow(friend: FriendDetail) {
        // The only place the userId field is assigned, taken from the server result rather than
        // the intent; follow depends on it.
        this.userId = friend.result.userid
        // Only the string "1" counts as followed; any other value, including null, shows the plain
        // follow button.
        if (friend.result.is_follow == "1") {
            isFollow = 1
            findViewById<AppCompatTextView>(R.id.tv_follow).text = "已关注"
            findViewById<AppCompatTextView>(R.id.tv_follow).setBackgroundResource(R.drawable.shape_other_details_followed)
        } else {
            isFollow = 0
            findViewById<AppCompatTextView>(R.id.tv_follow).text = "关注"
            findViewById<AppCompatTextView>(R.id.tv_follow).setBackgroundResource(R.drawable.shape_consumer_detail_follow)
        }
    }
}
