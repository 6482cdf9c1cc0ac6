/*
 * Shows a PK ranking list taken from the toliverank field of the server reply, and opens a user
 * card when an entry is tapped. initView gets the LiveMiddleware from the activity-scoped
 * MiddleWareViewModel and attaches a PkRankAdapter backed by list. initData then fetches the
 * ranking once. A tap stores the entry's fromuid and hidestate in middleware.params.otherInfo
 * before UserCardFragment is shown.
 */
package com.live.paopao.live.fragment

import android.view.LayoutInflater
import android.view.View

import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.live.paopao.R
import com.live.paopao.live.adapter.PkRankAdapter
import com.live.paopao.live.bean.LiveRank
import com.live.paopao.live.bean.PkRankBean
import com.live.paopao.lives.fragment.UserCardFragment
import com.live.paopao.lives.middleware.LiveMiddleware
import com.live.paopao.lives.viewmodel.MiddleWareViewModel
import com.live.paopao.retrofit.RetrofitHelper
import com.live.paopao.util.DESUtrl
import com.norrarel.paopao.framework.architecture.BaseFragment

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class PkRankOtherFragment(val pkid: String, val liveuid: String): BaseFragment(), OnItemClickListener {

    private lateinit var pkRankAdapter: PkRankAdapter
    private var list: MutableList<LiveRank> = mutableListOf()
    lateinit var middleware: LiveMiddleware

    override fun getLayoutId(): Int {
        return R.layout.fragment_pk_rank
    }

    override fun initView() {
        // The lookup is skipped if middleware was already assigned. Because the view model is
        // activity-scoped, all fragments of one activity get the same middleware. The !! throws if
        // the view model's value is still null.
        if (!::middleware.isInitialized) {
            middleware = ViewModelProvider(requireActivity()).get(MiddleWareViewModel::class.java).viewModel.value!!
        }
        requireView().findViewById<RecyclerView>(R.id.rv_content).layoutManager = LinearLayoutManager(context)
        pkRankAdapter =
            PkRankAdapter(R.layout.item_pk_rank, list)
        // The adapter shows this view whenever it holds no entries, for example after a failed
        // request or a reply whose code is not "1".
        var emptyView = LayoutInflater.from(requireActivity()).inflate(R.layout.layout_adapter_empty_view,null)
        pkRankAdapter.setEmptyView(emptyView)
        requireView().findViewById<RecyclerView>(R.id.rv_content).adapter = pkRankAdapter
        pkRankAdapter.setOnItemClickListener(this)
    }

    override fun initData() {
        getPkRank()
    }

    override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        // adapter.data is the list handed to the adapter plus whatever addData appended.
        var liveRank = adapter.data[position] as LiveRank
        middleware.params.otherInfo.userId = liveRank.fromuid
        middleware.params.otherInfo.hideState = liveRank.hidestate
       val userCardFragment = UserCardFragment()
       userCardFragment.show(requireActivity().supportFragmentManager,"userDialog")
    }

    private fun getPkRank(){
        // For pkid 12 and liveuid 34, the plain query is "pkid=12&liveuid=34", which DESUtrl
        // encrypts before sending. An exception is only printed and leaves data null.
        var data: String? = null
        try {
            data = DESUtrl.encryptDESWithId(
                "pkid=$pkid&liveuid=$liveuid"
            )
        } catch (e: Exception) {
            e.printStackTrace()
        }
        // The request runs on the io scheduler and the reply is observed on the main thread, so
        // the adapter can be changed directly. Errors are only printed.
        RetrofitHelper.getInstance().getPkRank(data!!).subscribeOn(Schedulers.io()).unsubscribeOn(
                Schedulers.io()
            ).observeOn(AndroidSchedulers.mainThread()).subscribe({ pkRankBean: PkRankBean ->
                if (pkRankBean.code == "1"){
                    // addData appends to the existing entries instead of replacing them.
                    if (pkRankBean.toliverank != null){
                     pkRankAdapter.addData(pkRankBean.toliverank)
            }
        }
            }, { throwable: Throwable ->
                throwable.printStackTrace()
            })
    }

}
