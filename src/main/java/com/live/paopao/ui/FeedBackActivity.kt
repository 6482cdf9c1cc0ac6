/*
 * Shows a feedback form with a text body, a contact field and a three-column grid holding up to
 * three picked images, and posts them together as one multipart request. The adapter renders
 * fileLists directly: a trailing PhotoFile with no file is the add slot, the picker callback and
 * the delete handler grow and shrink that list, and isOver records when the slot was dropped at
 * the limit. On submit, the two text fields are joined into a query-style string, encrypted, and
 * sent as the param part beside one img part per chosen file. A reply with code "1" closes the
 * screen; any other reply, an empty body or a transport failure only shows a toast.
 */
package com.live.paopao.ui

import android.content.Intent
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemChildClickListener
import com.gyf.immersionbar.ImmersionBar
import com.live.paopao.R
import com.live.paopao.bean.General
import com.live.paopao.interfaces.GitHubService
import com.live.paopao.mine.adapter.ReportPhotoAdapter
import com.live.paopao.mine.bean.PhotoFile
import com.live.paopao.mine.fragment.ImageChooseDialogFragment
import com.live.paopao.retrofit.RetrofitHelper
import com.live.paopao.util.DESUtrl
import com.live.paopao.util.ToastUtil
import com.norrarel.paopao.framework.architecture.BaseActivity
import java.util.HashMap
import kotlinx.android.synthetic.main.activity_feed_back.*
import okhttp3.MediaType
import okhttp3.RequestBody
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class FeedBackActivity : BaseActivity(), View.OnClickListener, OnItemChildClickListener {
    /**
     * Shared with the adapter, so every change here is followed by notifyDataSetChanged; it starts
     * with one empty entry so the grid opens showing only the add slot.
     */
    private val fileLists: MutableList<PhotoFile> = mutableListOf(PhotoFile())
    /**
     * True only when the third image filled the last slot and no new add slot was appended; the
     * delete path uses it to restore one.
     */
    private var isOver = false
    private val imageChooseDialogFragment = ImageChooseDialogFragment()
    private lateinit var photoAdapter: ReportPhotoAdapter

    override fun getLayoutId(): Int {
        return R.layout.activity_feed_back
    }

    override fun initData() {

    }

    override fun initBar() {
        ImmersionBar.with(this).statusBarDarkFont(true).init()

        tv_editor_title.text = "意见反馈"
        tv_editor_confirm.text = "提交"

    }

    override fun initView() {
        rcy_photo.layoutManager = GridLayoutManager(getContext(), 3)
        photoAdapter = ReportPhotoAdapter(R.layout.item_post_report_photo, fileLists)
        photoAdapter.addChildClickViewIds(R.id.iv_add_photo_or_video, R.id.iv_delete_photo_or_video)
        photoAdapter.setOnItemChildClickListener(this)
        rcy_photo.adapter = photoAdapter
        tv_editor_confirm.setOnClickListener(this)
        tv_editor_back.setOnClickListener(this)
    }

    /**
     * 提交反馈信息
     */
    private fun postSuggest() {

        // 列表里总有一个添加按钮占位项，只看是否选了图片
        if (fileLists.none { it.file != null }) {
            ToastUtil.show("为了方便解决问题，请上传图片")
            return
        }
        val content = et_content.text.toString()
        val contact = et_contract.text.toString()

        val requestService = RetrofitHelper.getRetrofitBuild().create(GitHubService::class.java)
        val params: MutableMap<String, RequestBody> = HashMap()
            var param = ""
            try {
                // If encryption throws, param stays empty and the request still goes out with an
                // empty param part.
                param = DESUtrl.encryptDESWithId("&content=$content&contact=$contact")
            } catch (e: Exception) {
                e.printStackTrace()
            }

            params["param"] = RequestBody.create(MediaType.parse("text/plain"), param)
            for (photo in fileLists) {
                if (photo.file != null) {
                    val requestFile =
                        RequestBody.create(MediaType.parse("image/jpg"), photo.file!!)
                    // The quotes in the key close the part name and add a filename when the key is
                    // placed in a quoted part header; two files with the same name share a key, so
                    // the later one replaces the earlier.
                    params["img\"; filename=\"" + photo.file!!.name + ""] = requestFile
                }
            }
        requestService.postSuggestImg(params)
            .enqueue(object : Callback<General> {

                override fun onResponse(call: Call<General>, response: Response<General>) {
                    val body = response.body()
                    if (body == null) {
                        ToastUtil.show("网络异常")
                        return
                    }
                    if ("1" == body.code) {
                        ToastUtil.show(body.msg + "")
                        finish()
                    } else {
                        ToastUtil.show(body.msg + "")
                    }

                }

                override fun onFailure(call: Call<General>, t: Throwable) {
                    ToastUtil.show("网络异常")
                }

            })
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.tv_editor_back -> finish()
            R.id.tv_editor_confirm -> postSuggest()
        }
    }

    override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        when (view.id) {
            R.id.iv_add_photo_or_video -> {
                imageChooseDialogFragment.setData { file ->
                    fileLists[position].file = file
                    if (fileLists.size < 3) {
                        fileLists.add(PhotoFile())
                    } else {
                        isOver = true
                    }
                    adapter.notifyDataSetChanged()
                }
                imageChooseDialogFragment.attachActivity(this)
                imageChooseDialogFragment.show(this.supportFragmentManager, "imageChooseDialogFragment")

            }
            R.id.iv_delete_photo_or_video -> {
                fileLists.removeAt(position)
                // From [A, B, C], deleting B leaves [A, C]; isOver puts back the add slot, giving
                // [A, C, slot], and is cleared so later deletes do not add another.
                if (isOver) {
                    isOver = false
                    fileLists.add(PhotoFile())
                }
                adapter.notifyDataSetChanged()
            }
        }

    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Forwarded because the picker's result is delivered to this activity and the dialog
        // fragment needs it to finish the pick.
        imageChooseDialogFragment.onActivityResult(requestCode, resultCode, data)
    }
}
