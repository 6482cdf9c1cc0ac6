/*
 * Shows a certification form where the user picks an entry from ghAdminList, a cover photo and a
 * short video, then submits them as a multipart upload alongside an encrypted query string.
 * initData loads the existing auth info, which fills ghAdminList and the progress bar and, when
 * present, the earlier photo, the video image, ghid and state. The picker callbacks write the
 * shared fields file, video and videoImg, and commit later reads these together with ghid and
 * state. The loading dialog that commit opens is closed on each validation return and in both
 * network callbacks.
 */
package com.live.paopao.mine.activity

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Typeface
import android.media.MediaMetadataRetriever
import android.os.Environment
import android.text.TextUtils
import android.view.View
import android.widget.Toast

import com.gyf.immersionbar.ImmersionBar
import com.live.paopao.R
import com.live.paopao.bean.General
import com.live.paopao.http.HttpUtil
import com.live.paopao.mine.bean.GhAdminlistItem
import com.live.paopao.mine.fragment.GhChooseDialogFragment
import com.live.paopao.mine.fragment.ImageChooseDialogFragment
import com.live.paopao.retrofit.RetrofitHelper
import com.live.paopao.util.DESUtrl
import com.live.paopao.util.SPUtils
import com.live.paopao.util.ToastUtil
import com.live.paopao.widget.CustomProgress
import com.norrarel.paopao.framework.architecture.BaseActivity

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import java.io.BufferedOutputStream
import java.io.File
import java.io.FileOutputStream
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Date
import java.util.HashMap

import kotlinx.android.synthetic.main.activity_attestation_anchor.*

import okhttp3.MediaType
import okhttp3.RequestBody

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class AttestationAnchorActivity : BaseActivity(), View.OnClickListener {

    /**
     * getUserAuthInfo replaces this list outright, so it stays empty until that request succeeds,
     * and a chooser opened before then receives an empty list.
     */
    private var ghAdminList: List<GhAdminlistItem> = ArrayList()
    /**
     * ghname is only displayed in tv_gild. ghid is what commit sends, and commit refuses to run
     * while ghid is empty.
     */
    private var ghname = ""
    private var ghid = ""

    /**
     * Each of these is null until something is picked in this session. commit treats a null as
     * missing only when state is "0".
     */
    private var video: File? = null
    private var videoImg: File? = null
    private var file: File? = null
    private lateinit var imageChooseDialogFragment: ImageChooseDialogFragment
    private var mSdf: SimpleDateFormat? = null
    /**
     * state is taken from the server's auth info and sent as type. It defaults to "0", which also
     * stays in place when there is no auth info, and "0" makes all three files mandatory.
     */
    private var state="0"
    override fun initBar() {
        ImmersionBar.with(this)
            .statusBarDarkFont(true)
            .init()
        tv_editor_title.text = "1对多直播认证"
        tv_editor_title.typeface = Typeface.defaultFromStyle(Typeface.BOLD)
        tv_editor_back.setOnClickListener(this)
        tv_editor_confirm.setOnClickListener(this)
    }

    override fun initView() {
        upload_cover_photo_up.setText("上传封面照片", "该照片作为主播背景封面展示")
        upload_cover_photo_down.setText("上传审核视频", "正面拍摄5秒，用于平台审核不对其他展示")
        upload_cover_photo_up.setOnClickListener(this)
        upload_cover_photo_down.setOnClickListener(this)
        rl_top.setOnClickListener(this)
        rl_gild.setOnClickListener(this)
    }

    override fun initData() {
        getUserAuthInfo()
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.tv_editor_back -> {
                finish()
            }
            R.id.rl_top -> {

                startActivity(Intent(context, PersonalInfoActivity::class.java))
            }
            R.id.rl_gild -> {
                val ghChooseDialogFragment = GhChooseDialogFragment(ghAdminList, ghname)
                // The chosen name is mapped back to an id by the first matching name. With
                // duplicate names the first one wins, and a name with no match leaves ghid at its
                // previous value.
                ghChooseDialogFragment.setCallBack {
                    ghname = it
                    tv_gild.text = ghname
                    for (item in ghAdminList) {
                        if (ghname == item.name) {
                            ghid = item.id
                            break
                        }
                    }
                }
                ghChooseDialogFragment.show(supportFragmentManager, "GhChooseDialogFragment")
            }
            R.id.upload_cover_photo_up -> {
                // A new fragment is created on each tap. The field keeps only the latest one, and
                // that is the instance onActivityResult forwards results to.
                imageChooseDialogFragment = ImageChooseDialogFragment()
                imageChooseDialogFragment.attachActivity(this)
                imageChooseDialogFragment.setData {
                    file =it
                    upload_cover_photo_up.setData(it)
                }
                imageChooseDialogFragment.show(
                    supportFragmentManager,
                    "upload_cover_photo_up"
                )
            }
            R.id.upload_cover_photo_down -> {
                imageChooseDialogFragment = ImageChooseDialogFragment()
                imageChooseDialogFragment.attachActivity(this)
                imageChooseDialogFragment.setVideoCallBack {
                    // An empty path is ignored, so any earlier video and videoImg stay in place.
                    if (TextUtils.isEmpty(it).not()) {
                        video = File(it)
                        //获取第一帧图像
                        val media = MediaMetadataRetriever()
                        media.setDataSource(it)
                        val frameAtTime = media.frameAtTime
                        media.release()

                        // video is already set at this point. Whether the frame was written
                        // decides if videoImg is set or cleared, because saveBitmapFile deletes
                        // the file when writing fails.
                        val newFile = getNewFile()

                        saveBitmapFile(frameAtTime, newFile)
                        if (newFile.exists()) {
                            upload_cover_photo_down.setData(newFile)
                            videoImg = newFile
                        } else {
                            videoImg = null
                        }


                    }
                }
                imageChooseDialogFragment.forwardVideo(this)
            }
            R.id.tv_editor_confirm -> {
                commit()
            }
        }
    }

    /**
     * Writes the bitmap as JPEG at quality 100. On any exception the partial file is removed, so
     * callers can test for success with exists().
     */
    private fun saveBitmapFile(bitmap: Bitmap, file: File) {
        try {
            val outputStream = BufferedOutputStream(FileOutputStream(file))
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, outputStream)
            outputStream.flush()
            outputStream.close()
        } catch (e: Exception) {
            e.printStackTrace()
            file.delete()
        }
    }

    /**
     * Builds a path in the folder "qyb" under external storage, named with a timestamp to the
     * second; the file itself is not created here. Two calls within the same second return the
     * same path, and mSdf is created only once, on first use.
     */
    private fun getNewFile(): File {
        if (mSdf == null) {
            mSdf = SimpleDateFormat("yyyyMMddHHmmss")
        }
        val storageDir = Environment.getExternalStorageDirectory()
        //文件路径
        val dir = File(storageDir, "qyb")
        if (!dir.exists()) {
            dir.mkdir()
        }
        //图片命名
        return File(dir, mSdf!!.format(Date()) + ".png")
    }

    /**
     * userperfection is treated as a fraction and truncated to a whole percent, so 0.756 becomes
     * 75.6 and then 75 on the progress bar.
     */
    private fun getUserAuthInfo() {
        val string = DESUtrl.encryptDESWithId("")
        RetrofitHelper.getInstance().getUserAuthInfo(string)
            .subscribeOn(Schedulers.io())//IO线程加载数据
            .unsubscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ bean ->
                progress.setProgress((bean.userperfection.toFloat() * 100).toInt())
                ghAdminList = bean.ghAdminList
                if (null != bean.videoAuthInfo) {
                    upload_cover_photo_up.setUrl(bean.videoAuthInfo.photo)
                    upload_cover_photo_down.setVideo(bean.videoAuthInfo.videoimg)
                    ghid = bean.videoAuthInfo.ghid
                    state = bean.videoAuthInfo.state
                    // If no list entry matches, this returns from the subscribe lambda only.
                    // ghname and tv_gild stay unchanged, while ghid and state keep the server's
                    // values, so commit can still pass its ghid check.
                    val item = ghAdminList.find {
                        ghid == it.id
                    } ?: return@subscribe
                    ghname = item.name
                    tv_gild.text = ghname
                }
            }, {

                // Failures are only logged, and the form keeps its defaults, including state "0".
                it.printStackTrace()
            })

    }

    /**
     * Validates the input, then builds the multipart map and posts it. When state is not "0", any
     * file not picked in this session is left out, and the request goes ahead with only the parts
     * that exist.
     */
    private fun commit() {
        if (TextUtils.isEmpty(ghid)) {
            ToastUtil.show("请选择公会")
            return
        }
        try {
            showDialog()
            // With state "0" and ghid "12", this gives "authtype=0&type=0&ghid=12", which is then
            // encrypted and sent as the text/plain part named param.
            val query = "authtype=0&type=$state&ghid=$ghid"
            //加密
            val param = DESUtrl.encryptDESWithId(query)
            val paramBody = RequestBody.create(MediaType.parse("text/plain"), param)

            val map = HashMap<String, RequestBody>()
            map["param"] = paramBody

            if (null != this.file) {
                val requestBodyTouxiang =
                    RequestBody.create(MediaType.parse("image/jpg"), file!!)
                // The key places a quoted filename clause after the field name, so the part
                // carries the file's name wherever the key ends up inside a quoted name value.
                map["photo\"; filename=\"" + file!!.name + ""] = requestBodyTouxiang
            }else if("0"==state){
                dialog?.dismiss()
                Toast.makeText(application, "图片文件丢失", Toast.LENGTH_SHORT).show()
                return
            }
            if (null != this.video) {
                val requestBodyfile =
                    RequestBody.create(MediaType.parse("multipart/form-data"), video!!)
                map["video\";filename=\"" + video!!.name] = requestBodyfile
            }else if("0"==state){
                dialog?.dismiss()
                Toast.makeText(application, "视频文件丢失", Toast.LENGTH_SHORT).show()
                return
            }
            if (null != this.videoImg) {
                val requestBodyfile =
                    RequestBody.create(MediaType.parse("image/jpg"), videoImg!!)
                map["videoimg\"; filename=\"" + videoImg!!.name + ""] = requestBodyfile
            }else if("0"==state){
                dialog?.dismiss();
                Toast.makeText(application, "图片文件丢失", Toast.LENGTH_SHORT).show();
                return
            }
            // The callback dismisses the dialog before it reads the body, so the dialog closes on
            // every response.
            HttpUtil.postVideoauth(map, object : Callback<General> {
                override fun onResponse(call: Call<General>, response: Response<General>) {
                    dialog?.run {
                        if (isShowing) {
                            dismiss()
                        }
                    }
                    // Retrofit gives a null body for non-success HTTP codes, so those fall through
                    // to the generic failure message.
                    val body = response.body()
                    if (null != body) {
                        if ("1" == body.code) {
                            ToastUtil.show("提交成功")
                            // Only code "1" stores the video_auth flag and closes the screen. Any
                            // other code shows the server's msg and keeps the form open.
                            SPUtils.put(applicationContext, "video_auth", "1")
                            finish()
                        } else {
                            ToastUtil.show(body.msg)
                        }
                    } else {
                        ToastUtil.show("提交失败")
                    }

                }

                override fun onFailure(call: Call<General>, t: Throwable) {

                    dialog?.dismiss()
                    ToastUtil.show("网络异常，上传失败")
                }

            })
        } catch (e: Exception) {
            // Exceptions raised while building the request are only logged.
            e.printStackTrace()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Results go to the most recently created picker fragment, which is the one that started
        // the pick.
        imageChooseDialogFragment.onActivityResult(requestCode, resultCode, data)
    }


    /**
     * Each showDialog call replaces this reference, so dismiss acts only on the latest dialog.
     */
    private var dialog: CustomProgress? = null
    private fun showDialog() {
        dialog = CustomProgress.show(this, "正在上传,请稍后", false, null)
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_attestation_anchor
    }
}
