/*
 * Shows a user's photo album in a three-column grid. initView reads the viewer's VIP flag and
 * registers with EventBus, and each FriendDetailEvent supplies the user id and gender and requests
 * the current page. Both network callbacks are turned into messages for the Handler, which appends
 * photos to photolist, creates the adapter on the first success or refreshes it later, and shows
 * the empty layout on failure. Tapping a photo opens a full preview when the VIP flag is "1";
 * otherwise it shows a VIP prompt dialog.
 */
package com.live.paopao.friend.fragment

import android.content.Intent
import android.graphics.Color
import android.os.Handler
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.live.paopao.MyApplication
import com.live.paopao.R
import com.live.paopao.bean.PhotoBean
import com.live.paopao.friend.activity.NewPreviewActivity
import com.live.paopao.friend.adapter.ConsumerDetailPhotoAdapter
import com.live.paopao.friend.event.FriendDetailEvent
import com.live.paopao.http.HttpUtil
import com.live.paopao.util.DESUtrl
import com.live.paopao.util.Logger
import com.live.paopao.util.SPUtils
import com.live.paopao.web.WebViewActivity
import com.live.paopao.widget.GridDecoration
import com.live.paopao.widget.NewUIDialog
import kotlinx.android.synthetic.main.fragment_consumer_deail_album.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class ConsumerDetailAlbumFragment : ConsumerDetailFragment() {

    /**
     * Set from the latest FriendDetailEvent and null until then.
     */
    private var userId: String? = null
    /**
     * Accumulates every loaded page; the adapter holds this same list, so appending and then
     * calling notifyDataSetChanged refreshes the grid.
     */
    val photolist = arrayListOf<PhotoBean>()
    /**
     * Next page to request, starting at 1; it advances only after a successful result.
     */
    private var pageIndex = 1
    /**
     * True when the event's gender is "1"; it stays true until an event arrives.
     */
    private var isWoman = true
    private var isVip = ""

    /**
     * Rebuilt on every showDialog call.
     */
    private lateinit var vipDialog: NewUIDialog



    companion object {
        /**
         * The request code goes in msg.what, and arg1 carries success or failure.
         */
        const val HANDLER_CODE_REQUEST_PHOTO_LIST = 100
        const val HANDLER_CODE_REQUEST_PHOTO_LIST_ARG1_SUCCESS = 1
        const val HANDLER_CODE_REQUEST_PHOTO_LIST_ARG1_FAILED = 2

    }



    /**
     * Callback results are routed through this Handler so that list and view updates run on its
     * thread rather than inside the network callback.
     */
    private val handler = Handler { msg ->
        when (msg.what) {

            HANDLER_CODE_REQUEST_PHOTO_LIST -> {
                if (msg.arg1 == HANDLER_CODE_REQUEST_PHOTO_LIST_ARG1_SUCCESS) {
                    // On the success path obj is the non-empty response body.
                    val data = msg.obj as List<PhotoBean>
                    // Photos are appended before the view check, so they are kept even when the
                    // grid's view no longer exists.
                    photolist.addAll(data)
                    if (rv_photo == null) return@Handler true
                    if (rv_photo?.adapter == null) {
                        // The adapter's flag is true only when the profile is a woman's and the
                        // viewer's stored VIP value is "1".
                        val photoAdapter = ConsumerDetailPhotoAdapter(requireActivity(), photolist,isWoman && isVip=="1")
                        rv_photo.adapter = photoAdapter
                        photoAdapter.onItemClickListener = object :ConsumerDetailPhotoAdapter.OnItemClickListener{
                            override fun onItemClick(v: View, position: Int, content: String) {
                                if(isVip=="1"){
                                    val intent = Intent(requireActivity(),NewPreviewActivity::class.java)
                                    val arrayList = arrayListOf<String>()
                                    // URLs are built in photolist order, so the clicked position
                                    // points at the same photo in the preview.
                                    for (it in photolist){
                                        arrayList.add(it.photourl)
                                    }
                                    intent.putStringArrayListExtra("path", arrayList);
                                    intent.putExtra("position", position);
                                    try {
                                        if (activity != null && !activity!!.isFinishing) {
                                            requireActivity().startActivity(intent)
                                        }
                                    } catch (e: Exception) {
                                    }

                                }else{
                                    showDialog()
                                }
                            }
                        }

                    } else {
                        rv_photo?.adapter?.notifyDataSetChanged()
                    }
                    if (data.isEmpty() && pageIndex == 1) {
                        layout_empty.visibility = View.VISIBLE
                    }
                    // For example, after page 1 succeeds, the next request asks for page 2.
                    pageIndex += 1
                }else{
                    // A failure or an empty body on any page makes the empty layout visible; ?.
                    // skips it when the view is gone.
                    layout_empty?.visibility = View.VISIBLE
                }
            }

            else -> {}
        }
        // Returning true marks every message as handled.
        true
    }

    override fun initView() {
        // Defaults to "" when nothing is stored, which counts as non-VIP.
        isVip = SPUtils[activity, "is_vip", ""] as String
        rv_photo.layoutManager = GridLayoutManager(activity, 3)
        // Every item gets offsets on all four sides.
        rv_photo.addItemDecoration(object : GridDecoration(activity, 5, Color.WHITE) {
            override fun getItemSidesIsHaveOffsets(itemPosition: Int): BooleanArray {
                return booleanArrayOf(true, true, true, true)
            }

        })
        // Events posted before this point are not received; the registration is undone in
        // onDestroy.
        EventBus.getDefault().register(this)
    }


    override fun initData() {

    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_consumer_deail_album
    }

    /**
     * Delivered on the main thread, so the request starts there.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: FriendDetailEvent) {
        userId = event.data.result.userid
        isWoman = "1" == event.data.result.gender
        // A repeated event requests the current pageIndex again, which is the next page once a
        // load has succeeded, and its photos are appended to the existing list.
        requestPhotoList(userId!!, pageIndex)
    }

    /**
     * Sends the user id and page as one parameter string encrypted by DESUtrl; if encryption
     * throws, the error is logged and the request still goes out with the initial query value.
     */
    private fun requestPhotoList(touserid: String, pageIndex: Int) {
        var query = ""
        try {
            val params = "touserid=$touserid&pageindex=$pageIndex";
            query = DESUtrl.encryptDESWithId(params)
        } catch (e: Exception) {
            Logger.e(e)
        }
        HttpUtil.getPhotoList(query, object : Callback<List<PhotoBean>> {
            override fun onFailure(call: Call<List<PhotoBean>>, t: Throwable) {
                val message = handler.obtainMessage()
                message.what = HANDLER_CODE_REQUEST_PHOTO_LIST
                message.arg1 = HANDLER_CODE_REQUEST_PHOTO_LIST_ARG1_FAILED
                handler.sendMessage(message)
            }

            override fun onResponse(call: Call<List<PhotoBean>>, response: Response<List<PhotoBean>>) {
                val list = response.body()
                // A null or empty body is reported as failure, just like a network error.
                if (list.isNullOrEmpty()) {
                    val msg = handler.obtainMessage(HANDLER_CODE_REQUEST_PHOTO_LIST)
                    msg.arg1 = HANDLER_CODE_REQUEST_PHOTO_LIST_ARG1_FAILED
                    msg.obj = list
                    handler.sendMessage(msg)
                } else {
                    val msg = handler.obtainMessage(HANDLER_CODE_REQUEST_PHOTO_LIST)
                    msg.arg1 = HANDLER_CODE_REQUEST_PHOTO_LIST_ARG1_SUCCESS
                    msg.obj = list
                    handler.sendMessage(msg)
                }
            }
        })
    }


    override fun onDestroy() {
        // Unregistering first keeps events from reaching a fragment that is being destroyed.
        EventBus.getDefault().unregister(this)
        super.onDestroy()
    }
    /**
     * The left button only closes the prompt; the right button opens MyApplication.vipUrl in a web
     * page titled "VIP" and then closes it.
     */
    fun showDialog(){
        vipDialog = NewUIDialog(requireActivity())
        vipDialog.setMessages("你还不是我们的VIP，成为VIP可以查看高清大图")
        vipDialog.setTitle("VIP专属福利")
        vipDialog.setLeftButton("我再想想") { vipDialog.dismiss() }
        vipDialog.setRightButton("成为VIP") {
            WebViewActivity.navigation(requireActivity(), "VIP", MyApplication.vipUrl, "")
            vipDialog.dismiss()
        }
            // The dialog is not shown while the activity is finishing.
            if (!requireActivity().isFinishing){
                vipDialog.show()
            }
    }
}
