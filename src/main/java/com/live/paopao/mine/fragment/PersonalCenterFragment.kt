/*
 * Displays the signed-in user's profile page and keeps cached copies of that profile for other
 * code. Each resume fetches profile-center data, fills the header, levels, counts and VIP state,
 * and copies many fields into shared preferences and static MyApplication fields. initView routes
 * every tappable view to the one onClick dispatcher, which either starts an activity or opens a
 * web page whose URL comes from the last fetched bean, so web entries do nothing until a response
 * has arrived. A userStatus of "0" logs the user out and shows a blocking dialog that posts a
 * FinishEvent on the bus. initData separately fetches profile completeness into a static field.
 */
package com.live.paopao.mine.fragment

import android.annotation.SuppressLint
import android.app.AlertDialog
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.ImageView

import com.app.hubert.guide.NewbieGuide
import com.app.hubert.guide.core.Controller
import com.app.hubert.guide.listener.OnGuideChangedListener
import com.app.hubert.guide.model.GuidePage
import com.app.hubert.guide.model.HighLight
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.live.paopao.MyApplication
import com.live.paopao.R
import com.live.paopao.bean.ResultBean
import com.live.paopao.glide.CircleImageTransformation
import com.live.paopao.mine.activity.AboutUsActivity
import com.live.paopao.mine.activity.AttestationActivity
import com.live.paopao.mine.activity.GuardActivity
import com.live.paopao.mine.activity.MyBackpackActivity
import com.live.paopao.mine.activity.MyCoinActivity
import com.live.paopao.mine.activity.MyDressActivity
import com.live.paopao.mine.activity.MyDynamicActivity
import com.live.paopao.mine.activity.MyFansActivity
import com.live.paopao.mine.activity.MyPacketActivity
import com.live.paopao.mine.activity.MyRichActivity
import com.live.paopao.mine.activity.MyStatusActivity
import com.live.paopao.mine.activity.PersonalInfoActivity
import com.live.paopao.mine.activity.SettingActivity
import com.live.paopao.mine.bean.FinishEvent
import com.live.paopao.mine.bean.PersonalCenterInfoBean
import com.live.paopao.mine.bean.PersonalCenterResult
import com.live.paopao.mine.bean.PersonalInfoBean
import com.live.paopao.retrofit.RetrofitHelper
import com.live.paopao.util.DESUtrl
import com.live.paopao.util.RxBus
import com.live.paopao.util.SPUtils
import com.live.paopao.util.SnackBarUtil
import com.live.paopao.util.ToastUtil
import com.live.paopao.util.UrlUtils
import com.live.paopao.web.WebViewActivity
import com.norrarel.paopao.framework.architecture.BaseFragment
import com.norrarel.paopao.framework.net.Response

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers

import kotlinx.android.synthetic.main.fragment_mine.*

import java.io.ByteArrayOutputStream
import java.io.IOException
import java.io.ObjectOutputStream
import java.net.URLEncoder

/**
 * Implements View.OnClickListener itself, so one when-block handles every click registered in
 * initView.
 */
class PersonalCenterFragment : BaseFragment(), View.OnClickListener {
    /**
     * The result part of the last successful response, null until then; setViewData reads it with
     * !!, so it is only called after a null check.
     */
    private var result: PersonalCenterResult? = null
    /**
     * Kept so requestData can dispose the previous request before starting another, and
     * onDestroyView can dispose the pending one.
     */
    private var personCenterDisposable: Disposable? = null

    override fun getLayoutId(): Int {
        return R.layout.fragment_mine
    }

    /**
     * Created on the first ban notice and then reused; showConflictDialog checks isInitialized
     * first, because reading an unassigned lateinit throws UninitializedPropertyAccessException.
     */
    lateinit var conflictBuilder: AlertDialog.Builder
    /**
     * A view added to the layout needs both a registration here and a branch in onClick to react
     * to taps.
     */
    override fun initView() {
        rl_backpack.setOnClickListener(this)
        rl_attestation.setOnClickListener(this)
        rl_fans.setOnClickListener(this)
        rl_guard.setOnClickListener(this)
        rl_live.setOnClickListener(this)
        rl_packet.setOnClickListener(this)
        rl_token.setOnClickListener(this)
        rl_coin.setOnClickListener(this)
        rl_task.setOnClickListener(this)
        rl_dynamic.setOnClickListener(this)
        rl_setting.setOnClickListener(this)
        iv_rich_bg.setOnClickListener(this)
        rl_about_us.setOnClickListener(this)
        iv_anchor_bg.setOnClickListener(this)
        iv_bicycle_bg.setOnClickListener(this)
        iv_personal_setting.setOnClickListener(this)
        iv_banner.setOnClickListener(this)
        tv_copy.setOnClickListener(this)
        tv_follow_count.setOnClickListener(this)
        tv_follow.setOnClickListener(this)
        tv_fans_count.setOnClickListener(this)
        tv_fans.setOnClickListener(this)
    }

    /**
     * Only starts the completeness request; profile-center data is loaded by afterResume instead.
     */
    override fun initData() {
        getPersonalInfo()
    }

    /**
     * Refetches on every resume, so coming back from any screen opened below redraws the page with
     * fresh data.
     */
    override fun afterResume() {
        requestData()
    }

    /**
     * Disposes before super so a late response cannot reach the synthetic view references after
     * the view is gone.
     */
    override fun onDestroyView() {
        personCenterDisposable?.dispose()
        super.onDestroyView()
    }

    fun requestData() {
        // If encryption throws, the request still goes out carrying this initial value.
        var inData = ""
        try {
            inData = DESUtrl.encryptDESWithId("")
        } catch (e: Exception) {
            e.printStackTrace()
        }

        // Cancels an in-flight request, so two quick resumes cannot both deliver and apply their
        // results out of order.
        personCenterDisposable?.dispose()
        personCenterDisposable = RetrofitHelper.getInstance().getPersonCenterInfo(inData)
            .subscribeOn(Schedulers.io())
            .unsubscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Consumer<PersonalCenterInfoBean> {
                @Throws(Exception::class)
                override fun accept(personalCenterInfoBean: PersonalCenterInfoBean) {
                    try {
                        // The whole bean is kept because onClick reads the web URLs and banner
                        // data from it, not from result.
                        bean = personalCenterInfoBean
                        // Any exception here or in setViewData is caught below and only printed,
                        // leaving the remaining updates unapplied.
                        MyApplication.rechargetwo = bean!!.rechargetwo
                        result = bean?.result
                        // Kotlin's equals on a nullable String returns false for null, so only an
                        // explicit "0" shows the ban dialog; setViewData still runs afterwards
                        // when result is present.
                        if (result?.userStatus.equals("0")){
                            showConflictDialog()
                        }
                        if (result != null) {
                            setViewData()
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }

                }
            }, object : Consumer<Throwable> {
                @Throws(Exception::class)
                override fun accept(throwable: Throwable) {
                    ToastUtil.show("网络请求错误，请重试")
                    throwable.printStackTrace()
                }
            })
    }

    /**
     * The last whole response, null until the first success, which is why every web entry in
     * onClick goes through ?.let.
     */
    private var bean: PersonalCenterInfoBean? = null

    @SuppressLint("SetTextI18n")
    private fun setViewData() {

        val fansteamname = result!!.fansteamname
        SPUtils.put(context, "FanSteamName", fansteamname)
        // Loads the avatar circle-cropped, showing the launcher head icon while loading and on
        // error.
        Glide.with(requireActivity())
            .load(result!!.avatar)
            .placeholder(R.mipmap.icon_head_launcher) //占位符
            .error(R.mipmap.icon_head_launcher) //错误的占位符
            .dontAnimate()

            .apply(RequestOptions.bitmapTransform(CircleImageTransformation(context)))

            .into(requireView().findViewById<ImageView>(R.id.iv_head))
        tv_nick_name.text = result!!.nickname
        val userlevel = result!!.userlevel
        tv_rich_level.text = userlevel
        val userid = result!!.userid
        // toInt throws on a non-numeric level, which the caller's catch absorbs. Example: level
        // "24" shows rl_liang with the bare id and hides tv_user_id; "23" hides rl_liang and shows
        // "ID 12345".
        if (userlevel.toInt() > 23) {
            rl_liang.visibility = View.VISIBLE
            tv_id.text = userid
            tv_user_id.visibility = View.GONE
        } else {
            rl_liang.visibility = View.GONE
            tv_user_id.visibility = View.VISIBLE
            tv_user_id.text = "ID $userid"
        }

        val isVip = result!!.isVip
        // Only the exact string "1" counts as VIP; any other value, including null, hides the
        // icon.
        iv_vip.visibility = if ("1" == isVip) View.VISIBLE else View.GONE

        if (result!!.isVip == "1") {
            //VIP剩余天数不多时提醒
            val days = result!!.vipdays
            // With vipdays "3" the snackbar appears and with "4" it does not; since this runs on
            // every refresh, the warning repeats on each resume.
            if (Integer.parseInt(days) <= 3) {
                SnackBarUtil.showLong(requireView().findViewById(R.id.iv_vip), "VIP即将到期")
            }
        }
        //更新粉丝数目
        tv_fans_count.text = result!!.fanscount
        //更新关注数目
        tv_follow_count.text = result!!.followcount
        //更新神豪等级
        tv_rich_level.text = userlevel
        //更新主播等级
        tv_anchor_level.text = result!!.livelevel
        // The banner image comes from the bean, not from result; tapping it opens bean.vipmember.
        Glide.with(requireActivity()).load(bean!!.vipimg).into(iv_banner)

        // A value of "0" starts the three-page guide on every refresh where the server still sends
        // it.
        if (result!!.isguidance.equals("0")) {
            showGiftGuide()
        }
        // Static copies read elsewhere through MyApplication; they are overwritten on each
        // successful refresh.
        MyApplication.nohiState = result!!.nohistate
        MyApplication.hideState = result!!.hidestate

        // Writes under fixed keys; renaming a key here changes what any reader of that key
        // receives.
        SPUtils.put(activity, "u_nickname", result!!.nickname)
        SPUtils.put(activity, "u_level", result!!.userlevel)
        SPUtils.put(activity, "live_level", result!!.livelevel)
        SPUtils.put(activity, "mobile_auth", result!!.mobileAuth)
        SPUtils.put(activity, "video_auth", result!!.videoAuth)
        SPUtils.put(activity, "u_auth", result!!.userAuth)
        SPUtils.put(activity, "u_avatar", result!!.avatar)
        SPUtils.put(activity, "u_diamond", result!!.diamand)
        SPUtils.put(activity, "is_vip", result!!.isVip)
    }

    private fun showConflictDialog() {
        // Logout happens before the dialog is built, so the session is cleared even if showing the
        // dialog fails.
        MyApplication.loginOut()
        try {
            // Reusing the builder is possible because each setter below overwrites the title,
            // message and button from the previous call.
            if (!this::conflictBuilder.isInitialized) {
                conflictBuilder = AlertDialog.Builder(activity)
            }

            conflictBuilder.setTitle("下线通知")
            conflictBuilder.setMessage("您的账号出现违规现象，现已被封号处理，请规范您的言行!")
            SPUtils.put(activity, "isLogin", "0")

            conflictBuilder.setPositiveButton(
                "知道了"
            ) { dialog, which ->
                RxBus.getInstance().post(FinishEvent())
                dialog.dismiss()
            }
            // Not cancelable, so the button, which posts FinishEvent, is the only way out. If
            // building or showing fails, the catch posts FinishEvent at once and shows the message
            // as a toast.
            conflictBuilder.setCancelable(false)
            conflictBuilder.create().show()
        } catch (e: Exception) {
            e.printStackTrace()
            ToastUtil.show("您的账号出现违规现象，现已被封号处理，请规范您的言行!")
            RxBus.getInstance().post(FinishEvent())
        }
    }

    override fun onClick(view: View) {
        when (view.id) {
            // The fans pair and the follow pair both open MyStatusActivity and differ only in the
            // index extra, 1 versus 0.
            R.id.tv_fans_count,
            R.id.tv_fans ->{
                var intent = Intent(requireActivity(), MyStatusActivity::class.java)
                intent.putExtra("index", 1)
                startActivity(intent)
            }
            R.id.tv_follow_count,
            R.id.tv_follow ->{
                var intent = Intent(requireActivity(), MyStatusActivity::class.java)
                intent.putExtra("index", 0)
                startActivity(intent)
            }
            R.id.iv_personal_setting -> startActivity(Intent(context, PersonalInfoActivity::class.java))
            R.id.rl_packet -> startActivity(Intent(context, MyPacketActivity::class.java))
            R.id.rl_about_us -> startActivity(Intent(context, AboutUsActivity::class.java))
            R.id.rl_attestation -> startActivity(Intent(context, AttestationActivity::class.java))
            R.id.rl_dynamic -> startActivity(Intent(context, MyDynamicActivity::class.java))
            R.id.rl_setting -> startActivity(Intent(context, SettingActivity::class.java))
            R.id.rl_backpack -> startActivity(Intent(context, MyBackpackActivity::class.java))
            R.id.iv_bicycle_bg -> startActivity(Intent(context, MyDressActivity::class.java))
            // This and the other web entries pass a URL through UrlUtils.addParaWithUrl; a tap
            // before the first response, or with a null URL, does nothing.
            R.id.iv_banner -> {
                bean?.vipmember?.let {
                    WebViewActivity.navigation(
                        requireActivity(),
                        "VIP",
                        UrlUtils.addParaWithUrl(it),
                        ""
                    )
                }
            }
            R.id.rl_fans -> startActivity(Intent(context, MyFansActivity::class.java))
            R.id.rl_guard -> startActivity(Intent(context, GuardActivity::class.java))
            R.id.rl_token -> startActivity(Intent(context, MyCoinActivity::class.java))
            R.id.rl_coin ->
                bean?.rechargetwo?.let {
                    WebViewActivity.navigation(
                        requireActivity(),
                        "泡币充值",
                        UrlUtils.addParaWithUrl(it),
                        ""
                    )
                }
            R.id.rl_task -> {
                bean?.taskcenter?.let {
                    WebViewActivity.navigation(
                        requireActivity(),
                        "任务中心",
                        UrlUtils.addParaWithUrl(it),
                        ""
                    )
                }
            }
            R.id.rl_live -> bean?.mybroadcast?.let {
                WebViewActivity.navigation(
                    requireActivity(),
                    "我的直播",
                    UrlUtils.addParaWithUrl(it),
                    ""
                )
            }
            R.id.iv_rich_bg -> startActivity(Intent(context, MyRichActivity::class.java))
            R.id.iv_anchor_bg -> bean?.anchorlevel?.let {
                WebViewActivity.navigation(
                    requireActivity(),
                    "主播等级",
                    UrlUtils.addParaWithUrl(it),
                    ""
                )
            }
            // Before the first response result!! throws; the empty catch swallows that and any
            // clipboard failure, so no toast appears.
            R.id.tv_copy ->try {
                val clipboard =
                    requireActivity().getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                val clip = ClipData.newPlainText("ID", result!!.userid)
                clipboard.setPrimaryClip(clip)
                ToastUtil.show("复制ID成功")

            } catch (e: Exception) {
            }
            else -> {
            }
        }
    }

    private fun getPersonalInfo() {
        val inData = DESUtrl.encryptDESWithId("")
        RetrofitHelper.getInstance().getPersonalInfo(inData)
            .subscribeOn(Schedulers.io())
            .unsubscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Consumer<Response<PersonalInfoBean>> {
                @Throws(Exception::class)
                override fun accept(response: Response<PersonalInfoBean>) {

                    // Perfection is read as a fraction and truncated after scaling: "0.856"
                    // becomes 85.6, then 85. A non-numeric value throws inside this consumer,
                    // which RxJava routes to the error consumer below.
                    val percent = (response.result.perfection.toFloat() * 100).toInt()
                    MyApplication.perfection = percent
                }
            }, object : Consumer<Throwable> {
                @Throws(Exception::class)
                override fun accept(throwable: Throwable) {
                    throwable.printStackTrace()
                }
            })
    }

    /**
     * Three pages shown in order: an info page with no highlight, then the rich background, then
     * the bicycle background, each highlighted as a rounded rectangle and dismissed by a tap
     * anywhere.
     */
    private fun showGiftGuide() {

        // Registered under the label PersonalDressGuide; both change callbacks are empty, so
        // nothing runs when the guide is shown or removed.
        NewbieGuide.with(this)
            .setLabel("PersonalDressGuide")
            .setOnGuideChangedListener(object : OnGuideChangedListener {
                override fun onShowed(controller: Controller) {
                }

                override fun onRemoved(controller: Controller) {

                }
            })
            .addGuidePage(
                GuidePage.newInstance()
                    .setEverywhereCancelable(true)
                    .setLayoutRes(R.layout.layout_guide_info))
            .addGuidePage( //添加页
                GuidePage.newInstance()
                    .addHighLight(
                        requireView().findViewById<View>(R.id.iv_rich_bg),
                        HighLight.Shape.ROUND_RECTANGLE, 22, 0, null
                    )
                    .setEverywhereCancelable(true)
                    .setLayoutRes(R.layout.layout_guide_rich)
            )

            .addGuidePage( //添加页
                GuidePage.newInstance()
                    .addHighLight(
                        requireView().findViewById<View>(R.id.iv_bicycle_bg),
                        HighLight.Shape.ROUND_RECTANGLE, 22, 0, null
                    )
                    .setEverywhereCancelable(true)
                    .setLayoutRes(R.layout.layout_guide_dress)
            )
            .show()

    }

    /**
     * Writes the object with Java serialization and maps each byte to one character through
     * ISO-8859-1, which loses no data, then URL-encodes that text as UTF-8. For example, byte 0xAC
     * becomes U+00AC and then "%C2%AC". Any IOException, including NotSerializableException,
     * yields "".
     */
    private fun serialize(`object`: ResultBean): String {
        try {
            val byteArrayOutputStream = ByteArrayOutputStream()
            val objectOutputStream = ObjectOutputStream(byteArrayOutputStream)
            objectOutputStream.writeObject(`object`)
            val serStr =
                URLEncoder.encode(byteArrayOutputStream.toString("ISO-8859-1"), "UTF-8")
            objectOutputStream.close()
            byteArrayOutputStream.close()
            return serStr
        } catch (e: IOException) {
            e.printStackTrace()
        }

        return ""
    }
}
