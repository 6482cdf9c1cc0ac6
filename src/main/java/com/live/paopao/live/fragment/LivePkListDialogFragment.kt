/*
 * Shows a dialog that lists PK candidates fetched from the server and lets the user pick one.
 * initView wires up the back button and the list, then initData reads the stored gender and calls
 * requestData. The first response builds the adapter, and later responses append or replace a
 * page. Tapping a row's PK button opens LivePkFragment and closes this dialog.
 */
package com.live.paopao.live.fragment

import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemChildClickListener
import com.live.paopao.R
import com.live.paopao.live.adapter.LivePkListAdapter
import com.live.paopao.live.bean.LiveListBean
import com.live.paopao.retrofit.RetrofitHelper
import com.live.paopao.util.DESUtrl
import com.live.paopao.util.SPUtils
import com.norrarel.paopao.framework.architecture.BaseDialogFragment
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import kotlinx.android.synthetic.main.fragment_live_pk_list.*

/**
 * PK 列表
 */

class LivePkListDialogFragment(private val type:String,private val roomId : String) : BaseDialogFragment(),View.OnClickListener,OnItemChildClickListener{

    // Page number sent with each request; when it is 1, a later response replaces the list instead
    // of appending to it.
    private var pageIndex = 1
    // Created by the first successful response, so later code checks isInitialized before using
    // it.
    private lateinit var adapter: LivePkListAdapter

    // Set in initData before the first request, so requestData must not run before initData.
    private lateinit var gender :String

    private val disposables = CompositeDisposable()

    override fun getLayoutId(): Int {
        return R.layout.fragment_live_pk_list
    }

    override fun initView() {
        iv_back.setOnClickListener(this)
        rcy_pk_list.layoutManager = LinearLayoutManager(activity)
    }

    override fun initData() {
        // Falls back to "1" when no gender has been stored.
        gender = SPUtils[activity,"u_gender","1"] as String
        requestData()
    }

    override fun onClick(v: View?) {
        when(v?.id){
            R.id.iv_back -> dismiss()
        }
    }

    fun requestData(){
        var token = ""
        try {
            // Both query values are encrypted into one token; if encryption throws, the request
            // still goes out with an empty token.
            token = DESUtrl.encryptDESWithId("gender=$gender&pageindex=$pageIndex")
        } catch (e: Exception) {
            e.printStackTrace()
        }
        disposables.add(RetrofitHelper.getInstance().getPKLiveList(token)
            .subscribeOn(Schedulers.io())
            .unsubscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                {t:LiveListBean ->

                    if(!this::adapter.isInitialized){
                        // First response: the adapter wraps this page's list, and the PK button
                        // click is registered only here.
                        adapter = LivePkListAdapter(R.layout.item_live_pk_list,t.livelist)
                        rcy_pk_list.adapter = adapter
                        adapter.addChildClickViewIds(R.id.tv_pk)
                        adapter.setOnItemChildClickListener(this)
                    }else{
                        // Later responses stop the load-more spinner first; a null or empty page
                        // marks the end of the data instead of adding rows.
                        adapter.loadMoreModule.loadMoreComplete()
                        if(pageIndex == 1){
                            adapter.data.clear()
                        }
                        if(t.livelist == null || t.livelist.isEmpty()){
                            adapter.loadMoreModule.loadMoreEnd(true)
                        }else{
                            adapter.addData(t.livelist)
                        }
                    }

                },
                {t ->
                    t.printStackTrace()
                }
            ))
    }

    override fun onDestroyView() {
        // Cancelling here stops a late response from touching rcy_pk_list after its view is gone.
        disposables.clear()
        super.onDestroyView()
    }


    override fun onItemChildClick(
        adapter: BaseQuickAdapter<*, *>,
        view: View,
        position: Int
    ) {
        val bean = adapter.data[position] as LiveListBean.LivelistBean
        when(view.id){
            R.id.tv_pk -> {

                val liveFragment = LivePkFragment(type,bean.userid,bean.avatar,roomId)
                // Shown on the activity's manager, so it stays open after this dialog is dismissed
                // on the next line.
                liveFragment.show(requireActivity().supportFragmentManager,"LivepkFragment_Two")
                dismissAllowingStateLoss()

            }
        }
    }
}
