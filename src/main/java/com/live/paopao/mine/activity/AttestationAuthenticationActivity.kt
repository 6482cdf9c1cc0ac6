/*
 * Collects a user's identity details, a payout account and three ID photos, then submits them all
 * in one multipart request. initView shows the Alipay payout form by default. onClick switches the
 * payout type, which is held in payType, and opens a new image chooser for each photo slot; each
 * chooser's callback stores the picked file in the matching field. onActivityResult passes results
 * to the chooser opened most recently. commit reads payType and the three file fields, stops with
 * a toast if any photo is missing, and otherwise posts the map while a progress dialog is shown.
 */
package com.live.paopao.mine.activity

import android.content.Intent
import android.graphics.Typeface
import android.view.View

import com.gyf.immersionbar.ImmersionBar
import com.live.paopao.R
import com.live.paopao.bean.General
import com.live.paopao.mine.fragment.ImageChooseDialogFragment
import com.live.paopao.retrofit.RetrofitHelper
import com.live.paopao.util.SPUtils
import com.live.paopao.util.ToastUtil
import com.live.paopao.widget.CustomProgress
import com.norrarel.paopao.framework.architecture.BaseActivity

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import java.io.File

import kotlinx.android.synthetic.main.activity_attestation_authentication.*

import okhttp3.MediaType
import okhttp3.RequestBody

class AttestationAuthenticationActivity : BaseActivity(), View.OnClickListener {
    /**
     * "0" selects Alipay and "1" selects a bank account; commit uses this to choose which payout
     * fields go into the request.
     */
    private var payType = "0"
    /**
     * Replaced on every photo click, so only the chooser opened last receives forwarded activity
     * results.
     */
    private lateinit var imageChooseDialogFragment: ImageChooseDialogFragment

    /**
     * Stays null until a chooser's callback supplies a file; commit refuses to submit while any of
     * the three is null.
     */
    private var idCardFrontFile:File? = null
    private var idCardBackFile:File? = null
    private var handheldIdCardFile:File? = null

    /**
     * Kept so that dismiss() and the validation branches in commit can close the dialog that
     * showDialog opened.
     */
    private var dialog: CustomProgress? = null

    override fun initView() {
        upload_attestation_positive.setText("上传身份证-正面", "请保证照片和个人信息清晰")
        upload_attestation_negative.setText("上传身份证-反面", "请保证背面信息清晰")
        upload_people_with_attestation.setText("上传手持身份证照片", "请保证您的脸部和身份证信息清晰")
        rl_ali.setOnClickListener(this)
        rl_bank.setOnClickListener(this)
        upload_attestation_positive.setOnClickListener(this)
        upload_attestation_negative.setOnClickListener(this)
        upload_people_with_attestation.setOnClickListener(this)

        // Matches the default payType "0": the Alipay row is already selected, so it cannot be
        // clicked again, and only its check icon is visible.
        rl_ali.isClickable = false
        rl_bank.isClickable = true
        iv_ali.visibility = View.VISIBLE
        iv_bank.visibility = View.GONE
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.tv_editor_back -> finish()
            R.id.tv_editor_confirm -> {
                commit()
            }
            // All three photo slots follow the same pattern: create a chooser, attach it, register
            // a callback that stores the file and previews it, then show it under a tag named
            // after the slot.
            R.id.upload_attestation_negative -> {
                imageChooseDialogFragment = ImageChooseDialogFragment()
                imageChooseDialogFragment.attachActivity(this)
                imageChooseDialogFragment.setData { file ->
//                    当选择了上传图片时
                    idCardBackFile = file
                    upload_attestation_negative.setData(file)
                }
                imageChooseDialogFragment.show(supportFragmentManager, "upload_attestation_negative")
            }
            R.id.upload_attestation_positive -> {
                imageChooseDialogFragment = ImageChooseDialogFragment()
                imageChooseDialogFragment.attachActivity(this)
                imageChooseDialogFragment.setData { file ->
//                    当选择了上传图片时
                    idCardFrontFile = file
                    upload_attestation_positive.setData(file)
                }
                imageChooseDialogFragment.show(supportFragmentManager, "upload_attestation_positive")
            }
            R.id.upload_people_with_attestation -> {
                imageChooseDialogFragment = ImageChooseDialogFragment()
                imageChooseDialogFragment.attachActivity(this)
                imageChooseDialogFragment.setData { file ->
//                    当选择了上传图片时
                    handheldIdCardFile = file
                    upload_people_with_attestation.setData(file)
                }
                imageChooseDialogFragment.show(supportFragmentManager, "upload_people_with_attestation")
            }
            // Turns off clicks on the selected row and turns them on for the other row, so that
            // tapping the current choice does nothing. It also swaps the check icon and which
            // input group is visible.
            R.id.rl_ali -> {
                payType = "0"
                rl_ali.isClickable = false
                rl_bank.isClickable = true
                iv_ali.visibility = View.VISIBLE
                iv_bank.visibility = View.GONE
                ll_ali.visibility = View.VISIBLE
                ll_bank.visibility = View.GONE

            }
            R.id.rl_bank -> {
                payType = "1"
                rl_ali.isClickable = true
                rl_bank.isClickable = false
                iv_ali.visibility = View.GONE
                iv_bank.visibility = View.VISIBLE
                ll_ali.visibility = View.GONE
                ll_bank.visibility = View.VISIBLE

            }
        }
    }

    /**
     * Passes the result to the chooser that onClick created most recently, so that it can deliver
     * the picked image to its callback.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        imageChooseDialogFragment.onActivityResult(requestCode, resultCode, data)
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_attestation_authentication
    }

    override fun initData() {

    }

    override fun initBar() {
//        手机状态栏字体深色
        ImmersionBar.with(this)
            .statusBarDarkFont(true)
            .init()
        tv_editor_title.setText("身份认证")
        tv_editor_title.typeface = Typeface.defaultFromStyle(Typeface.BOLD)
        // The title bar's back and confirm views also use this activity as their listener; onClick
        // routes them to finish() and commit().
        tv_editor_back.setOnClickListener(this)
        tv_editor_confirm.setOnClickListener(this)
    }

    private fun showDialog() {
        dialog = CustomProgress.show(
            this, "正在上传,请稍后",
            false, null
        )
    }

    /**
     * Does nothing when no dialog has been shown yet.
     */
    private fun dismiss() {
        if (dialog != null) {
            dialog!!.dismiss()
        }
    }

    /**
     * 提交认证信息
     */
    private fun commit() {
        // The dialog appears before validation, so each missing-photo branch below closes it
        // before returning.
        showDialog()

        // Reads the stored user id under the "u_id" key, passing an empty string as the default.
        val id = SPUtils.get(context, "u_id", "") as String

        // Every text field is wrapped as a text/plain body. All of them are built, even the ones
        // that the chosen payType will not send.
        val name = RequestBody.create(MediaType.parse("text/plain"), et_name.text.toString())
        val phone = RequestBody.create(MediaType.parse("text/plain"), et_phone.text.toString())
        val cardNo = RequestBody.create(MediaType.parse("text/plain"), et_attestation_number.text.toString())
        val bankname = RequestBody.create(MediaType.parse("text/plain"), et_bank_name.text.toString())
        val bankaddress = RequestBody.create(MediaType.parse("text/plain"), et_bank_address.text.toString())
        val bankcard = RequestBody.create(MediaType.parse("text/plain"), et_bank_number.text.toString())
        val zhifubaoCard = RequestBody.create(MediaType.parse("text/plain"), et_ali_number.text.toString())

        val userid = RequestBody.create(MediaType.parse("text/plain"), id)
        val paytype = RequestBody.create(MediaType.parse("text/plain"), payType)

        val map = HashMap<String, RequestBody>()


        map["userid"] = userid
        map["realname"] = name
        map["mobile"] = phone
        map["cardno"] = cardNo
        map["paytype"] = paytype
        // Only the chosen account type is sent. For example, payType "1" adds bank, openbank and
        // bankaccount and leaves out alipayid.
        if (payType == "0") {
            map["alipayid"] = zhifubaoCard
        } else if (payType == "1") {
            map["bank"] = bankname
            map["openbank"] = bankaddress
            map["bankaccount"] = bankcard
        }

        // The photos are checked in order: front, back, then handheld. Only the first missing one
        // produces a toast.
        if (idCardFrontFile != null) {
            val requestBody = RequestBody.create(MediaType.parse("image/jpg"), idCardFrontFile!!)
            // The key includes a filename clause. When the map is sent as multipart parts, the
            // Content-Disposition header then reads name="cardimg1"; filename="front.jpg" for a
            // file named front.jpg, so the server receives the part as a file.
            map["cardimg1\"; filename=\"" + idCardFrontFile?.name + ""] = requestBody
        } else {
            dialog?.dismiss()
            ToastUtil.show("请上传身份证正面图片！")
            return
        }
        if (idCardBackFile != null) {
            val requestBody = RequestBody.create(MediaType.parse("image/jpg"), idCardBackFile!!)
            map["cardimg2\"; filename=\"" + idCardBackFile?.name + ""] = requestBody
        } else {
            dialog?.dismiss()
            ToastUtil.show("请上传身份证反面图片！")
            return
        }
        if (handheldIdCardFile != null) {
            val requestBody = RequestBody.create(MediaType.parse("image/jpg"), handheldIdCardFile!!)
            map["photoimg\"; filename=\"" + handheldIdCardFile?.name + ""] = requestBody
        } else {
            dialog?.dismiss()
            ToastUtil.show("请上传手持身份证图片！")
            return
        }

        // The request runs on the IO scheduler and its results come back on the main thread, so
        // the toast, finish and dialog calls in the callbacks run on the UI thread.
        RetrofitHelper.getInstance()
            .postUserCardAuth(map)
            .subscribeOn(Schedulers.io())
            .unsubscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { t: General ->
                    if (t.code == "1") {
                        // A response code of "1" counts as success and closes the screen. Any
                        // other code shows the server's msg and keeps the form open for another
                        // try.
                        ToastUtil.show("上传成功")
                        finish()
                    } else {
                        ToastUtil.show(t.msg)
                    }
                    // Runs on both response branches, so the dialog is closed even after finish().
                    dismiss()
                },
                { t: Throwable? ->
                    dismiss()
                    // Network and parsing errors end up here. The dialog is closed first, then a
                    // generic failure toast is shown.
                    ToastUtil.show("上传失败")
                    t?.printStackTrace()
                }
            )
    }

}
