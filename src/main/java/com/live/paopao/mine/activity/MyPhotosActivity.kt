/*
 * Shows the user's photos in a two-column grid and lets them upload new ones. Each onResume
 * refetches the list through RetrofitHelper's RxJava call and replaces the adapter's data. The
 * upload button opens an image-picker dialog fragment, which is created once. Its callback passes
 * the chosen File to requestPhotos, which builds a multipart map, shows a progress dialog and
 * posts it; a success code triggers another fetch. Activity results are forwarded to the picker,
 * and tapping a photo opens GalleryActivity with its url and id.
 */
package com.live.paopao.mine.activity

import android.app.Dialog
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.GridLayoutManager

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.gyf.immersionbar.ImmersionBar
import com.live.paopao.R
import com.live.paopao.bean.MyPhoto
import com.live.paopao.bean.UploadPhotos
import com.live.paopao.interfaces.GitHubService
import com.live.paopao.mine.adapter.MyPhotosAdapter
import com.live.paopao.mine.fragment.ImageChooseDialogFragment
import com.live.paopao.retrofit.RetrofitHelper
import com.live.paopao.util.DESUtrl
import com.live.paopao.util.ToastUtil
import com.live.paopao.widget.CustomProgress
import com.norrarel.paopao.framework.architecture.BaseActivity

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import java.io.File
import java.util.HashMap

import kotlinx.android.synthetic.main.activity_my_photos.*

import okhttp3.MediaType
import okhttp3.RequestBody

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class MyPhotosActivity : BaseActivity(), View.OnClickListener, OnItemClickListener {
    private lateinit var imageChooseDialogFragment: ImageChooseDialogFragment
    /**
     * Given to the adapter at construction; later refreshes go through myAdapter.data instead of
     * this field.
     */
    private val list = ArrayList<MyPhoto>()
    private lateinit var myAdapter: MyPhotosAdapter
    /**
     * Assigned by showUploadDialog at the start of each upload and dismissed by that upload's
     * callbacks.
     */
    private lateinit var dialog: Dialog

    override fun getLayoutId(): Int {
        return R.layout.activity_my_photos
    }

    override fun initBar() {
        ImmersionBar.with(this).statusBarDarkFont(true).init()
    }

    override fun initView() {
        tv_title.text = "我的相册"
        tv_confirm.text = "上传"

        rv_content.layoutManager = GridLayoutManager(context, 2)
        myAdapter = MyPhotosAdapter(R.layout.item_my_photos, list)
        rv_content.adapter = myAdapter
        // Inflated with no parent and handed to the adapter, which shows it while the data is
        // empty.
        val inflate = LayoutInflater.from(this).inflate(R.layout.layout_adapter_empty_view, null)
        inflate.findViewById<TextView>(R.id.tv_content).setText("上传三张照片，被搭讪的几率提高3倍哦")
        myAdapter.setEmptyView(inflate)
        myAdapter.setOnItemClickListener(this);
        iv_back.setOnClickListener(this)
        tv_confirm.setOnClickListener(this)
    }

    override fun initData() {
    }

    /**
     * Refetching here reloads the grid on first display and again whenever the user comes back,
     * e.g. from GalleryActivity or the picker.
     */
    override fun onResume() {
        super.onResume()
        getMyPhotos()
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.iv_back -> onBackPressed()
            R.id.tv_confirm -> showSelectPictureMenu()
        }
    }

    /**
     * Both the hardware back key and iv_back pass through here, so the caller always gets result
     * code 1024 with an empty Intent.
     */
    override fun onBackPressed() {
        setResult(1024, Intent())
        super.onBackPressed()
        finish()
    }

    private fun showSelectPictureMenu() {
        // Creation and wiring happen only on the first tap; later taps reuse the same instance and
        // its setData callback.
        if (!::imageChooseDialogFragment.isInitialized) {
            imageChooseDialogFragment = ImageChooseDialogFragment()
            imageChooseDialogFragment.attachActivity(this)
            imageChooseDialogFragment.setData {
                    file -> requestPhotos(file)
            }
        }
        imageChooseDialogFragment.show(supportFragmentManager, "imageChooseDialogFragment")
    }

    internal fun getMyPhotos() {
        var inStr = ""
        try {
            // If encryption throws, the request still goes out with the initial value of inStr.
            inStr = DESUtrl.encryptDESWithId("")
        } catch (e: Exception) {
            e.printStackTrace()
        }
        // The fetch runs on the IO scheduler and the result arrives on the main thread. Clearing
        // before addAll replaces the list, so repeated onResume calls don't duplicate entries.
        // Errors are only printed and the current list stays.
        RetrofitHelper.getInstance().getMyPhotoList(inStr).subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ myPhotos ->
                    myAdapter.data.clear()
                    myAdapter.data.addAll(myPhotos)
                    myAdapter.notifyDataSetChanged()
                }, {
                    it.printStackTrace()
                })
    }

    fun requestPhotos(mFile: File) {
        showUploadDialog()
        var mid = ""
        try {
            mid = DESUtrl.encryptDESWithId("")
        } catch (e: Exception) {
            e.printStackTrace()
        }
        // The encrypted id travels as the "param" part in plain text, next to the photo part.
        val midbody = RequestBody.create(MediaType.parse("text/plain"), mid)
        val maps = HashMap<String, RequestBody>()
        maps["param"] = midbody

        val fileBody = RequestBody.create(MediaType.parse("image/jpg"), mFile)
        // The part name also carries the file name of the multipart entry
        maps["photo\"; filename=\"" + mFile.name] = fileBody
        val thread = Thread(Runnable {
            val retrofit = RetrofitHelper.getRetrofitBuild()
            val request = retrofit.create(GitHubService::class.java)
            request.postUploadPhotos(maps).enqueue(object : Callback<UploadPhotos> {
                override fun onResponse(call: Call<UploadPhotos>, response: Response<UploadPhotos>) {
                    // Success only when the body's code equals "1"; a null body falls to the else
                    // branch.
                    if ("1" == response.body()?.code) {
                        getMyPhotos()
                        ToastUtil.show("上传成功")
                    } else {
                        ToastUtil.show(response.body()?.msg)
                    }
                    // Dismissed in both branches and in onFailure, so the progress dialog closes
                    // whatever the outcome.
                    dialog.dismiss()
                }
                override fun onFailure(call: Call<UploadPhotos>, t: Throwable) {
                    ToastUtil.show("网络异常")
                    dialog.dismiss()
                }
            })
        })
        thread.start()
    }

    private fun showUploadDialog() {
        dialog = CustomProgress.show(this, "正在上传", true, null)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Forwarded so the picker fragment receives the results of the pickers it launched.
        imageChooseDialogFragment.onActivityResult(requestCode, resultCode, data)
    }

    override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        // position indexes myAdapter.data, the same list the grid is drawn from.
        val imgUrl = myAdapter.data.get(position).photourl
        val photoId = myAdapter.data.get(position).photoid
        var intent = Intent(this, GalleryActivity::class.java)
        intent.putExtra("imgUrl", imgUrl)
        intent.putExtra("photoId", photoId)
        startActivity(intent)
    }
}
