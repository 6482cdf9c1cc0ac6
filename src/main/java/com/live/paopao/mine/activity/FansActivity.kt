/*
 * Shows a streamer's fans, one page at a time, for the user id passed in the intent. initData
 * reads userId and calls requestData, which encrypts the id and page number into one query and
 * fetches that page. The first response fills the header with avatar, nickname and fan count and
 * creates the adapter; later responses append rows or refresh the list. The adapter's load-more
 * callback raises page and calls requestData again, a failed request rolls page back, and tapping
 * a fan opens ConsumerDetailsActivity for that fan.
 */
package com.live.paopao.mine.activity

import android.content.Intent
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.gyf.immersionbar.ImmersionBar
import com.live.paopao.R
import com.live.paopao.friend.activity.ConsumerDetailsActivity
import com.live.paopao.glide.CircleImageTransformation
import com.live.paopao.mine.adapter.FansAdapter
import com.live.paopao.mine.bean.AuthorFansBean
import com.live.paopao.mine.bean.AuthorFansDeatilsBean
import com.live.paopao.retrofit.RetrofitHelper
import com.live.paopao.util.DESUtrl
import com.norrarel.paopao.framework.architecture.BaseActivity

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers

class FansActivity : BaseActivity(), OnItemClickListener, View.OnClickListener {
    /**
     * One-based page of the next request; load-more raises it and a failure rolls it back.
     */
    var page = 1
    /**
     * Created by the first successful response rather than in initView, so null means no page has
     * loaded yet.
     */
    var adapter: FansAdapter? = null
    private var userId: String = ""
    override fun getLayoutId(): Int {
        return R.layout.activity_fans
    }

    override fun initBar() {
        ImmersionBar.with(this)
            .init()
    }

    override fun initView() {
        val iv_back = findViewById<ImageView>(R.id.iv_back)
        iv_back.setOnClickListener(this)
        val rcy_fans_list = findViewById<RecyclerView>(R.id.rcy_fans_list)
        rcy_fans_list.layoutManager = LinearLayoutManager(context)
    }

    override fun initData() {
        // The extra is required; a missing userId throws here before any request is sent.
        userId = intent.getStringExtra("userId")!!
        requestData()
    }

    fun requestData() {
        var result = ""
        try {
            // For example, userId 42 on page 2 sends liveuid=42&pageindex=2 through the cipher.
            result = DESUtrl.encryptDESWithId("liveuid=" + userId
                + "&pageindex=" + page)
        } catch (e: Exception) {
            e.printStackTrace()
            // The request is still sent when encryption throws.
            result = ""
        }
        RetrofitHelper.getInstance().getLiveFansTeamList(result)
            .subscribeOn(Schedulers.io())
            .unsubscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(Consumer { baseBean: AuthorFansBean? ->
                if(page==1){
                    // Header fields are filled only from the first page's response.
                    Glide.with(context!!)
                        .load(baseBean?.avatar)
                        .apply(
                            RequestOptions.bitmapTransform(
                                CircleImageTransformation(
                                    context!!
                                )
                            )
                        )
                        .into(findViewById<View>(R.id.iv_head) as ImageView)
                    val tv_fans_name = findViewById<TextView>(R.id.tv_fans_name)
                    tv_fans_name.text = baseBean?.nickname
                    val tv_fans_count = findViewById<TextView>(R.id.tv_fans_count)
                    tv_fans_count.text = "粉丝  " + baseBean?.fanscount
                    val tv_nickName = findViewById<TextView>(R.id.tv_fans_name)
                    tv_nickName.text = baseBean?.nickname
                }

                if (adapter == null) {
                    // The first page's list becomes the adapter's data, so later addData calls
                    // append to it.
                    adapter = FansAdapter(R.layout.item_new_my_fans, baseBean!!.list as MutableList<AuthorFansDeatilsBean>)
                    // Each scroll to the end requests the following page.
                    adapter!!.loadMoreModule.setOnLoadMoreListener { /*页数*/
                        page++
                        requestData()
                    }
                    adapter!!.setOnItemClickListener(this)
                    val rcy_fans_list = findViewById<RecyclerView>(R.id.rcy_fans_list)
                    rcy_fans_list.adapter = adapter
                    if (baseBean.list!!.isEmpty()) {
                        adapter!!.setEmptyView(R.layout.layout_adapter_empty_view)
                    }
                } else {
                    // A page-1 response on an existing adapter replaces its rows rather than
                    // appending to them.
                    if (page == 1) adapter!!.data.clear()
                    if (baseBean!!.list!!.isEmpty()) {
                        if (page == 1) {
                            adapter!!.setEmptyView(R.layout.layout_adapter_empty_view)
                        } else {
                            // An empty later page means there are no more fans, so loading more is
                            // ended.
                            adapter!!.loadMoreModule.loadMoreEnd(true)
                        }
                    } else {
                        adapter!!.addData(baseBean.list!!)
                        // Lets the adapter fire the load-more callback again for the next page.
                        adapter!!.loadMoreModule.loadMoreComplete()
                    }
                    adapter!!.notifyDataSetChanged()
                }
            }, Consumer { e: Throwable ->
                if (adapter != null) {
                    // Undoes the increment so the next load-more retries the same page. For
                    // example, if page 2 fails, page returns to 1, and the next scroll asks for
                    // page 2 again.
                    if (page > 1) page--
                    adapter!!.loadMoreModule.loadMoreComplete()
                    adapter!!.setEmptyView(R.layout.layout_adapter_empty_view)
                }
                e.printStackTrace()
            })
    }

    override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        // Rows hold AuthorFansDeatilsBean items, so the cast picks out the tapped fan, whose id,
        // avatar and nickname go to the details screen.
        val bean: AuthorFansDeatilsBean = adapter.data[position] as AuthorFansDeatilsBean
        val intent = Intent(context, ConsumerDetailsActivity::class.java)
        intent.putExtra("touserid", bean.uid)
        intent.putExtra("touseravatar", bean.avatar)
        intent.putExtra("tousernick", bean.nickname)
        startActivity(intent)
    }

    override fun onClick(v: View?) {
        if (v == null) return
        when (v.id) {
            // The back icon simply closes this screen.
            R.id.iv_back -> finish()
            else -> {
            }
        }
    }
}
