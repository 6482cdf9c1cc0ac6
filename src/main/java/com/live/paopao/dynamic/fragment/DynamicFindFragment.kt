/*
 * Shows a paged feed of dynamic posts in a RecyclerView. Pages are fetched through RetrofitHelper
 * with a DES-encrypted page parameter and handled on the main thread. requestData builds and wires
 * the adapter on the first response and fills it on later ones, while pull-to-refresh and the
 * adapter's load-more callback set pageIndex before calling it again. A per-day boolean stored in
 * SPUtils and mirrored in show decides whether a type "5" row built from dynamicuserinfo is put
 * into the first page, or, when that info has three or more images, whether postDynamic downloads
 * them and postData uploads them as a new post. Clicks inside rows go to liking, image preview,
 * profiles, comments, the menu, chat or dismissing the composed row.
 */
package com.live.paopao.dynamic.fragment

import android.annotation.SuppressLint
import android.content.Intent
import android.text.TextUtils
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemChildClickListener
import com.chad.library.adapter.base.listener.OnLoadMoreListener
import com.live.paopao.MyApplication
import com.live.paopao.R
import com.live.paopao.bean.General
import com.live.paopao.chat.ui.ChatActivity
import com.live.paopao.dynamic.adapter.DynamicFindAdapter
import com.live.paopao.dynamic.bean.ListItem
import com.live.paopao.friend.activity.ConsumerDetailsActivity
import com.live.paopao.friend.activity.NewPreviewActivity
import com.live.paopao.http.HttpUtil
import com.live.paopao.lives.activity.UserLiveActivity
import com.live.paopao.mine.activity.PersonalInfoActivity
import com.live.paopao.retrofit.RetrofitHelper
import com.live.paopao.util.DESUtrl
import com.live.paopao.util.DoubleClickUtils
import com.live.paopao.util.SPUtils
import com.live.paopao.util.TimeUtil
import com.live.paopao.util.ToastUtil
import com.norrarel.paopao.framework.architecture.BaseFragment
import com.norrarel.paopao.framework.utils.DisplayUtil
import com.tencent.imsdk.TIMConversationType
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers
import java.io.File
import kotlinx.android.synthetic.main.fragment_find_dynamic.*
import okhttp3.MediaType
import okhttp3.RequestBody
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class DynamicFindFragment : BaseFragment(), OnItemChildClickListener {

    /**
     * Image files downloaded by postDynamic; postData reads them in order to build the img1..imgN
     * parts, so postDynamic clears the list before each run.
     */
    private var fileList: MutableList<File> = mutableListOf()
    /**
     * Mirrors the SPUtils entry keyed by today's date: false once the composed row is closed or an
     * upload starts, set back to true when an upload fails.
     */
    var show = true
    private var adapter: DynamicFindAdapter? = null
    /**
     * 1-based page sent with each request; 1 means the list is rebuilt, higher values append.
     */
    var pageIndex = 1

    override fun getLayoutId(): Int {
        return R.layout.fragment_find_dynamic
    }

    override fun initView() {

    }

    override fun initData() {
        // The key is the current day and the default is true, so a new day with no stored entry
        // offers the composed row again.
        show = SPUtils.get(MyApplication.getContext(), TimeUtil.getCurrentDay(), true) as Boolean
        rcy_find_dynamic.layoutManager = LinearLayoutManager(activity)
        // A refresh goes back to page 1; the pageIndex == 1 branch of the response then clears the
        // adapter before new rows are added.
        refresh_layout.setOnRefreshListener {
            pageIndex = 1
            requestData()
        }
        // Further pages are requested only through the adapter's load-more module.
        refresh_layout.setEnableAutoLoadMore(false)
        requestData()
    }

    @SuppressLint("CheckResult")
    fun requestData() {
        var param = ""
        try {
            // If encryption throws, param stays empty and the request is still sent.
            param = DESUtrl.encryptDESWithId("pageIndex=$pageIndex")
        } catch (e: Exception) {
            e.printStackTrace()
        }

        RetrofitHelper.getInstance().getFindList(param)
            .subscribeOn(Schedulers.io())
            .unsubscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(Consumer {
                // Stops the refresh indicator whether or not the payload is usable.
                refresh_layout.finishRefresh()
                try {
                    if (it != null && it.list != null) {
                        val list = it.list as MutableList<ListItem>
                        val dynamicuserinfo = it.dynamicuserinfo
                        // The first usable response creates and wires the adapter; every later
                        // response takes the else branch.
                        if (adapter == null) {
                            // The composed row is offered only when issend is "0" and the day flag
                            // is still true.
                            if (dynamicuserinfo != null && dynamicuserinfo.issend == "0" && show) {
                                val listItem = ListItem(
                                    "", "", dynamicuserinfo.avatar, "5",
                                    dynamicuserinfo.dubai, dynamicuserinfo.imglist, "", "", "", "", null, "",
                                    "", 0, "", "", dynamicuserinfo.nickname, "", "", "", ""
                                )
                                // Gives the size check below a non-null list to work on.
                                if (dynamicuserinfo.imglist == null) {
                                    dynamicuserinfo.imglist = mutableListOf()
                                }
                                // Three or more images start an upload instead of showing the row;
                                // fewer images put the row into the page.
                                if (dynamicuserinfo.imglist!!.size >= 3) {
                                    postDynamic(listItem)
                                } else {
                                    // Example: a page of 12 items gets the row at index 9, the
                                    // tenth position; a page of 10 or fewer gets it appended at
                                    // the end.
                                    if (list != null && list.size > 10) {
                                        list.add(9, listItem)
                                    } else {
                                        list.add(listItem)
                                    }
                                }
                            }
                            adapter = DynamicFindAdapter(list)
                            // Each load-more advances pageIndex first; the error consumer steps it
                            // back if the request fails.
                            adapter!!.loadMoreModule.setOnLoadMoreListener(object : OnLoadMoreListener {
                                override fun onLoadMore() {
                                    pageIndex++
                                    requestData()
                                }
                            })
                            rcy_find_dynamic.adapter = adapter
                            adapter!!.setOnItemChildClickListener(this@DynamicFindFragment)
                            // Only taps on these view ids reach onItemChildClick.
                            adapter!!.addChildClickViewIds(
                                R.id.ll_dynamic_assist,
                                R.id.ll_dynamic_comment,
                                R.id.ll_dynamic_like,
                                R.id.iv_phone,
                                R.id.iv_dynamic_menu,
                                R.id.tv_nickname,
                                R.id.iv_avater,
                                R.id.iv_close
                            )
                        } else {
                            // Ends the pending load-more state before the new page is applied.
                            adapter!!.loadMoreModule.loadMoreComplete()
                            // On page 1 the old rows are cleared, then the composed-row logic runs
                            // as on first load before the page is added below.
                            if (pageIndex == 1) {
                                adapter!!.data.clear()
                                adapter!!.notifyDataSetChanged()
                                if (dynamicuserinfo != null && dynamicuserinfo.issend == "0" && show) {
                                    val listItem = ListItem(
                                        "", "", dynamicuserinfo.avatar, "5",
                                        dynamicuserinfo.dubai, dynamicuserinfo.imglist, "", "", "", "", null,
                                        "", "", 0, "", "", dynamicuserinfo.nickname, "", "", "", ""
                                    )
                                    if (dynamicuserinfo.imglist == null) {
                                        dynamicuserinfo.imglist = mutableListOf()
                                    }
                                    if (dynamicuserinfo.imglist!!.size >= 3) {
                                        postDynamic(listItem)
                                    } else {
                                        if (list != null && list.size > 10) {
                                            list.add(9, listItem)
                                        } else {
                                            list.add(listItem)
                                        }
                                    }
                                }
                            }
                            // An empty page is treated as the end of the data, so the load-more
                            // module stops asking for more.
                            if (list == null || list.isEmpty()) {
                                adapter!!.loadMoreModule.loadMoreEnd(true)
                            } else {
                                adapter!!.addData(list)
                            }
                        }
                    } else {
                        // Reached when the payload or its list is null.
                        ToastUtil.show("获取动态失败!")
                    }

                } catch (e: Exception) {
                    e.printStackTrace()
                }

            }, Consumer {
                // Error path: the refresh indicator is stopped here too.
                refresh_layout.finishRefresh()
                // Undoes the increment made by load-more so the next attempt asks for the same
                // page again; a failed page 1 leaves the page number as it is.
                if (pageIndex > 1) {
                    pageIndex--
                    adapter?.loadMoreModule?.loadMoreFail()
                }
                it.printStackTrace()
                ToastUtil.show("获取动态失败!")
            })

    }

    @SuppressLint("CheckResult")
    fun postDynamic(item: ListItem) {
        // Starts each upload attempt from an empty set of files.
        fileList.clear()
        // Reached only after the caller has seen at least three entries in imglist.
        Observable.fromIterable(item.imglist!!)
            .map {
                // Glide's submit(...).get() blocks until the 60dp download finishes, which is why
                // this map runs on the io scheduler.
                Glide.with(requireActivity()).downloadOnly().load(it)
                    .submit(DisplayUtil.dp2px(requireActivity(), 60f), DisplayUtil.dp2px(requireActivity(), 60f))
                    .get()
            }
            .subscribeOn(Schedulers.io())
            .observeOn(Schedulers.newThread())
            .subscribe(Consumer {
                // postData fires once, when the third file arrives, so only the files collected by
                // then go into the upload.
                fileList.add(it)
                if (fileList.size == 3) {
                    postData(item.title)
                }
            }, Consumer {
            })
    }

    override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        // position indexes the adapter's current data, which includes the composed row when it is
        // shown.
        val item: ListItem = adapter.data[position] as ListItem
        when (view.id) {
            R.id.ll_dynamic_assist
            -> {
                // Drops rapid repeat taps so a like request is not sent twice.
                if (DoubleClickUtils.isFastClick()) {
                    return
                }
                likeDynamic(item, position)
            }
            R.id.iv_phone -> {
                val intent = Intent(requireActivity(), NewPreviewActivity::class.java)
                // Sends every image of the post, together with the row position.
                intent.putStringArrayListExtra("path", item.imglist as ArrayList<String?>?)
                intent.putExtra("position", position)
                startActivity(intent)
            }
            R.id.tv_nickname ->{
                // Users without a room id open the details screen; otherwise their live room
                // opens.
                if(TextUtils.isEmpty(item.roomid)) {
                    val intent = Intent(context, ConsumerDetailsActivity::class.java)
                    intent.putExtra("touserid", item.uid)
                    requireActivity().startActivity(intent)
                }else{
                    UserLiveActivity.launch(requireActivity(),item.uid,item.roomid)
                }
            }
            R.id.ll_dynamic_comment -> {
                val dynamicCommentDialogFragment = DynamicCommentDialogFragment(item.id)
                // Passes the current comment count to the dialog.
                dynamicCommentDialogFragment.count = item.commentcount
                dynamicCommentDialogFragment.show(requireActivity().supportFragmentManager, "dynamicCommentDialogFragment")
            }
            R.id.iv_dynamic_menu -> {
                val dynamicMenuDialogFragment = DynamicMenuDialogFragment(item.id, item.uid)
                // After the menu's shield callback the feed reloads from page 1.
                dynamicMenuDialogFragment.setShieldCallBack {
                    pageIndex = 1
                    requestData()
                }
                dynamicMenuDialogFragment.show(requireActivity().supportFragmentManager, "dynamicMenuDialogFragment")
            }
            R.id.iv_avater -> {
                startActivity(Intent(requireActivity(),PersonalInfoActivity::class.java))
            }
            R.id.iv_close -> {
                // Closing the composed row hides it for the rest of the day, and that choice is
                // stored.
                show = false
                SPUtils.put(MyApplication.getContext(), TimeUtil.getCurrentDay(), false)
                (adapter.data as MutableList<ListItem>).remove(item)
                adapter.notifyDataSetChanged()
            }
            R.id.ll_dynamic_like -> {
                // Opens a one-to-one chat with the post's author.
                ChatActivity.navToChat(
                    requireActivity(),
                    item.uid,
                    TIMConversationType.C2C,
                    item.nickname,
                    item.avatar
                )
            }
        }
    }

    @SuppressLint("CheckResult")
    private fun likeDynamic(item: ListItem, position: Int) {
        // islike is read before the request; 0 means the tap adds a like, any other value removes
        // one.
        val type = item.islike
        var param = ""
        try {
            // An encryption failure leaves param empty and the request is still sent.
            param = DESUtrl.encryptDESWithId("id=${item.id}&type=$type")
        } catch (e: Exception) {
            e.printStackTrace()
        }
        RetrofitHelper.getInstance().likeDynamic(param)
            .subscribeOn(Schedulers.io())
            .unsubscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(Consumer {
                // Only code "1" counts as success; every other reply leaves the row unchanged.
                if (it.code == "1") {
                    val adapterItem = adapter!!.data[position]
                    // Example: islike 0 with likecount "7" becomes islike 1 with likecount "8";
                    // islike 1 with "8" goes back to 0 with "7".
                    adapterItem.islike = if (adapterItem.islike == 1) 0 else 1
                    if (type == 0) {
                        item.likecount = "${item.likecount.toInt() + 1}"
                    } else {
                        item.likecount = "${item.likecount.toInt() - 1}"
                    }
                    // Redraws only the row that was tapped.
                    adapter!!.notifyItemChanged(position)
                }
            }, Consumer {
                it.printStackTrace()
            })
    }

    /**
     * type=3  上传动态
     * title    string  动态标题
     * img1..imgN	file	图片
     */
    private fun postData(title: String) {
        // Once the day flag is false, further calls do nothing, so there is at most one upload
        // while the flag stays cleared.
        if (!show) return

        // The flag is cleared and saved before the request is sent; the failure paths below
        // restore it.
        show = false
        SPUtils.put(MyApplication.getContext(), TimeUtil.getCurrentDay(), false)
        var param = ""
        try {
            // type=3 is the post-upload action, as the doc comment above states.
            param = DESUtrl.encryptDESWithId("type=3&title=$title")
        } catch (e: Exception) {
            e.printStackTrace()
        }

        val map = HashMap<String, RequestBody>()
        // The encrypted parameter travels as its own multipart part next to the images.
        map.put("param", RequestBody.create(MediaType.parse("text/param"), param))
        val size = fileList.size
        // Part names are 1-based: three files become img1, img2 and img3.
        for (index in 1..size) {
            val file = fileList.get(index - 1)
            if (file != null) {
                val requestBody = RequestBody.create(MediaType.parse("image/jpg"), file)
                // The key adds a filename to the part's Content-Disposition header, which Retrofit
                // builds from the map key.
                map.put("img" + index + "\"; filename=\"" + file.name, requestBody)
            }
        }
        HttpUtil.addDynamic(map, object : Callback<General> {
            override fun onResponse(call: Call<General>, response: Response<General>) {

                try {
                    // On success the feed is refreshed; the flag stays false, so the composed row
                    // is not offered again today.
                    if (response.body()!!.code != null && response.body()!!.code == "1") {
                        ToastUtil.showBlackToast("发布成功，审核通过后展示")
                        refresh_layout.autoRefresh()
                    } else {
                        // Any other reply code restores the flag so the row or the upload can be
                        // offered again.
                        show = true
                        SPUtils.put(MyApplication.getContext(), TimeUtil.getCurrentDay(), true)
                    }
                } catch (e: java.lang.Exception) {
                    // A null body throws here and is handled the same way as a rejected upload.
                    show = true
                    SPUtils.put(MyApplication.getContext(), TimeUtil.getCurrentDay(), true)
                }
            }

            override fun onFailure(call: Call<General>, t: Throwable) {
                // Network failure shows a toast and restores the day flag so the upload can happen
                // again.
                ToastUtil.show("网络异常,发布失败!")
                show = true
                SPUtils.put(MyApplication.getContext(), TimeUtil.getCurrentDay(), true)
            }
        })
    }
}
