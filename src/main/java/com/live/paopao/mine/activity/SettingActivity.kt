/*
 * Settings screen where the user toggles a mystery identity and a do-not-disturb flag, opens the
 * blacklist and feedback screens, clears the cache and logs out. initView reads the user level
 * from SPUtils and the two flags from MyApplication into hideState and nohiState, sets the switch
 * images, and routes every click to onClick. Tapping a switch opens a confirmation UIDialog worded
 * from the current flag. Confirming sends an encrypted "type=<state>" request through HttpUtil,
 * and a reply with code "1" flips the field and its image. Logout goes through showDialog, which
 * assigns the dialog field that loginOut later dismisses.
 */
package com.live.paopao.mine.activity

import android.content.Intent
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import cn.jpush.android.api.JPushInterface

import com.gyf.immersionbar.ImmersionBar
import com.live.paopao.MyApplication
import com.live.paopao.R
import com.live.paopao.bean.General
import com.live.paopao.http.HttpUtil
import com.live.paopao.mine.bean.FinishEvent
import com.live.paopao.ui.BlackActivity
import com.live.paopao.ui.FeedBackActivity
import com.live.paopao.util.CacheUtil
import com.live.paopao.util.Constant
import com.live.paopao.util.DESUtrl
import com.live.paopao.util.RxBus
import com.live.paopao.util.SPUtils
import com.live.paopao.util.ToastUtil
import com.live.paopao.widget.UIDialog
import com.norrarel.paopao.framework.architecture.BaseActivity

import com.tencent.imsdk.TIMCallBack
import com.tencent.imsdk.TIMManager

import java.util.Random

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * The activity is its own click listener, so a single onClick dispatches on view id for every
 * control wired in initView.
 */
class SettingActivity : BaseActivity(), View.OnClickListener, View.OnLongClickListener {
    private var userLevel = 0
    /**
     * hideState and nohiState hold "0" for off, and any other value counts as on. onClick passes
     * them to the dialogs, so they must change after each successful request for the next tap to
     * offer the opposite action.
     */
    private var hideState = ""
    private var nohiState = ""
    /**
     * Assigned only in showDialog and read by loginOut, which therefore must not run before
     * showDialog has been called.
     */
    private lateinit var dialog: UIDialog

    override fun initBar() {
        ImmersionBar.with(this).statusBarDarkFont(true).init()
        val tv_title = findViewById(R.id.tv_title) as TextView
        tv_title.text = "系统设置"
        val iv_back = findViewById(R.id.iv_back) as ImageView
        iv_back.setOnClickListener {
            finish()
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_setting
    }

    override fun initView() {
        // At level 16 or above the ll_mystery row is hidden and the iv_mystery switch is shown. At
        // level 15 the row is shown and the switch is hidden.
        userLevel = SPUtils[context,"u_level","0"].toString().toInt()
        if (userLevel >= 16) {
            (findViewById(R.id.ll_mystery) as LinearLayout).visibility = View.GONE
            (findViewById(R.id.iv_mystery) as ImageView).visibility = View.VISIBLE
        } else {
            (findViewById(R.id.ll_mystery) as LinearLayout).visibility = View.VISIBLE
            (findViewById(R.id.iv_mystery) as ImageView).visibility = View.GONE
        }
        hideState = MyApplication.hideState
        // Only the exact string "0" shows the unchecked image. Any other value, including an empty
        // one, shows the switch as checked.
        if (hideState == "0") {
            (findViewById(R.id.iv_mystery) as ImageView).setImageResource(R.mipmap.icon_switch_unchecked)
        } else {
            (findViewById(R.id.iv_mystery) as ImageView).setImageResource(R.mipmap.icon_switch_checked)
        }

        nohiState = MyApplication.nohiState
        if (nohiState == "0") {
            (findViewById(R.id.iv_silence) as ImageView).setImageResource(R.mipmap.icon_switch_unchecked)
        } else {
            (findViewById(R.id.iv_silence) as ImageView).setImageResource(R.mipmap.icon_switch_checked)
        }
        // Reading the cache size is wrapped so that any exception is only logged and tv_cache
        // keeps whatever text it already had.
        try {
            (findViewById(R.id.tv_cache) as TextView).text = CacheUtil.getTotalCacheSize(this@SettingActivity)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        (findViewById(R.id.iv_mystery) as ImageView).setOnClickListener(this)
        (findViewById(R.id.iv_silence) as ImageView).setOnClickListener(this)
        (findViewById(R.id.rl_black) as RelativeLayout).setOnClickListener(this)
        (findViewById(R.id.rl_suggest) as RelativeLayout).setOnClickListener(this)
        (findViewById(R.id.rl_cache) as RelativeLayout).setOnClickListener(this)
        (findViewById(R.id.tv_exit) as TextView).setOnClickListener(this)
        (findViewById(R.id.view_change) as View).setOnLongClickListener(this)

    }

    override fun initData() {

    }

    /**
     * Returning true marks the long press on view_change as consumed, so no click is delivered for
     * that press.
     */
    override fun onLongClick(v: View): Boolean {
        return true
    }

    override fun onClick(v: View?) {
        if (v != null) {
            when (v.id) {
                R.id.iv_mystery -> showMystery(hideState)
                R.id.iv_silence -> showSilence(nohiState)
                R.id.rl_black -> startActivity(Intent(this, BlackActivity::class.java))
                R.id.rl_suggest -> startActivity(Intent(this, FeedBackActivity::class.java))
                // After clearing, the label is set to fixed text rather than measured again.
                R.id.rl_cache -> {
                    CacheUtil.clearAllCache(this@SettingActivity)
                    (findViewById(R.id.tv_cache) as TextView).text = "0k"
                    ToastUtil.show("清除成功")
                }
                R.id.tv_exit -> showDialog()
            }
        }
    }

    private fun showDialog() {
        dialog = UIDialog(this)
        dialog.setMessages("确定要退出登录吗？")
        dialog.setTitle("退出登录")
        dialog.setLeftButton("取消") { dialog.dismiss() }
        dialog.setRightButton("确定") {
            val timManager = TIMManager.getInstance()
            // 1: logged in to IM
            if (timManager.loginStatus == 1) {
                // Both onSuccess and onError call loginOut, so a failed IM logout still ends the
                // local session.
                TIMManager.getInstance().logout(object : TIMCallBack {
                    override fun onSuccess() {
                        loginOut()
                    }

                    override fun onError(code: Int, desc: String) {
                        loginOut()
                    }
                })
            } else {
                loginOut()
            }
        }
        dialog.show()
    }

    /**
     * The parameter shadows the field, so the dialog and the request both use the state as it was
     * when the switch was tapped.
     */
    private fun showMystery(hideState: String) {
        var ok = ""
        val dialog = UIDialog(this)
        // "0" builds the wording for turning the mode on, and any other value builds the wording
        // for cancelling it.
        if (hideState == "0") {
            dialog.setMessages("启用后，你在直播间进场、发言、飘屏都将隐藏身份")
            dialog.setTitle("开启神秘人身份")
            ok = "开启"
        } else {
            dialog.setMessages("取消后,你在直播间将恢复真实身份")
            dialog.setTitle("确定取消神秘人身份吗?")
            ok = "确定"
        }
        dialog.setLeftButton("取消") { dialog.dismiss() }
        // The request is sent before the dialog is dismissed. The switch image changes only later,
        // when the response arrives.
        dialog.setRightButton(ok) {
            setMysteryMan(hideState)
            dialog.dismiss()
        }
        dialog.show()
    }

    private fun showSilence(nohiState: String) {
        var ok = ""
        val dialog = UIDialog(this)
        if (nohiState == "0") {
            dialog.setMessages("启用后，你将不会收到TA的视频/语音邀请")
            dialog.setTitle("开启勿扰模式")
            ok = "开启"
        } else {
            dialog.setMessages("取消后,你将会收到在线异性的打招呼推送")
            dialog.setTitle("确定取消勿扰模式吗?")
            ok = "确定"
        }
        dialog.setLeftButton("取消") { dialog.dismiss() }
        dialog.setRightButton(ok) {
            setNoHiState(nohiState)
            dialog.dismiss()
        }
        dialog.show()
    }

    // hide is the current state (0 off, 1 on); on success it is flipped
    private fun setMysteryMan(hide: String) {
        // If encryption throws, value stays null and the request is still sent with it.
        var value: String? = null
        try {
            value = DESUtrl.encryptDESWithId("type=$hide")
        } catch (e: Exception) {
            e.printStackTrace()
        }
        HttpUtil.setMysteryMan(value, object : Callback<General> {
            override fun onResponse(call: Call<General>, response: Response<General>) {
                val general = response.body()
                // Retrofit delivers non-2xx replies to onResponse with a null body, so those
                // replies change nothing and show no toast. onFailure only covers calls that got
                // no response.
                if (general != null) {
                    if (general.code == "1") {
                        // Example: hide "0" with code "1" sets hideState to "1" and shows the
                        // checked image, so the next tap offers cancellation.
                        if (hide == "0") {
                            hideState = "1"
                            (findViewById(R.id.iv_mystery) as ImageView).setImageResource(R.mipmap.icon_switch_checked)
                        } else {
                            hideState = "0"
                            (findViewById(R.id.iv_mystery) as ImageView).setImageResource(R.mipmap.icon_switch_unchecked)
                        }
                    }
                    // Runs whenever a body arrives, even if the code was not "1". In that case the
                    // unchanged hideState is written again under Constant.u_hidestate.
                    SPUtils.put(this@SettingActivity, Constant.u_hidestate, hideState)
                }
            }

            override fun onFailure(call: Call<General>, t: Throwable) {
                ToastUtil.show("网络异常")
            }
        })
    }

    // nohi is the current state (0 off, 1 on); on success it is flipped
    private fun setNoHiState(nohi: String) {
        var value: String? = null
        try {
            value = DESUtrl.encryptDESWithId("type=$nohi")
        } catch (e: Exception) {
            e.printStackTrace()
        }
        HttpUtil.setNoHiState(value, object : Callback<General> {
            override fun onResponse(call: Call<General>, response: Response<General>) {
                val general = response.body()
                if (general != null) {
                    // Same flip as in setMysteryMan, but the new value is kept only in nohiState
                    // and is not written to SPUtils.
                    if (general.code == "1") {
                        if (nohi == "0") {
                            nohiState = "1"
                            (findViewById(R.id.iv_silence) as ImageView).setImageResource(R.mipmap.icon_switch_checked)
                        } else {
                            nohiState = "0"
                            (findViewById(R.id.iv_silence) as ImageView).setImageResource(R.mipmap.icon_switch_unchecked)
                        }
                    }
                }
            }

            override fun onFailure(call: Call<General>, t: Throwable) {
                ToastUtil.show("网络异常")
            }
        })
    }

    /**
     * Order: mark the user logged out, delete the push alias, broadcast FinishEvent, then close
     * the dialog and this screen.
     */
    internal fun loginOut() {
        SPUtils.put(applicationContext, "isLogin", "0")
        // A random sequence number from 0 to 9999 tags the alias-deletion request sent to JPush.
        val sequence = Random().nextInt(10000)
        JPushInterface.deleteAlias(this, sequence)
        // Posted through RxBus before finish so that any subscriber to FinishEvent receives it.
        RxBus.getInstance().post(FinishEvent())
        // Calling loginOut before showDialog has assigned dialog throws
        // UninitializedPropertyAccessException here.
        dialog.dismiss()
        finish()
    }

}
