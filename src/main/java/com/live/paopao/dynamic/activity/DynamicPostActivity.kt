/*
 * A screen for posting a short text with up to nine pictures. The photo list always holds a
 * trailing empty PhotoFile slot that acts as the add button until the limit is reached; picking an
 * image from ImageChooseDialogFragment fills that slot. initData sets up the adapter and starts a
 * repeating background check whose result, kept in preHighLight, switches the confirm button's
 * look and decides whether a post is allowed. On confirm, postData encrypts the type and text into
 * one field, adds the chosen files as multipart parts and sends them through HttpUtil.addDynamic,
 * closing the screen when the server returns code "1". onDestroy disposes the repeating check.
 */
package com.live.paopao.dynamic.activity

import android.app.ProgressDialog
import android.content.Intent
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemChildClickListener
import com.gyf.immersionbar.ImmersionBar
import com.live.paopao.R
import com.live.paopao.bean.General
import com.live.paopao.dynamic.adapter.DynamicPostAdapter
import com.live.paopao.http.HttpUtil
import com.live.paopao.mine.bean.PhotoFile
import com.live.paopao.mine.fragment.ImageChooseDialogFragment
import com.live.paopao.util.DESUtrl
import com.live.paopao.util.ToastUtil
import com.norrarel.paopao.framework.architecture.BaseActivity
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import java.util.HashMap
import kotlinx.android.synthetic.main.activity_post_dynamic.*
import okhttp3.MediaType
import okhttp3.RequestBody
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class DynamicPostActivity : BaseActivity(), View.OnClickListener, OnItemChildClickListener {
    /**
     * The list starts with one blank entry, so the grid shows a single add cell.
     */
    private val list = mutableListOf(PhotoFile())

    private val imageChooseDialogFragment = ImageChooseDialogFragment()

    /**
     * The length is shown against 50; for example, 12 typed characters show "12/50".
     */
    private var textSize: Int = 0

    /**
     * Holds the last highlight value. It is compared so the background is only reset on a change,
     * and onClick reads it to allow posting.
     */
    private var preHighLight = false

    private lateinit var highLight: Disposable

    private lateinit var adapter: DynamicPostAdapter

    /**
     * True once the ninth slot holds a file and no blank add slot was appended.
     */
    private var isOver = false

    private var progress: ProgressDialog? = null

    /**
     * "0" means text only and "2" means with pictures. It goes into the encrypted param and
     * decides how many list entries postData walks.
     */
    private var type = "0"

    override fun initBar() {
        ImmersionBar.with(this)
            .statusBarDarkFont(true)
            .init()
        iv_back.setOnClickListener(this)
    }

    override fun initView() {
        rcy_photo.layoutManager = GridLayoutManager(getContext(), 3)
        et_content.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                textSize = s.toString().length
                tv_tip.text = "$textSize/50"
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
        })
        tv_confirm.setOnClickListener(this)
    }

    override fun getLayoutId() = R.layout.activity_post_dynamic
    private fun initListener() {
        // repeat() resubscribes as soon as each single-item pass completes, so the check runs
        // again and again on new threads until highLight is disposed.
        highLight = Observable
            .just(1)
            .subscribeOn(Schedulers.newThread())
            .map {
                val hasFile: Boolean = list.size > 1 || (list.size == 1 && list[0].file != null)
                if (!hasFile) {
                    if (et_content.text.toString().isNotEmpty()) {
                        true
                    } else {
                        false
                    }
                } else {
                    if (et_content.text.toString().isNotEmpty()) {
                        true
                    } else {
                        false
                    }
                }
            }
            .observeOn(AndroidSchedulers.mainThread())
            .repeat()
            .subscribe {
                // Only touches the button when the state flips, so the endless stream does not
                // reset the background on every pass.
                if (it != preHighLight) {
                    preHighLight = it
                    tv_confirm.setBackgroundResource(
                        if (it)   R.drawable.shape_send_dynamic_comment_send
                        else  R.drawable.shape_send_dynamic_comment_normal
                    )
                }
            }
    }

    override fun initData() {
        imageChooseDialogFragment.attachActivity(this)
        // Keeps a repeated initData call from replacing the adapter bound to the list.
        if (!::adapter.isInitialized) {
            adapter = DynamicPostAdapter(R.layout.item_post_dynamic_photo, list)
            adapter.addChildClickViewIds(R.id.iv_add_photo_or_video, R.id.iv_close)
            adapter.setOnItemChildClickListener(this)
            rcy_photo.adapter = adapter
        }
        // highLight is lateinit and onDestroy reads it, so initData must have run before the
        // activity is destroyed.
        initListener()
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.iv_back -> {
                finish()
            }
            R.id.tv_confirm -> {
                if (preHighLight) {
                    // Example: one picture gives [file, blank], size 2, so the type is "2". No
                    // picture gives [blank], size 1, so the type is "0".
                    type = if (list.size > 1 && list[0].file != null) {
                        "2"
                    } else {
                        "0"
                    }
                    postData()
                }
            }
        }
    }

    override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        when (view.id) {
            R.id.iv_add_photo_or_video -> {
                //加号
                imageChooseDialogFragment.setData {
                    // Fills the tapped slot and appends a new blank while the list is under nine.
                    // With eight entries, filling the eighth adds a ninth blank; filling that
                    // ninth one sets isOver instead.
                    list[position].file = it
                    if (list.size < 9) {
                        list.add( PhotoFile())
                    } else {
                        isOver = true
                    }
                    adapter.notifyDataSetChanged()
                }
                // Attaches again before every show, not only in initData.
                imageChooseDialogFragment.attachActivity(this)
                imageChooseDialogFragment.show(
                    supportFragmentManager,
                    "imageChooseDialogFragment"
                )
            }
            R.id.iv_close -> {
                // If the list was full (nine files, no blank), removing one re-adds the blank add
                // slot. For example, nine files become eight files plus a blank.
                list.removeAt(position)
                if (isOver) {
                    isOver = false
                    list.add(PhotoFile())
                }
                adapter.notifyDataSetChanged()
            }
        }
    }

    /**
     * 发布动态
     */
    private fun postData() {
        showProgress()
        var param = ""
        try {
            // If encryption throws, param keeps its initial value and the request is still sent.
            param = DESUtrl.encryptDESWithId("type=$type&title=${et_content.text}")
        } catch (e: Exception) {
            e.printStackTrace()
        }
        val params = HashMap<String, RequestBody>()
        params["param"] = RequestBody.create(MediaType.parse("text/param"), param)
        // For type "2" the loop covers the whole list, including the trailing blank, whose null
        // file is skipped by let.
        val size = if (type == "0") {
            0
        } else {
            list.size
        }

        for (i in 1..size) {
            val file = list[i - 1].file
            file?.let {
                params["img" + i + "\"; filename=\"" + it.name] =
                    RequestBody.create(MediaType.parse("image/jpg"), it)
            }
        }
        HttpUtil.addDynamic(params, object : Callback<General> {
            override fun onFailure(call: Call<General>, t: Throwable) {
                ToastUtil.show("网络异常,发布失败!")
                // The progress dialog is dismissed on both the failure and the response path.
                progress?.let {
                    it.dismiss()
                }
            }

            override fun onResponse(call: Call<General>, response: Response<General>) {
                progress?.let {
                    it.dismiss()
                }
                val body = response.body()
                if (body != null && body.code != null) {
                    // Only code "1" counts as success. Any other code, or a missing body or code,
                    // shows the HTTP reason phrase from response.message().
                    if (body.code == "1") {
                        ToastUtil.show("发布成功!")
                        finish()
                    } else {
                        ToastUtil.show(response.message())
                    }
                } else {
                    ToastUtil.show(response.message())
                }
            }
        })
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Forwards every activity result to the chooser fragment so it can receive results
        // delivered to this activity.
        imageChooseDialogFragment.onActivityResult(requestCode, resultCode, data)
    }

    private fun showProgress() {
        // A new ProgressDialog is created on every post, and any exception from show is printed
        // rather than thrown.
        progress = ProgressDialog(this)
        progress!!.setMessage("正在拼命上传中...")
        progress!!.setProgressStyle(ProgressDialog.STYLE_SPINNER)
        progress!!.setCancelable(false)
        try {
            progress!!.show()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Stops the endless highlight loop so it does not keep running after the screen is gone.
        if (!highLight.isDisposed) {
            highLight.dispose()
        }
    }
}
