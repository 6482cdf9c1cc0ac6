/*
 * Loads the current user's guard list page by page from the server and shows it in a RecyclerView.
 * Tapping an entry opens that user's detail screen. initData reads the user id from preferences
 * before the first request. Each request sends DES-encrypted query parameters and delivers its
 * result on the main thread. The first successful response creates and attaches the adapter. Later
 * responses append rows, or show the empty view or end load-more. Pending requests are cleared in
 * onDestroyView so their callbacks no longer touch a destroyed view.
 */
package com.live.paopao.mine.fragment

import android.content.Intent
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.live.paopao.R
import com.live.paopao.friend.activity.ConsumerDetailsActivity
import com.live.paopao.mine.adapter.GuardAdapter
import com.live.paopao.mine.bean.GuardBean
import com.live.paopao.mine.bean.GuardlistItem
import com.live.paopao.retrofit.RetrofitHelper
import com.live.paopao.util.DESUtrl
import com.live.paopao.util.SPUtils
import com.norrarel.paopao.framework.architecture.BaseFragment
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

class GuardFragment : BaseFragment(), OnItemClickListener {
    override fun getLayoutId(): Int {
        return R.layout.fragment_no_refresh_full_recyclerview
    }

    override fun initView() {
        requireView().findViewById<RecyclerView>(R.id.rcy_full).layoutManager =
            LinearLayoutManager(context)
    }

    /**
     * Sent as pageindex. Page 1 is the case where an empty reply shows the empty view instead of
     * ending load-more.
     */
    var page = 1
    private lateinit var userId: String
    override fun initData() {
        // Falls back to "" when no id is stored, and the same value is sent as both userid and
        // touserid.
        userId = SPUtils.get(activity, "u_id", "") as String
        requestData()
    }

    private lateinit var adapter: GuardAdapter
    private val disposables = CompositeDisposable()

    override fun onDestroyView() {
        disposables.clear()
        super.onDestroyView()
    }

    fun requestData() {
        var Parmas: String
        try {
            // For userId "42" and page 1 this builds "userid=42&touserid=42&pageindex=1" before
            // encryption.
            Parmas = "userid=" + userId + "&touserid=" + userId + "&pageindex=" + page
            Parmas = DESUtrl.encryptDES(Parmas)

        } catch (e: Exception) {
            e.printStackTrace()
            // If encryption throws, the request is still sent, with empty parameters.
            Parmas = ""
        }
        // Network work runs on the IO scheduler, and results are observed on the main thread. The
        // subscription is kept so onDestroyView can cancel it.
        disposables.add(RetrofitHelper.getInstance().getGuardList(Parmas)
            .subscribeOn(Schedulers.io())
            .unsubscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ bean: GuardBean ->
                if (!this::adapter.isInitialized) {
                    // The adapter is created only on the first successful response, and it uses
                    // the returned list directly as its backing data.
                    adapter = GuardAdapter(R.layout.item_my_guard, bean.guardlist as MutableList<GuardlistItem>)
                    requireView().findViewById<RecyclerView>(R.id.rcy_full).adapter = adapter
                    adapter.setOnItemClickListener(this)
                    if (bean.guardlist!!.isEmpty()) {
                        adapter.setEmptyView(R.layout.layout_adapter_empty_view)
                    }
                } else {
                    val guardlist = bean.guardlist!!
                    if (guardlist.isEmpty()) {
                        if (page == 1) {
                            adapter.setEmptyView(R.layout.layout_adapter_empty_view)
                        } else {
                            // An empty reply on a later page means no more data, so load-more is
                            // marked as ended.
                            adapter.loadMoreModule.loadMoreEnd(true)
                        }
                    } else {
                        adapter.addData(guardlist)
                        adapter.notifyDataSetChanged()
                    }
                }
            }, { e: Throwable ->
                if (requireView().findViewById<RecyclerView>(R.id.rcy_full) != null) {
                    // On any error, a new empty adapter replaces whatever adapter was attached, so
                    // the list shows the empty view.
                    val data = ArrayList<GuardlistItem>()
                    adapter = GuardAdapter(R.layout.item_my_guard, data)
                    requireView().findViewById<RecyclerView>(R.id.rcy_full).adapter = adapter
                    adapter.setEmptyView(R.layout.layout_adapter_empty_view)
                    e.printStackTrace()
                }
            }))
    }

    override fun onItemClick(
        adapter: BaseQuickAdapter<*, *>,
        view: View,
        position: Int,
    ) {
        // The row is read from the clicked adapter's data, which holds GuardlistItem entries.
        val item = adapter.data[position] as GuardlistItem
        //跳转个人详细资料
        val intent = Intent(activity, ConsumerDetailsActivity::class.java)
        // The detail screen receives the entry's id, avatar and nickname under these extra keys.
        intent.putExtra("touserid", item.uid)
        intent.putExtra("touseravatar", item.avatar)
        intent.putExtra("tousernick", item.nickname)
        requireActivity().startActivity(intent)
    }
}
