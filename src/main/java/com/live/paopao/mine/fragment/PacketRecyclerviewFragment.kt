/*
 * Loads a paged list of red-packet records from RetrofitHelper.getMyRedbagList, shows the totals
 * and fills a MyPacketAdapter. initData gets the activity-scoped PacketViewModel and then calls
 * requestData. The first successful response creates the adapter and registers a load-more
 * listener, which bumps page and calls requestData again. Later responses clear the list on page 1
 * and append on other pages. setFragmentType must run before initData, because fragmentType goes
 * into every request and picks the label text.
 */
package com.live.paopao.mine.fragment

import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import com.live.paopao.R
import com.live.paopao.mine.adapter.MyPacketAdapter
import com.live.paopao.mine.bean.MyPacket
import com.live.paopao.mine.bean.MyPacketBean
import com.live.paopao.mine.viewmodel.PacketViewModel
import com.live.paopao.retrofit.RetrofitHelper
import com.live.paopao.util.DESUtrl
import com.norrarel.paopao.framework.architecture.BaseFragment
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers
import kotlinx.android.synthetic.main.fragment_full_recyclerview.*

class PacketRecyclerviewFragment : BaseFragment() {


    lateinit var viewModel : PacketViewModel
    lateinit var adapter: MyPacketAdapter

    // One-based page index. The load-more listener increments it before each further request, and
    // a failed load-more decrements it so the same page is asked for again.
    var page = 1
    // Sent to the server as type. 0 selects the "received" label and any other value selects the
    // "sent" label.
    private var fragmentType= 0
    fun setFragmentType(type: Int) { fragmentType = type }

    override fun getLayoutId(): Int = R.layout.fragment_full_recyclerview

    override fun initView() {
        rcy_full.layoutManager = LinearLayoutManager(context)


    }

    override fun initData() {
        // The guard keeps one ViewModel across repeated initData calls. It is scoped to the host
        // activity, not to this fragment.
        if (!this::viewModel.isInitialized) {
            viewModel = ViewModelProvider(requireActivity()).get(PacketViewModel::class.java)
        }
        requestData()
    }

    fun requestData(){
        var param = ""

        try {
            // For the second page of type 0, the encrypted text is "pageindex=2&type=0".
            param = DESUtrl.encryptDESWithId("pageindex=$page&type=$fragmentType")

        } catch (e: Exception) {
            e.printStackTrace()
        }

        // The request runs on the io scheduler, and results are handled on the main thread because
        // both callbacks touch views.
        RetrofitHelper.getInstance().getMyRedbagList(param)
            .subscribeOn(Schedulers.io())
            .unsubscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(Consumer<MyPacket> {
                refresh_layout.finishRefresh()
                // Missing totals from the server fall back to "0".
                tv_money.text = it.redmoney ?: "0"
                var redcount = it.redcount ?: "0"
                if (fragmentType==0){
                    tv_content.text = "收到${redcount}个红包，合计"
                }else{
                    tv_content.text = "发出${redcount}个红包，合计"
                }
                //初始化适配器或更新
                if (!this::adapter.isInitialized){//初始化适配器
                    adapter = MyPacketAdapter(R.layout.item_my_packet,(it.list ?: ArrayList<MyPacketBean>()) as MutableList<MyPacketBean>)
                    adapter.setType(fragmentType)
                    rcy_full.adapter = adapter
                    //设置属性
                    if (it.list == null || it.list!!.isEmpty()){
                        adapter.setEmptyView(R.layout.layout_adapter_empty_view)
                    }


                    //设置加载更多监听
                    adapter.loadMoreModule.setOnLoadMoreListener {
                        page++
                        requestData()
                    }
                }else{//更新适配器数据
                    val data = adapter.data
                    // Page 1 is a reload, so the old rows are dropped before new ones are added.
                    if (page==1){
                        data.clear()
                    }
                    if (it.list.isNullOrEmpty()){//数据为空时
                        if (page==1){//第一页 就为空
                            adapter.setEmptyView(R.layout.layout_adapter_empty_view)
                        }else{//数据到底了
                            // An empty response on a later page means the end of the list was
                            // reached, so further load-more is ended.
                            adapter.loadMoreModule.loadMoreEnd(true)
                        }
                    }else{//数据不为空
                        it.list?.let { list -> data.addAll(list) }
                        adapter.loadMoreModule.loadMoreComplete()
                    }
                    // The whole list is redrawn because the adapter data was edited in place.
                    adapter.notifyDataSetChanged()
                }

            }, Consumer {
                refresh_layout?.finishRefresh()
                // Only a failed load-more rolls back page. A failed page-1 request leaves page at
                // 1.
                if (page > 1) {
                    page--
                    adapter.loadMoreModule.loadMoreFail()
                }
                it.printStackTrace()
            })
    }


}
