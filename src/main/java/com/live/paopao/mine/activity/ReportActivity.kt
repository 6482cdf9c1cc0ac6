/*
 * Lets a user report another user by picking one of five fixed reasons, writing details and
 * attaching up to three photos, then posting it all as a multipart request. The reason list and
 * photo grid both send child clicks to onItemChildClick, which updates summary or fileLists.
 * Photos come from an image chooser dialog through a callback, and onActivityResult forwards
 * results to that dialog. Pressing confirm runs requestData, which reads the saved login, the
 * target id from initData and the current form state.
 */
package com.live.paopao.mine.activity

import android.content.Intent
import android.view.View
import android.widget.Toast
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemChildClickListener
import com.gyf.immersionbar.ImmersionBar
import com.live.paopao.R
import com.live.paopao.mine.adapter.ReportPhotoAdapter
import com.live.paopao.mine.adapter.ReportTypeAdapter
import com.live.paopao.mine.bean.PhotoFile
import com.live.paopao.mine.bean.ReportBean
import com.live.paopao.mine.fragment.ImageChooseDialogFragment
import com.live.paopao.retrofit.RetrofitHelper
import com.live.paopao.util.SPUtils
import com.live.paopao.util.ToastUtil
import com.norrarel.paopao.framework.architecture.BaseActivity
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import kotlinx.android.synthetic.main.activity_reports.*
import okhttp3.MediaType
import okhttp3.RequestBody

class ReportActivity : BaseActivity(), OnItemChildClickListener, View.OnClickListener {

    private var summary = ""
    private var toUserId = ""
    /**
     * True only while the photo list holds three chosen photos and no empty add slot.
     */
    private var isOver = false
    /**
     * Starts with one empty PhotoFile, which the grid shows as the add button; chosen photos fill
     * slots and may append a new empty one.
     */
    private val fileLists = mutableListOf(PhotoFile())
    private lateinit var typeAdapter: ReportTypeAdapter
    private lateinit var photoAdapter: ReportPhotoAdapter
    private val names = arrayOf("酒托、饭托", "骚扰(垃圾信息、广告)", "诈骗信息", "色情、暴力信息", "形象差异极大(性别不符)")
    val list: MutableList<ReportBean> = ArrayList()
    private val imageChooseDialogFragment = ImageChooseDialogFragment()


    override fun getLayoutId(): Int = R.layout.activity_reports

    override fun initBar() {
        ImmersionBar.with(this).statusBarDarkFont(true).init()
        tv_title.text = "举报"
        iv_back.setOnClickListener(this)
    }

    /**
     * Builds one ReportBean per entry in names, in order, so list positions match the reason
     * texts.
     */
    override fun initView() {
        for (i in 0..4) {
            val bean = ReportBean()
            bean.name = names[i]
            list.add(bean)
        }
        rcy_type.layoutManager = LinearLayoutManager(context)
        typeAdapter = ReportTypeAdapter(R.layout.item_report, list)
        typeAdapter.addChildClickViewIds(R.id.rb_select)
        rcy_type.adapter = typeAdapter
        typeAdapter.setOnItemChildClickListener(this)
        if (list.isEmpty()) {
            typeAdapter.setEmptyView(R.layout.layout_adapter_empty_view)
        }
        rcy_photo.layoutManager = GridLayoutManager(context, 3)
        photoAdapter = ReportPhotoAdapter(R.layout.item_post_dynamic_photo, fileLists)
        photoAdapter.addChildClickViewIds(R.id.iv_add_photo_or_video, R.id.iv_remove)
        photoAdapter.setOnItemChildClickListener(this)
        rcy_photo.adapter = photoAdapter
        if (fileLists.isEmpty()) {
            photoAdapter.setEmptyView(R.layout.layout_adapter_empty_view)
        }
        tv_confirm.setOnClickListener(this)
    }

    override fun initData() {
        // The target user id must come from the launching intent under KEY_USER_ID.
        toUserId = intent.getStringExtra(KEY_USER_ID)
    }

    /**
     * Each text field goes in as its own text/plain part; the saved user id and password default
     * to empty strings when not stored.
     */
    fun requestData() {
        val userID = SPUtils.get(this, "u_id", "") as String
        val pwd = SPUtils.get(this, "u_pwd", "") as String
        val params = HashMap<String, RequestBody>()
        val userIdBody: RequestBody = RequestBody.create(MediaType.parse("text/plain"), userID)
        val pwdBody: RequestBody = RequestBody.create(MediaType.parse("text/plain"), pwd)
        val toUserIdBody: RequestBody = RequestBody.create(MediaType.parse("text/plain"), toUserId)
        val summaryBody: RequestBody = RequestBody.create(MediaType.parse("text/plain"), summary)
        val detailsBody: RequestBody =
                RequestBody.create(MediaType.parse("text/plain"), et_content.text.toString())
        params.put("userid", userIdBody)
        params.put("userpwd", pwdBody)
        params.put("touid", toUserIdBody)
        params.put("summary", summaryBody)
        params.put("details", detailsBody)
        // Only slots with a chosen file are sent, so the trailing empty add slot is skipped.
        for (file in fileLists) {
            file.file?.let {
                var fileBody: RequestBody =
                        RequestBody.create(MediaType.parse("image/jpg"), file.file!!)
                // The part key carries the file name into the multipart Content-Disposition header
                params.put("pic\"; filename=\"" + (file.file?.name!! + ""), fileBody)
            }
        }
        RetrofitHelper.instance.postReport(params)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    // A code of "1" shows a success toast and closes the screen; any other code
                    // shows a failure toast and keeps the form open, and a network or parse error
                    // also shows a failure toast.
                    if (it.code == "1") {
                        Toast.makeText(this, "提交成功，我们会尽快核实处理", Toast.LENGTH_SHORT).show()
                        finish()
                    } else {
                        Toast.makeText(this, "提交失败", Toast.LENGTH_SHORT).show()
                    }
                }, {
                    ToastUtil.show("失败")
                    it.printStackTrace()
                })
    }

    override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        when (adapter) {
            is ReportTypeAdapter -> {
                // Clearing every bean first keeps exactly one reason checked; summary stays empty
                // until a reason is tapped.
                revertCheck()
                list[position].checked = true
                summary = list[position].name
                typeAdapter.notifyDataSetChanged()
            }
            is ReportPhotoAdapter -> {
                when (view.id) {
                    R.id.iv_add_photo_or_video -> {
                        // When the chooser returns a file, it fills the tapped slot. Example: with
                        // two photos plus the empty slot (size 3), picking into slot 2 leaves size
                        // 3, which is not below 3, so no slot is added and isOver becomes true.
                        imageChooseDialogFragment.setData {
                            fileLists[position].file = it
                            if (fileLists.size < 3) {
                                fileLists.add(PhotoFile())
                            } else {
                                isOver = true
                            }
                            adapter.notifyDataSetChanged()
                        }
                        imageChooseDialogFragment.attachActivity(this)
                        imageChooseDialogFragment.show(
                                this.supportFragmentManager,
                                "imageChooseDialogFragment")
                    }
                    // Removing from a full list of three photos re-adds an empty slot, so the add
                    // button comes back; otherwise the existing empty slot stays at the end.
                    R.id.iv_remove -> {
                        fileLists.removeAt(position)
                        if (isOver) {
                            isOver = false
                            fileLists.add(PhotoFile())
                        }
                        adapter.notifyDataSetChanged()
                    }
                }
            }
        }

    }

    private fun revertCheck() {
        for (bean in list) {
            bean.checked = false
        }
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.iv_back -> finish()
            R.id.tv_confirm -> requestData()
        }
    }

    /**
     * Results reaching this activity are handed to the image chooser dialog so it can handle the
     * images it asked for.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        imageChooseDialogFragment.onActivityResult(requestCode, resultCode, data)
    }

    companion object {
        /**
         * Intent extra key that launchers use to pass the id of the user being reported.
         */
        const val KEY_USER_ID = "toUserId"
    }
}
