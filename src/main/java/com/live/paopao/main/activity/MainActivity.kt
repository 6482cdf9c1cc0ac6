/*
 * Hosts the app's five bottom tabs, which share one fragment container, and handles work started
 * from the main screen. initView reads the start tab from the intent, logs in to IM with stored
 * credentials, and builds all five fragments. It then selects a tab through onClick. onClick
 * resets every tab through selectAllFalse, and showFragment hides the current fragment and shows
 * or adds the chosen one. An EventBus subscription, registered in initView and removed in
 * onDestroy, turns a TIMLoginEvent into a blocking logout dialog, while initData fetches server
 * URLs and goOpenLive asks for a push address before opening an anchor screen.
 */
package com.live.paopao.main.activity

import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.view.KeyEvent
import android.view.View

import androidx.fragment.app.Fragment

import com.gyf.immersionbar.ImmersionBar
import com.live.paopao.MyApplication
import com.live.paopao.R
import com.live.paopao.bean.PublishurlBean
import com.live.paopao.bean.TIMLoginEvent
import com.live.paopao.bean.WebBean
import com.live.paopao.chat.util.TimInit
import com.live.paopao.dynamic.fragment.DynamicFragment
import com.live.paopao.friend.fragment.OnlineFriendsFragment
import com.live.paopao.http.HttpUtil
import com.live.paopao.live.activity.QNLiveActivity
import com.live.paopao.live.activity.VoiceLiveActivity
import com.live.paopao.live.fragment.MainLiveFragment
import com.live.paopao.lives.activity.AnchorLiveActivity
import com.live.paopao.login.activity.LoginActivity
import com.live.paopao.mail.fragment.NewMailBoxFragment
import com.live.paopao.mine.fragment.PersonalCenterFragment
import com.live.paopao.util.DESUtrl
import com.live.paopao.util.SPUtils
import com.live.paopao.util.ToastUtil
import com.live.paopao.util.UrlUtils
import com.norrarel.paopao.framework.architecture.BaseActivity
import com.norrarel.paopao.framework.architecture.BaseFragment

import kotlinx.android.synthetic.main.activity_main.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class MainActivity : BaseActivity(), View.OnClickListener, MainLiveFragment.OpenLiveCallBack {

    override fun getLayoutId(): Int = R.layout.activity_main

    companion object {
        /**
         * Extra key for the start tab; initView reads it with 2, the live tab, as the default.
         */
        const val INTENT_INDEX = "index"

        @JvmStatic
        fun jumpIndexPage(context: Context, index: Int) {
            val intent = Intent(context, MainActivity::class.java)
            intent.putExtra(INTENT_INDEX, index)
            context.startActivity(intent)
        }
    }

    private lateinit var onlineFragment: OnlineFriendsFragment
    private lateinit var newMailboxFragment: NewMailBoxFragment
    private lateinit var liveFragment: MainLiveFragment
    private lateinit var dynamicFragment: DynamicFragment
    private lateinit var personalCenterFragment: PersonalCenterFragment
    /**
     * Position of the tab to select at start, in the same order as the tabs array; 2 is the live
     * tab.
     */
    private var index = 2
    /**
     * Fragment now shown in the container; null until the first showFragment call, so that call
     * hides nothing.
     */
    private var currentFragment: BaseFragment? = null
    private var userid = ""
    private var nickname = ""
    /**
     * Time in milliseconds of the last back press that showed the exit hint; 0 means none yet, so
     * the first press always shows the hint.
     */
    private var firstTime: Long = 0

    override fun initBar() {
        ImmersionBar.with(this).statusBarDarkFont(true).init()
    }

    override fun initView() {
        index = intent.getIntExtra(INTENT_INDEX, 2)
        EventBus.getDefault().register(this)

        // Read from shared preferences with empty defaults; userid is later sent as the anchor id
        // when a voice live starts.
        userid = SPUtils.get(this, "u_id", "") as String
        nickname = SPUtils.get(this, "u_nickname", "") as String
        // Logs in to IM with the account the login screens stored (chats need an IM login).
        TimInit.login(SPUtils.get(this, "u_timid", "") as String, SPUtils.get(this, "u_timsig", "") as String)

        // All five fragments must exist before onClick below, since each branch passes one of
        // these lateinit fields to showFragment and reading an unset one would throw.
        onlineFragment = OnlineFriendsFragment()
        newMailboxFragment = NewMailBoxFragment()
        liveFragment = MainLiveFragment()
        dynamicFragment = DynamicFragment()
        personalCenterFragment = PersonalCenterFragment()

        // 默认选中直播
        val tabs = arrayOf<View>(rl_home, rl_message, rl_live, rl_video, rl_person)
        // getOrElse falls back to the live tab when the extra is out of range, so index 7 or -1
        // both select rl_live; calling onClick directly keeps icons, labels and fragment in step.
        onClick(tabs.getOrElse(index) { rl_live })

        disableAPIDialog()
    }

    override fun initData() {
        uploadApk()
    }


    /**
     * Back must be pressed twice within 2000 ms to quit. A press at 10000 ms with firstTime 7000
     * is 3000 ms later, so it shows the hint and stores 10000; a press at 11500 is 1500 ms later
     * and kills the process. Returning true skips the superclass handling of the key.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.action == KeyEvent.ACTION_DOWN) {
            if (System.currentTimeMillis() - firstTime > 2000) {
                ToastUtil.show("再按一次退出程序")
                firstTime = System.currentTimeMillis()
            } else {
                // Ends the whole process rather than only this activity, so every other component
                // running in it stops too.
                android.os.Process.killProcess(android.os.Process.myPid())
            }
            return true
        }
        return super.onKeyDown(keyCode, event)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Pairs with the register call in initView; without it the bus would keep a reference to
        // this destroyed activity.
        EventBus.getDefault().unregister(this)
    }

    /**
     * A fragment is added only on its first visit and later just shown, so tabs keep their views
     * and state while hidden. If the chosen fragment is already current, that same instance is
     * hidden and shown again in one transaction.
     */
    private fun showFragment(showFrgment: BaseFragment) {
        val transaction = supportFragmentManager.beginTransaction()
        if (currentFragment != null) {
            // onPause is called by hand because hiding a fragment does not change its lifecycle;
            // the shown fragment gets no matching onResume call here.
            currentFragment!!.onPause()
            transaction.hide(currentFragment as Fragment)
        }
        if (showFrgment.isAdded()) {
            transaction.show(showFrgment)
        } else {
            transaction.add(
                R.id.fragment_container, showFrgment
            )
        }
        // Allowing state loss avoids an exception when a tab switch happens after the activity's
        // state was saved, at the cost of that change not surviving a restore.
        transaction.commitAllowingStateLoss()// 此方法不保存状态
        currentFragment = showFrgment
    }

    /**
     * Each tab branch clears all tabs, marks its own icon and label, then shows its fragment; ids
     * other than the five tabs do nothing.
     */
    override fun onClick(v: View) {
        when (v.id) {
            R.id.rl_home -> {
                selectAllFalse()
                iv_home.setImageResource(R.mipmap.btn_sl_sel)
                tv_home.isSelected = true
                showFragment(onlineFragment)
            }
            R.id.rl_message -> {
                selectAllFalse()
                iv_message.setImageResource(R.mipmap.btn_mail_sel)
                tv_message.isSelected = true
                showFragment(newMailboxFragment)
            }
            R.id.rl_live -> {
                selectAllFalse()
                iv_live.setImageResource(R.mipmap.btn_live_sel)
                tv_live.isSelected = true
                showFragment(liveFragment)
            }
            R.id.rl_video -> {
                selectAllFalse()
                iv_video.setImageResource(R.mipmap.btn_video_sel)
                tv_video.isSelected = true
                showFragment(dynamicFragment)
            }
            R.id.rl_person -> {
                selectAllFalse()
                iv_person.setImageResource(R.mipmap.btn_info_sel)
                tv_person.isSelected = true
                showFragment(personalCenterFragment)
            }
            else -> {

            }
        }
    }

    /**
     * Puts every tab icon back to its normal image and unselects every label, so only the tab that
     * onClick marks next looks selected.
     */
    fun selectAllFalse() {
        iv_home.setImageResource(R.mipmap.btn_sl_nor)
        iv_message.setImageResource(R.mipmap.btn_mail_nor)
        iv_live.setImageResource(R.mipmap.btn_live_nor)
        iv_video.setImageResource(R.mipmap.btn_video_nor)
        iv_person.setImageResource(R.mipmap.btn_info_nor)
        tv_home.isSelected = false
        tv_message.isSelected = false
        tv_live.isSelected = false
        tv_video.isSelected = false
        tv_person.isSelected = false
    }

    /**
     * Posted when the IM account is signed in elsewhere; the annotation sets no thread mode, so
     * the handler runs on the thread that posts the event.
     */
    @Subscribe
    fun onEventMainThread(event: TIMLoginEvent) {
        showDialog()
    }

    /**
     * The dialog can't be cancelled, so the button is the only way out. The button sets isLogin to
     * "0", which makes SplashActivity route to login on the next start, then opens LoginActivity
     * and finishes this screen.
     */
    private fun showDialog() {
        val builder = AlertDialog.Builder(this)
        builder.setTitle("下线通知")
        builder.setMessage("同一帐号已在其他设备登录!")
        builder.setCancelable(false)
        builder.setPositiveButton(
            "知道了"
        ) { dialog, which ->
            SPUtils.put(this, "isLogin", "0")
            startActivity(Intent(this, LoginActivity::class.java))
            dialog.dismiss()
            finish()
        }
        val logoutDialog = builder.create()
        logoutDialog.show()

    }

    // 通过反射关闭隐藏 API 警告弹窗
    private fun disableAPIDialog() {
        try {
            // Gets the current ActivityThread through its static currentActivityThread method,
            // then sets its mHiddenApiWarningShown field to true. A missing class, method or field
            // throws and is only printed.
            val clazz: Class<*> = Class.forName("android.app.ActivityThread")
            val currentActivityThread =
                clazz.getDeclaredMethod("currentActivityThread")
            currentActivityThread.isAccessible = true
            // The receiver is null because currentActivityThread is static.
            val activityThread = currentActivityThread.invoke(null)
            val mHiddenApiWarningShown =
                clazz.getDeclaredField("mHiddenApiWarningShown")
            mHiddenApiWarningShown.isAccessible = true
            mHiddenApiWarningShown.setBoolean(activityThread, true)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * The live tab's start menu: 0 video live, 1 voice live, 2 shop live. The server gives the room
     * and push address first; each type then opens its anchor screen with the extras it reads.
     */
    override fun goOpenLive(type: Int) {
        // If encryption throws, param stays empty and the request is still sent.
        var param = ""
        try {
            param = DESUtrl.encryptDESWithId("livetype=$type")
        } catch (e: Exception) {
            e.printStackTrace()
        }
        HttpUtil.getPublishUrl(param, object : Callback<PublishurlBean> {
            override fun onResponse(call: Call<PublishurlBean>, response: Response<PublishurlBean>) {
                val bean = response.body()
                // A null body or any code other than "1" stops here, showing the server's msg when
                // present and a generic network error otherwise.
                if (bean == null || bean.code != "1") {
                    ToastUtil.show(bean?.msg ?: "网络异常")
                    return
                }
                // A missing room id or push address becomes an empty string, so these extras are
                // never null.
                val roomId = bean.roomid ?: ""
                val publishUrl = bean.publishurl ?: ""
                // Only 0 and 1 have their own branch; every other type, 2 included, opens
                // QNLiveActivity.
                when (type) {
                    0 -> AnchorLiveActivity.hatchAnchorLiveActivity(this@MainActivity, roomId, publishUrl)
                    1 -> {
                        val intent = Intent(this@MainActivity, VoiceLiveActivity::class.java)
                        intent.putExtra("isAnchor", true)
                        intent.putExtra("roomid", roomId)
                        intent.putExtra("Anchor_id", userid)
                        intent.putExtra("roomtype", "0")
                        intent.putExtra("publishurl", publishUrl)
                        // Falls back to an empty list so the voice screen always receives a title
                        // list.
                        intent.putExtra("titlelist", bean.livetitle ?: ArrayList<PublishurlBean.LivetitleBean>())
                        startActivity(intent)
                    }
                    else -> {
                        val intent = Intent(this@MainActivity, QNLiveActivity::class.java)
                        intent.putExtra("roomid", roomId)
                        intent.putExtra("quic", bean.quic)
                        intent.putExtra("publishurl", publishUrl)
                        startActivity(intent)
                    }
                }
            }

            // A transport failure only shows a toast; no screen opens.
            override fun onFailure(call: Call<PublishurlBean>, t: Throwable) {
                ToastUtil.show("网络异常")
            }
        })
    }

    /**
     * Fetches app-wide settings: the VIP and recharge page URLs go into MyApplication with extra
     * parameters added by UrlUtils, and the live announcement is saved under live_gonggao.
     */
    private fun uploadApk() {
        var uid: String? = null
        try {
            uid = DESUtrl.encryptDESWithId("")
        } catch (e: Exception) {
            e.printStackTrace()
        }

        HttpUtil.uploadAPK(uid, object : Callback<WebBean> {
            override fun onResponse(
                call: Call<WebBean>,
                response: Response<WebBean>
            ) {
                // On code -2 the user is sent to LoginActivity and this screen closes before the
                // body is read.
                if (response.code() == -2) {
                    ToastUtil.show("token失效请重新登录")
                    startActivity(Intent(this@MainActivity, LoginActivity::class.java))
                    finish()
                    return
                }
                // The steps run in order inside one try, so a throw stops the rest. If the version
                // conversion throws, the URLs and announcement are already stored; if the first
                // addParaWithUrl throws, nothing is. Exceptions here are dropped without output.
                try {
                    val bean = response.body()
                    if (bean != null) {
                        MyApplication.vipUrl = UrlUtils.addParaWithUrl(bean.payvipurl)
                        MyApplication.rechargetwo = UrlUtils.addParaWithUrl(bean.livepayurl)
                        SPUtils.put(this@MainActivity,"live_gonggao",bean.livegonggao)
                        val apkver = bean.getApkver().toInt()
                    }
                } catch (e: Exception) {
                }
            }

            override fun onFailure(call: Call<WebBean>, t: Throwable) {
                ToastUtil.show("网络异常")
            }
        })
    }
}
