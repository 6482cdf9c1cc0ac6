/*
 * Shows one photo from the user's album and lets the user delete it. initView reads the image URL
 * and photo id from the launching intent. initData loads the URL into the image view with Glide.
 * The menu icon calls delete, which encrypts the photo id into one request parameter, calls
 * delPhoto off the main thread and closes the screen once the server reports success.
 */
package com.live.paopao.mine.activity

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.bumptech.glide.Glide
import com.gyf.immersionbar.ImmersionBar
import com.live.paopao.R
import com.live.paopao.retrofit.RetrofitHelper
import com.live.paopao.util.DESUtrl
import com.live.paopao.util.ToastUtil
import com.norrarel.paopao.framework.architecture.BaseActivity

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class GalleryActivity :BaseActivity(),View.OnClickListener{
    override fun initBar() {
        ImmersionBar.with(this).statusBarDarkFont(true).init()
    }

    override fun getLayoutId(): Int {
      return R.layout.activity_gallery
    }
    /**
     * Both are filled from intent extras in initView, so initView has to run before initData loads
     * imgUrl and before delete sends photoId.
     */
    private var photoId=""
    private var imgUrl=""
    override fun initView() {
        imgUrl=intent.getStringExtra("imgUrl")
        photoId=intent.getStringExtra("photoId")
        findViewById<TextView>(R.id.tv_title).text="我的相册"
        findViewById<ImageView>(R.id.iv_menu).setImageResource(R.mipmap.icon_mail_delete)
        findViewById<ImageView>(R.id.iv_menu).visibility= View.VISIBLE
        findViewById<ImageView>(R.id.iv_back).setOnClickListener(this)
        findViewById<ImageView>(R.id.iv_menu).setOnClickListener(this)
    }

    override fun initData() {
        Glide.with(context).load(imgUrl).into(findViewById<ImageView>(R.id.image))
    }

    override fun onClick(v: View?) {
        when(v?.id){
            R.id.iv_back->{
                this.finish()
            }
            R.id.iv_menu->{
                delete()
            }
        }
    }

    private fun delete() {
        // On encryption failure the request is still sent with an empty parameter
        var mDesData = ""
        try {
            mDesData = DESUtrl.encryptDESWithId("photoid=$photoId")
        } catch (e: Exception) {
            e.printStackTrace()
        }

        // The request runs on the io scheduler and its result is delivered on the main thread,
        // where the toast and finish run.
        RetrofitHelper.getInstance()
            .delPhoto(mDesData)
            .subscribeOn(Schedulers.io())
            .unsubscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                // Only a code of "1" counts as success and closes the screen; any other code
                // leaves it open with no message, and errors are only printed.
                if(it.code=="1"){
                    ToastUtil.show("删除成功")
                    this.finish()
                }
            }, {
                it.printStackTrace()
            })

    }
}
