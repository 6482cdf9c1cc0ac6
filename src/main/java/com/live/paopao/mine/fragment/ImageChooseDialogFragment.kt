/*
 * Dialog that lets the user take a photo or pick an image, and separately record a video, then
 * hands the resulting file or path to caller-set callbacks. The caller must call attachActivity
 * and register setData or setVideoCallBack before use. Each button runs a permission check that
 * either launches the camera or picker at once, or asks for permissions and keeps the dialog open
 * until onRequestPermissionsResult resumes that action. Launches go through a host activity, so
 * onActivityResult here sees their results only if the host forwards them.
 */
package com.live.paopao.mine.fragment

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.database.Cursor
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.provider.MediaStore
import android.text.TextUtils
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.core.content.FileProvider

import com.live.paopao.R
import com.live.paopao.util.ToastUtil
import com.norrarel.paopao.framework.architecture.BaseDialogFragment

import java.io.File
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date

/**
 * 选择图片dialog
 */
class ImageChooseDialogFragment : BaseDialogFragment(), View.OnClickListener {


    /**
     * Stores the receiver of the image File from the photo or picker branch of onActivityResult;
     * calling again replaces it, and with none set those results are dropped.
     */
    fun setData(function: (File) -> Unit) {
        this.function = function
    }

    /**
     * Receives the recorded video's path, or the path read back for a picked video.
     */
    fun setVideoCallBack(callback: (videoPath: String) -> Unit) {
        this.videoCallBack = callback
    }

    /**
     * Request codes tell results apart in onActivityResult and onRequestPermissionsResult.
     * REQUEST_CAMERA_PERMISSION serves both this dialog's photo request and the activity-level
     * video request.
     */
    companion object {
        /**
         * 从相册中获取
         */
        private const val REQUEST_CODE_CHOOSE = 100

        /**
         * 裁剪返回
         */
        private const val REQUEST_CODE_CROP = 101

        /**
         * 拍照返回
         */
        private const val REQUEST_CODE_PHOTO = 102

        private const val REQUEST_CODE_VIDEO = 103 //从相册返回的视频
        private const val REQUEST_FILE_PERMISSION = 201
        private const val REQUEST_CAMERA_PERMISSION = 202
        private const val REQUEST_LIVE_PERMISSION = 203
        private const val VIDEO_RESULT_CODE = 204
        private const val FILE_PROVIDER = "com.live.paopao.fileprovider"
    }


    /**
     * Host used to check permissions, launch pickers and query content; attachActivity must set it
     * before any button is clicked, or the lateinit access throws.
     */
    private lateinit var activity: Activity

    /**
     * Photo target kept from takePhoto until the REQUEST_CODE_PHOTO result hands it to function.
     */
    private var mCameraResult: File? = null
    private var mCorpResult: File? = null

    private var mSdf: SimpleDateFormat? = null
    private var function: ((File) -> Unit)? = null
    private var videoCallBack: ((String) -> Unit)? = null
    /**
     * Content URI on M and above, file URI below, passed as the recording's output.
     */
    private var videoUri: Uri? = null
    private var uriForFile: Uri? = null

    /** Set while this dialog's own permission request is open: only a shown fragment hears its result. */
    private var askingPermission = false

    override fun initData() {

    }

    override fun getLayoutId(): Int {
        return R.layout.dialog_fragment_picture_or_video_select
    }


    override fun initView() {
        view!!.findViewById<TextView>(R.id.tv_take).setOnClickListener(this)
        view!!.findViewById<TextView>(R.id.tv_photo).setOnClickListener(this)
        view!!.findViewById<TextView>(R.id.tv_cancel).setOnClickListener(this)
        view!!.findViewById<RelativeLayout>(R.id.rl_parent).setOnClickListener(this)
    }

    /**
     * Take and photo run their permission check; cancel and the rl_parent backdrop only fall
     * through to the dismiss below.
     */
    override fun onClick(view: View?) {
        when (view?.id) {
            R.id.tv_take -> forwardCamera()
            R.id.tv_photo -> forwardAlumb()

        }
        // When a request was just opened, the dialog stays so it can receive the result; paths
        // granted at once have already launched their activity before this dismiss.
        if (!askingPermission) {
            dismiss()
        }
    }

    /**
     * 从相册选择功能
     */
    fun forwardAlumb() {
        checkFilePermission()
    }

    /**
     * 去拍照
     */
    fun forwardCamera() {
        checkCameraPermission()
    }

    /**
     * Recording needs read storage, camera and write storage all granted; if any one is missing,
     * all three are requested.
     */
    private fun checkCameraPermissionForVideo(mActivity: Activity) { //进行各种权限的检查
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ContextCompat.checkSelfPermission(
                    mActivity,
                    Manifest.permission.READ_EXTERNAL_STORAGE
                ) == PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(
                    mActivity, Manifest.permission.CAMERA
                ) == PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(
                    mActivity, Manifest.permission.WRITE_EXTERNAL_STORAGE
                ) == PackageManager.PERMISSION_GRANTED
            ) {

                takeVideo(mActivity) //拍摄视频

            } else {
                // Asked by the activity: forwardVideo runs without this dialog being shown, and
                // this dialog's result handler would start a photo.
                mActivity.requestPermissions(
                    arrayOf(
                        Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.CAMERA,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE
                    ),
                    REQUEST_CAMERA_PERMISSION
                )
            }
        } else {
            // Below M these permissions are granted at install time, so recording starts directly.
            takeVideo(mActivity)
        }
    }

    private fun takeVideo(mActivity: Activity) {
        val videoIntent: Intent = Intent()
        videoIntent.action = MediaStore.ACTION_VIDEO_CAPTURE
        videoIntent.addCategory(Intent.CATEGORY_DEFAULT)
        // The camera app takes this limit in seconds, so recording stops at 5 seconds.
        videoIntent.putExtra(MediaStore.EXTRA_DURATION_LIMIT, 5)
        // Sets videoFile and videoPath, which the URI below and the VIDEO_RESULT_CODE branch
        // depend on.
        createVideoFile(mActivity) //创建文件夹

        videoIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        // The FileProvider authority here is built from the package name, whereas takePhoto uses
        // FILE_PROVIDER; the two name the same provider only when the package is com.live.paopao.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            videoUri =
                FileProvider.getUriForFile(
                    mActivity,
                    (mActivity.packageName + ".fileprovider"),
                    videoFile!!
                )
        } else {
            videoUri = Uri.fromFile(videoFile)
        }
        videoIntent.putExtra(
            MediaStore.EXTRA_OUTPUT,
            videoUri
        )
        // Launched on the given activity, so the result reaches that activity, and this fragment
        // only if it is forwarded.
        mActivity.startActivityForResult(videoIntent, VIDEO_RESULT_CODE)
    }

    private var videoFile: File? = null
    private var videoPath: String = ""

    /**
     * Builds <external storage root>/<package name>/<millis>.mp4; for example, millis 123456789 in
     * package com.live.paopao gives .../com.live.paopao/123456789.mp4. mkdir creates only that one
     * folder level.
     */
    private fun createVideoFile(mActivity: Activity) {
        val timeStamp = Calendar.getInstance()
        val fileNames = "${timeStamp.timeInMillis}.mp4"
        videoFile = File(
            Environment.getExternalStorageDirectory().toString()
                    + "/" + mActivity.packageName + "/",
            fileNames
        )
        videoPath = videoFile!!.absolutePath
        videoFile!!.parentFile.mkdir()
        videoFile!!.setWritable(true)
    }


    /**
     * Uses the passed activity rather than the attached one, so it works without attachActivity or
     * showing the dialog.
     */
    fun forwardVideo(activity: Activity) {
        checkCameraPermissionForVideo(activity)
    }

    /**
     * 只能从相册中选择视频
     */
    private fun startAlbum() {
        val albumIntent = Intent()
        albumIntent.action = Intent.ACTION_PICK //从相册中选择视频
        albumIntent.type = "video/*"
        activity.startActivityForResult(albumIntent, REQUEST_CODE_VIDEO)
    }

    /**
     * 在不拍照的时候使用
     */
    private fun chooseFile() {
        val intent = Intent()
        // Below KitKat the generic content chooser is used; from KitKat on, the pick targets the
        // external image collection directly.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            intent.action = Intent.ACTION_GET_CONTENT
        } else {
            intent.action = Intent.ACTION_PICK
            intent.data = MediaStore.Images.Media.EXTERNAL_CONTENT_URI
        }
        intent.type = "image/*"
        activity.startActivityForResult(Intent.createChooser(intent, "选择文件"), REQUEST_CODE_CHOOSE)
    }

    /**
     * 拍照
     */
    private fun takePhoto() {
        try {
            val cameraIntent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
            // Each shot gets a new timestamped file, kept in mCameraResult for the result branch.
            mCameraResult = getNewFile()
            // From N on, passing a file URI to another app throws, so the camera gets a
            // FileProvider content URI plus read and write grants to fill the file.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                uriForFile = FileProvider.getUriForFile(
                    requireContext(),
                    FILE_PROVIDER,
                    mCameraResult!!
                )
                cameraIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION or Intent.FLAG_GRANT_WRITE_URI_PERMISSION)
            } else {
                uriForFile = Uri.fromFile(mCameraResult)
            }
            cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, uriForFile)
            activity.startActivityForResult(cameraIntent, REQUEST_CODE_PHOTO)
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    /**
     * Acts only on RESULT_OK; other result codes show a cancel toast for the image picker and
     * photo requests, and nothing for the video ones. Callback errors are printed rather than
     * thrown, so a failed step ends without a callback.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK) {
            when (requestCode) {
                REQUEST_CODE_CHOOSE -> {
                    try {
                        if (function != null) {
                            // A result without a URI ends here without calling function.
                            val uri = data?.data ?: return
                            val path = getPath(uri)
                            // If getPath returns null, File throws and the catch below swallows
                            // it, so function is not called.
                            val mFile = File(path)
                            function?.invoke(mFile)
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }

                }
                REQUEST_CODE_PHOTO -> {
                    try {
                        // mCameraResult is set in takePhoto on this instance; if it is null here,
                        // the !! throws and the exception is printed.
                        function?.invoke(mCameraResult!!)
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
                REQUEST_CODE_CROP -> {

                }
                REQUEST_CODE_VIDEO -> {

                    try {
                        val selectPath: String
                        val mUri = data?.data
                        // A URI with an authority is a content URI, and its file path is read from
                        // the DATA column; one without is treated as a file URI and its path is
                        // used as is.
                        if (!TextUtils.isEmpty(mUri?.authority)) {
                            val proj = arrayOf(MediaStore.Images.Media.DATA)
                            //使用content的接口查询
                            val cursor =
                                activity.contentResolver.query(
                                    mUri!!, proj, null, null, null
                                )
                            if (cursor == null) {
                                //查询不到时直接返回
                                return
                            } else {
                                //如果cursor不为空，意味着可以获取到数值
                                val column_index =
                                    cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA)
                                cursor.moveToFirst()
                                selectPath = cursor.getString(column_index)
                                cursor.close()
                            }
                        } else {
                            selectPath = mUri?.path!!
                        }

                        videoCallBack?.invoke(selectPath)
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }

                // videoPath was set by createVideoFile at launch, so this reports the right file
                // only on the instance that started the recording.
                VIDEO_RESULT_CODE -> {  //拍摄好视频的返回
                    try {
                        videoCallBack?.invoke(videoPath)
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            }
        } else {
            try {
                when (requestCode) {
                    REQUEST_CODE_CHOOSE -> ToastUtil.show("取消选择")
                    REQUEST_CODE_CROP -> ToastUtil.show("取消裁剪")
                    REQUEST_CODE_PHOTO -> ToastUtil.show("取消拍照")
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

    }

    /**
     * 获取文件的绝对路径
     * @param uri
     * @return
     */
    fun getPath(uri: Uri): String? {
        // Resolves a content URI to a file path through the DATA column. It returns null if the
        // query gives no cursor, and an empty cursor makes getString throw to the caller.
        val proj = arrayOf(MediaStore.Images.Media.DATA)
        //好像是android多媒体数据库的封装接口，具体的看Android文档
        val cursor: Cursor = activity.contentResolver.query(uri, proj, null, null, null) ?: return null
        //按我个人理解 这个是获得用户选择的图片的索引值
        val column_index: Int = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA)
        //将光标移至开头 ，这个很重要，不小心很容易引起越界
        cursor.moveToFirst()
        //最后根据索引值获取图片路径   结果类似：/mnt/sdcard/DCIM/Camera/IMG_20151124_013332.jpg
        val path: String = cursor.getString(column_index)
        cursor.close()
        return path
    }

    /**
     * 图片裁剪方法
     */
    private fun startCrop(uri: Uri) { //裁剪图片方式实现
        mCorpResult = getNewFile()
        val intent = Intent("com.android.camera.action.CROP")
        intent.setDataAndType(uri, "image/*")
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(mCorpResult))
        //允许裁剪
        intent.putExtra("crop", "true")
        //裁剪框宽高比例
        intent.putExtra("aspectX", 1)
        intent.putExtra("aspectY", 1)
        //输出图片的宽高
        intent.putExtra("outputX", 500)
        intent.putExtra("outputY", 500)
        //能否保留比例
        intent.putExtra("scale", true)
        intent.putExtra("scaleUpIfNeeded", true)
        activity.startActivityForResult(intent, REQUEST_CODE_CROP)
    }

    /**
     * 创建一张新的文件
     */
    private fun getNewFile(): File {
        if (mSdf == null) {
            mSdf = SimpleDateFormat("yyyyMMddHHmmss")
        }

        // Photos go in the qyb folder at the external storage root, named to the second, so two
        // calls within the same second give the same path.
        val dir = File(Environment.getExternalStorageDirectory(), "qyb")
        if (!dir.exists()) {
            dir.mkdir()
        }
        return File(dir, "${mSdf?.format(Date())}.png")
    }

    /**
     * Picking an image needs only read storage; if it is granted, or the device is below M, this
     * goes straight to chooseFile.
     */
    private fun checkFilePermission() { //检查文件权限
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ContextCompat.checkSelfPermission(
                    activity,
                    Manifest.permission.READ_EXTERNAL_STORAGE
                ) != PackageManager.PERMISSION_GRANTED
            ) {
                askingPermission = true
                requestPermissions(
                    arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE),
                    REQUEST_FILE_PERMISSION
                )
            } else {
                chooseFile()
            }
        } else {
            chooseFile()
        }
    }

    private fun checkCameraPermission() { //不仅要有相机权限，还要文件访问权限
        // Before scoped storage, the photo's folder on external storage needs write access, which
        // includes read access.
        val storage = if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) Manifest.permission.WRITE_EXTERNAL_STORAGE
        else Manifest.permission.READ_EXTERNAL_STORAGE
        // Below M, permissions come with installation, so the photo is taken at once.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ContextCompat.checkSelfPermission(
                    activity,
                    storage
                ) == PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(
                    activity, Manifest.permission.CAMERA
                ) == PackageManager.PERMISSION_GRANTED
            ) {
                takePhoto()
            } else {
                askingPermission = true
                requestPermissions(
                    arrayOf(storage, Manifest.permission.CAMERA),
                    REQUEST_CAMERA_PERMISSION
                )
            }
        } else {
            takePhoto()
        }
    }

    /**
     * Clears the flag and dismisses before acting, then resumes the action that asked: the picker
     * for REQUEST_FILE_PERMISSION, the camera for REQUEST_CAMERA_PERMISSION. Either runs only when
     * every requested permission was granted.
     */
    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        askingPermission = false
        dismiss()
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
     * Checks every result rather than stopping at the first denial, so each denied permission gets
     * its tip; for example, storage granted and CAMERA denied shows the camera tip and returns
     * false. Empty arrays return true.
     */
    private fun isAllGranted(permissions: Array<out String>, grantResults: IntArray): Boolean {
        var isAllGranted = true
        //验证是否许可权限
        for (index in grantResults.indices) {
            if (grantResults[index] != PackageManager.PERMISSION_GRANTED) {
                isAllGranted = false
                showTip(permissions[index])
            }
        }
        return isAllGranted
    }

    private fun showTip(permission: String) {
        // Both storage permissions share one message; permissions not listed show nothing.
        when (permission) {
            Manifest.permission.CAMERA -> ToastUtil.show("您拒绝了使用摄像头的权限，请到设置中修改")
            Manifest.permission.RECORD_AUDIO -> ToastUtil.show("您拒绝了录音的权限，请到设置中修改")
            Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE -> ToastUtil.show("您拒绝了文件读写的权限，请到设置中修改")
        }
    }

    fun attachActivity(activity: Activity) {
        this.activity = activity
    }

}
