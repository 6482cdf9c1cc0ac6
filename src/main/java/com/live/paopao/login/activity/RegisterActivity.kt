/*
 * Collects a gender, nickname and optional avatar image, prefilling the form from values saved in
 * SPUtils, and submits them in one registration request. initData must run before any click,
 * because it creates the image chooser that the avatar click and onActivityResult use. On confirm,
 * a progress dialog is shown first and then the request is sent; both request callbacks dismiss
 * that dialog. A successful reply is written back to SPUtils under the same keys initData reads,
 * and AttentionAnchorActivity is opened.
 */
package com.live.paopao.login.activity

import android.content.Intent
import android.os.Build
import android.text.TextUtils
import android.view.View

import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.gyf.immersionbar.ImmersionBar
import com.live.paopao.MyApplication
import com.live.paopao.R
import com.live.paopao.bean.LoginMobileInfoBean
import com.live.paopao.mine.fragment.ImageChooseDialogFragment
import com.live.paopao.retrofit.RetrofitHelper
import com.live.paopao.util.ActivityStackManager
import com.live.paopao.util.DESUtrl
import com.live.paopao.util.DoubleClickUtils
import com.live.paopao.util.IMEIUtil
import com.live.paopao.util.SPUtils
import com.live.paopao.util.ToastUtil
import com.live.paopao.widget.CustomProgress
import com.norrarel.paopao.framework.architecture.BaseActivity
import com.umeng.analytics.MobclickAgent

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import java.io.File
import java.net.URLEncoder

import kotlinx.android.synthetic.main.activity_register.*

import okhttp3.MediaType
import okhttp3.RequestBody

class RegisterActivity : BaseActivity(), View.OnClickListener {
    /**
     * Set to "1" by the men option and "2" by the women option; initData replaces it with the
     * stored value, which can be empty if none was saved, and it is sent unchanged.
     */
    private var gender = "0"
    private lateinit var nickName: String
    lateinit var imageChooseDialogFragment: ImageChooseDialogFragment
    private var dialog: CustomProgress? = null
    /**
     * Picked avatar image; while null, no avatar part is uploaded and the progress dialog shows
     * empty text.
     */
    private var file: File? = null
    override fun getLayoutId(): Int {
        return R.layout.activity_register
    }

    override fun initBar() {

        ActivityStackManager.getInstance().pushOneActivity(this@RegisterActivity)
        ImmersionBar.with(this@RegisterActivity)
                .statusBarDarkFont(true)
                .init()
        MobclickAgent.onEvent(this, "9")
    }

    override fun initView() {

        ll_women.setOnClickListener(this@RegisterActivity)
        ll_men.setOnClickListener(this@RegisterActivity)
        rl_avatar.setOnClickListener(this@RegisterActivity)
        tv_confirm.setOnClickListener(this@RegisterActivity)
    }

    override fun initData() {
        // The isInitialized check keeps one chooser and one callback per activity instance if
        // initData runs again.
        if (!this::imageChooseDialogFragment.isInitialized) {
            imageChooseDialogFragment = ImageChooseDialogFragment()
            imageChooseDialogFragment.attachActivity(this@RegisterActivity)
            // The callback both previews the picked file as a circle and keeps it for the upload
            // in sendInfoMessage.
            imageChooseDialogFragment.setData {
                Glide.with(this@RegisterActivity).load(it).apply(RequestOptions.circleCropTransform()).into(iv_avatar)
                file = it
            }
        }

        // These keys are written by goMain after a successful request, so a returning user sees
        // the previous values.
        nickName = SPUtils.get(this, "u_nickname", "") as String
        gender = SPUtils.get(this, "u_gender", "") as String
        val avatar = SPUtils.get(this, "u_avatar", "") as String

        if (!TextUtils.isEmpty(nickName)) {
            et_name.setText(nickName)
        }
        if (!TextUtils.isEmpty(gender)) {
            // performClick goes through onClick, so the gender field and both backgrounds change
            // together; any stored value other than "1" selects women.
            if (gender == "1") {
                ll_men.performClick()
            } else {
                ll_women.performClick()
            }
        }
        if (!TextUtils.isEmpty(avatar)) {
            Glide.with(this@RegisterActivity).load(avatar).apply(RequestOptions.circleCropTransform()).into(iv_avatar)
        }
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.ll_men -> {
                gender = "1"
                ll_men.setBackgroundResource(CHECK_BACKGROUND)
                ll_women.setBackgroundResource(NORMAL_BACKGROUND)
            }

            R.id.ll_women -> {
                gender = "2"
                ll_women.setBackgroundResource(CHECK_BACKGROUND)
                ll_men.setBackgroundResource(NORMAL_BACKGROUND)
            }

            R.id.rl_avatar -> {
                // isFastClick drops a repeated tap, so the chooser is not shown twice.
                if (DoubleClickUtils.isFastClick()) {
                    return
                }
                MobclickAgent.onEvent(this, "10")
                imageChooseDialogFragment.show(supportFragmentManager, "imageChooseDialogFragment")
            }

            R.id.tv_confirm -> {
                if (DoubleClickUtils.isFastClick()) {
                    return
                }
                MobclickAgent.onEvent(this, "11")
                // The dialog is created before the request because both subscribe callbacks
                // dismiss it.
                showLoginDialog()
                sendInfoMessage()
            }
        }
    }

    fun showLoginDialog() {
        if (file != null) {
            dialog = CustomProgress.show(this, "正在上传头像", false, null)
        } else {
            dialog = CustomProgress.show(this, "", false, null)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        imageChooseDialogFragment.onActivityResult(requestCode, resultCode, data)
    }

    private fun sendInfoMessage() {
        // Reads the text at submit time, so edits made after prefilling are what gets sent.
        nickName = et_name.text.toString()
        try {
            // Only the nickname is URL-encoded; the other values go into the query-style string as
            // they are, and jingweidu is always empty.
            val info: String = "gender=" + gender + "&nickname=" + URLEncoder.encode(nickName, "UTF-8") + "&imsi=" + IMEIUtil.getIMEI3(context) + "&jingweidu=" + "" + "&phonetype=" + Build.MODEL + "&oaid=" + MyApplication.getOaid()
            // The whole string is encrypted and sent as a text/plain part under the key "param".
            val param = DESUtrl.encryptDESWithId(info)
            val param2 = RequestBody.create(MediaType.parse("text/plain"), param)
            val map = HashMap<String, RequestBody>()
            map["param"] = param2
            file?.let {
                val requestFile: RequestBody = RequestBody.create(MediaType.parse("image/jpg"), it)
                // The part name also carries the file name of the multipart upload
                map["avatar\"; filename=\"" + it.getName() + ""] = requestFile
            }
            // The request runs on the io scheduler and results are delivered on the main thread,
            // where the dialog and views are touched.
            RetrofitHelper.getInstance()
                    .loginWithInfo(map)
                    .subscribeOn(Schedulers.io())
                    .unsubscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe({
                        dialog?.dismiss()
                        // Success requires code "1"; with code "1" but no userinfo, the dialog
                        // closes and nothing else happens.
                        if (it != null && it.code == "1") {
                            if (it.userinfo != null) {
                                goMain(it.userinfo!!)
                            }
                        } else {
                            ToastUtil.show(it?.msg)
                        }
                    }, {
                        // On a transport or parsing error, the dialog is closed and a fixed
                        // failure message is shown.
                        dialog?.dismiss()
                        ToastUtil.show("注册失败")
                        it.printStackTrace()
                    })
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun goMain(result: LoginMobileInfoBean.UserinfoBean) {
        // Saving these makes initData prefill the form on the next visit; isLogin is set to "1".
        SPUtils.put(this@RegisterActivity, "u_avatar", result.avatar)
        SPUtils.put(this@RegisterActivity, "u_gender", result.gender)
        SPUtils.put(this@RegisterActivity, "u_nickname", result.nickname)
        SPUtils.put(this@RegisterActivity, "u_timid", result.timid)
        SPUtils.put(this@RegisterActivity, "u_timsig", result.timsig)
        SPUtils.put(this@RegisterActivity, "isLogin", "1")
        // This activity is not finished here, so it stays on the back stack.
        val intent = Intent(context, AttentionAnchorActivity::class.java)
        startActivity(intent)
    }

    companion object{
        /**
         * Drawables swapped between the selected and unselected gender options in onClick.
         */
        val CHECK_BACKGROUND = R.drawable.shape_select_sex_stoke
        val NORMAL_BACKGROUND = R.drawable.shape_gray_f5_corner_28
    }
}
