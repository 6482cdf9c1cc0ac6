/*
 * Lets the user pick an avatar from the gallery or the camera, crops it to a square and uploads
 * it. A tap on tv_photo or tv_take first passes a runtime permission check. Once the permission is
 * granted, either at once or later through onRequestPermissionsResult, the picker or camera is
 * started with startActivityForResult. onActivityResult chains the steps by request code: a chosen
 * or captured image goes to the crop activity, and a finished crop is uploaded by requestLoadPic.
 * The files mCameraResult and mCorpResult carry state between these steps. On a successful upload
 * the new avatar is saved to SPUtils and pushed into the activity-scoped PersonalInfoViewModel.
 */
package com.live.paopao.mine.fragment

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.provider.MediaStore
import android.view.View
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.core.content.FileProvider

import com.live.paopao.MyApplication
import com.live.paopao.R
import com.live.paopao.util.SPUtils
import com.live.paopao.util.ToastUtil
import com.norrarel.paopao.framework.architecture.BaseDialogFragment

import java.io.File
import java.text.SimpleDateFormat
import java.util.Date

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

import com.live.paopao.bean.General
import com.live.paopao.interfaces.GitHubService
import com.live.paopao.mine.viewmodel.PersonalInfoViewModel
import com.live.paopao.retrofit.RetrofitHelper

import androidx.lifecycle.ViewModelProvider

/**
 *
 * @Description: 图片选择弹框
 */
class HeadChooseDialogFragment : BaseDialogFragment(), View.OnClickListener {

    override fun getLayoutId(): Int {
        return R.layout.dialog_fragment_picture_or_video_select
    }

    /**
     * Registers this fragment as the click handler for the three options; onClick then routes each
     * tap by view id.
     */
    override fun initView() {
        requireView().findViewById<TextView>(R.id.tv_take).setOnClickListener(this)
        requireView().findViewById<TextView>(R.id.tv_photo).setOnClickListener(this)
        requireView().findViewById<TextView>(R.id.tv_cancel).setOnClickListener(this)
    }

    override fun initData() {
    }

    /**
     * A null view, or any id other than the three registered ones, falls through with no action.
     */
    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.tv_photo -> forwardAlumb() //选择相册
            R.id.tv_take -> forwardCamera() //选择照相机
            R.id.tv_cancel -> dismiss() //取消
        }
    }

    fun forwardAlumb() {
        checkFilePermission()
    }

    fun forwardCamera() {
        checkCameraPermission()
    }

    /**
     * Opens the video picker directly, without the permission check used by the image paths.
     */
    fun forwardVideo() {
        startAlbum()
    }

    private fun startAlbum() {
        val intent = Intent()
        intent.action = Intent.ACTION_PICK
        intent.type = "video/*"
        startActivityForResult(intent, REQUEST_CODE_VIDEO)
    }

    /**
     * 打开系统相册选择图片
     */
    private fun chooseFile() {
        // Below API 19 the generic content chooser is used; from 19 on, the gallery is targeted
        // through the MediaStore images URI. The result returns under REQUEST_CODE_CHOOSE, and its
        // data URI goes to startCrop.
        val intent = Intent()
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {//4.4及以下打开系统图片的方法
            intent.action = Intent.ACTION_GET_CONTENT
        } else {//4.4以上打开系统图片的方法
            intent.action = Intent.ACTION_PICK
            intent.data = MediaStore.Images.Media.EXTERNAL_CONTENT_URI
        }
        intent.type = "image/*"
        startActivityForResult(Intent.createChooser(intent, "选择文件"), REQUEST_CODE_CHOOSE)
    }

    /**
     * 调用相机拍照
     */
    private fun takePhoto() {
        // Exceptions are only printed, so a failure here leaves the dialog open and no camera
        // started.
        try {
            //调用系统相机
            val intent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
            //新建照片文件
            mCameraResult = getNewFile()
            val uri: Uri = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                val uri = FileProvider.getUriForFile(requireContext(), FILE_PROVIDER, mCameraResult!!)
                //授予读写权限
                intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION or Intent.FLAG_GRANT_READ_URI_PERMISSION)
                uri
            } else {
                Uri.fromFile(mCameraResult)
            }
            // The camera writes the full image into mCameraResult, which is why the PHOTO branch
            // of onActivityResult reads that file and ignores the result intent.
            intent.putExtra(MediaStore.EXTRA_OUTPUT, uri)
            startActivityForResult(intent, REQUEST_CODE_PHOTO)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * CHOOSE and PHOTO results feed startCrop, and a CROP result uploads the cropped file. A
     * non-OK result shows a cancel toast only for these three codes; other codes are ignored in
     * both branches.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (resultCode == Activity.RESULT_OK) {//结果成功
            try {
                when (requestCode) {
                    REQUEST_CODE_CHOOSE -> startCrop(data?.data)
                    REQUEST_CODE_PHOTO ->//拍照
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                            // The URI is rebuilt from the file chosen in takePhoto; a null
                            // mCameraResult makes !! throw, and the catch below only prints it.
                            startCrop(FileProvider.getUriForFile(activity!!, FILE_PROVIDER, mCameraResult!!))
                        } else {
                            startCrop(Uri.fromFile(mCameraResult))
                        }
                    // The uploaded file is the one startCrop told the crop activity to write to.
                    REQUEST_CODE_CROP ->// 裁切完成，返回图片路径、
                        requestLoadPic(mCorpResult!!)
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        } else {//结果失败
            try {
                when (requestCode) {
                    REQUEST_CODE_CHOOSE -> ToastUtil.show("取消选择")
                    REQUEST_CODE_PHOTO -> ToastUtil.show("取消拍照")
                    REQUEST_CODE_CROP -> ToastUtil.show("取消裁剪")
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * 开始裁剪
     */

    private fun startCrop(parentUri: Uri?) {
        // Relies on some installed activity answering this crop action. If none matches,
        // startActivityForResult throws ActivityNotFoundException, and the caller's catch swallows
        // it.
        val intent = Intent("com.android.camera.action.CROP")
        //设置Uri及类型
        intent.setDataAndType(parentUri, "image/*")
        //授权应用读取Uri
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        //设置输出路径
        mCorpResult = getNewFile()
        // A fresh timestamped file receives the crop output, and onActivityResult later uploads it
        // from mCorpResult.
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(mCorpResult))
        //设置裁剪
        intent.putExtra("crop", "true")
        //裁剪宽高的比例
        intent.putExtra("aspectX", 1)
        // A 1:1 aspect ratio with a 500x500 output gives a square avatar; scaleUpIfNeeded lets a
        // smaller selection be enlarged to that size.
        intent.putExtra("aspectY", 1)
        //裁剪宽高的像素
        intent.putExtra("outputX", 500)
        intent.putExtra("outputY", 500)
        //缩放
        intent.putExtra("scale", true)
        intent.putExtra("scaleUpIfNeeded", true)
        startActivityForResult(intent, REQUEST_CODE_CROP)
    }

    /**
     * Set by takePhoto and read back when the camera returns.
     */
    private var mCameraResult: File? = null //拍照获取路径
    /**
     * Set by startCrop and read back when the crop returns.
     */
    private var mCorpResult: File? = null //裁剪路径
    /**
     * Created on the first getNewFile call and reused afterwards.
     */
    private var mSdf: SimpleDateFormat? = null

    /**
     * The file name is the current time down to the second plus .png, so two calls within the same
     * second return the same path. mkdir creates only this one directory under the external
     * storage root, and its result is not checked.
     */
    private fun getNewFile(): File {
        if (mSdf == null) {
            mSdf = SimpleDateFormat("yyyyMMddHHmmss")
        }
        val dir = File(Environment.getExternalStorageDirectory(), "qyb")//照相机的Path
        if (!dir.exists()) {
            dir.mkdir()
        }
        return File(dir, mSdf!!.format(Date()) + ".png")
    }

    //检查读取SD卡权限
    private fun checkFilePermission() {
        // Below API 23 permissions are granted at install, so the picker opens at once. Otherwise
        // a missing grant is requested, and chooseFile runs later from onRequestPermissionsResult.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ContextCompat.checkSelfPermission(activity!!, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                //未授权，申请授权(从相册选择图片需要读取存储卡的权限)
                requestPermissions(arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE), REQUEST_FILE_PERMISSION)
            } else {
                //已授权，获取照片
                chooseFile()
            }
        } else {
            chooseFile()
        }
    }

    //检查拍照获取权限
    private fun checkCameraPermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Storage and camera must both already be granted. If either is missing, both are
            // requested together under REQUEST_CAMERA_PERMISSION.
            if (ContextCompat.checkSelfPermission(activity!!, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
                    && ContextCompat.checkSelfPermission(activity!!, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
                //已授权，拍照
                takePhoto()
            } else {
                requestPermissions(arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA), REQUEST_CAMERA_PERMISSION)
            }
        } else {
            takePhoto()
        }
    }

    /**
     * Resumes the action that triggered the request only when every requested permission was
     * granted; denials just produce toasts from isAllGranted.
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        when (requestCode) {
            REQUEST_FILE_PERMISSION -> if (isAllGranted(permissions, grantResults)) {
                chooseFile()
            }
            REQUEST_CAMERA_PERMISSION -> if (isAllGranted(permissions, grantResults)) {
                takePhoto()
            }
        }
    }

    /**
     * Does not stop at the first denial, so each denied permission gets its own toast. An empty
     * grantResults leaves the result true.
     */
    private fun isAllGranted(permissions: Array<out String>, grantResults: IntArray): Boolean {
        var isAllGrant = true
        for (i in grantResults.indices) {
            if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                isAllGrant = false
                showTip(permissions[i])
            }
        }
        return isAllGrant
    }

    /**
     * Permissions not listed here are denied silently.
     */
    private fun showTip(permission: String) {
        when (permission) {
            Manifest.permission.READ_EXTERNAL_STORAGE -> ToastUtil.show("您拒绝了文件读写的权限，请到设置中修改")
            Manifest.permission.CAMERA -> ToastUtil.show("您拒绝了使用摄像头的权限，请到设置中修改")
            Manifest.permission.RECORD_AUDIO -> ToastUtil.show("您拒绝了录音的权限，请到设置中修改")
        }
    }

    /**
     * 上传头像，头像上传
     */
    fun requestLoadPic(mFile: File) {
        // A missing token is sent as an empty string in a text/plain part.
        var token = SPUtils.get(MyApplication.getContext(), "token", "") as String
        val tokenBody = okhttp3.RequestBody.create(
                okhttp3.MediaType.parse("text/plain"), token)
        val mRequestParam: HashMap<String, okhttp3.RequestBody> = HashMap()
        mRequestParam.put("token", tokenBody)

        val requestBody = okhttp3.RequestBody.create(
                okhttp3.MediaType.parse("image/png"), mFile)
        // The map key embeds a filename into the part's Content-Disposition, so the file goes out
        // as part avatar with this file's name.
        mRequestParam.put("avatar\"; filename=\"" + mFile.name, requestBody)

        // Retrofit's enqueue is already asynchronous, and on Android its callbacks are delivered
        // on the main thread, so the toasts and ViewModel update below run there.
        Thread {
            Retrofit.Builder()
                    .baseUrl(RetrofitHelper.BASE_URL)
                    .addConverterFactory(GsonConverterFactory.create())
                    .build()
                    .create(GitHubService::class.java)
                    .postHeaderImg(mRequestParam).enqueue(object : Callback<General> {
                        override fun onFailure(call: Call<General>, t: Throwable) {
                            ToastUtil.show("网络异常")
                            dismiss()
                        }

                        // A null body leaves the dialog open. Any exception inside, including a
                        // null activity or avatar hitting !!, dismisses it.
                        override fun onResponse(call: Call<General>, response: Response<General>) {
                            try {
                                val body = response.body()
                                if (body != null) {
                                    val msg = body.msg
                                    var avatar: String? = null
                                    ToastUtil.show(msg)
                                    // Only code "1" counts as success; any other code shows the
                                    // server's msg and then dismisses.
                                    if ("1" == body.code) {
                                        avatar = body.avatar
                                        ToastUtil.show("上传成功")
                                        SPUtils.put(activity!!,"avatar",avatar)
                                        val viewModel =
                                                ViewModelProvider(activity!!).get(PersonalInfoViewModel::class.java)
                                        var data = viewModel.data.value
                                        data?.let {
                                            it.avatar = avatar!!
                                        }
                                        // Reassigning the same object makes LiveData notify its
                                        // observers, because mutating avatar alone emits nothing.
                                        viewModel.data.value = data;
                                    }
                                    dismiss()
                                }
                            } catch (e: Exception) {
                                dismiss()
                            }
                        }
                    })
        }.start()
    }

    /**
     * The request codes must stay distinct, because onActivityResult and
     * onRequestPermissionsResult dispatch on them.
     */
    companion object {
        //常量
        private const val REQUEST_CODE_CHOOSE = 100//choose:选择
        private const val REQUEST_CODE_CROP = 101//crop:剪裁（文件）
        private const val REQUEST_CODE_PHOTO = 102//photo
        private const val REQUEST_CODE_VIDEO = 103//video
        private const val REQUEST_FILE_PERMISSION = 201
        private const val REQUEST_CAMERA_PERMISSION = 202
        private const val REQUEST_LIVE_PERMISSION = 203

        /**
         * Must match the authority of the app's declared FileProvider, or getUriForFile throws.
         */
        private const val FILE_PROVIDER = "com.live.paopao.fileprovider"
    }
}
