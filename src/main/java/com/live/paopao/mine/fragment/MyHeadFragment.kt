/*
 * Loads the items returned by getPretendList for one type into a RecyclerView and lets the user
 * switch to one of them. initView sets the title from remark and wires the adapter so that clicks
 * on each row's tv_state view reach onItemChildClick, and initData then fetches the list.
 * Confirming an item whose usestate is "0" calls usePretend, and a success code reloads the whole
 * list. type and remark come from the constructor and are carried across recreation through the
 * saved-state Bundle.
 */
package com.live.paopao.mine.fragment

import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemChildClickListener
import com.live.paopao.R
import com.live.paopao.mine.adapter.MyBubbleAdapter
import com.live.paopao.mine.bean.BaseBean
import com.live.paopao.mine.bean.PretendListBean
import com.live.paopao.mine.bean.PretendListItem
import com.live.paopao.retrofit.RetrofitHelper
import com.live.paopao.util.DESUtrl
import com.live.paopao.util.ToastUtil
import com.norrarel.paopao.framework.architecture.BaseFragment
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers

class MyHeadFragment(private var type: String = "", private var remark: String = "") : BaseFragment(),
    OnItemChildClickListener {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Android recreates fragments through the no-argument constructor, which leaves both
        // defaults in place, so the saved values are restored here before initView reads remark.
        savedInstanceState?.let {
            type = it.getString("type", "")
            remark = it.getString("remark", "")
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // These keys must match the ones read back in onCreate.
        outState.putString("type", type)
        outState.putString("remark", remark)
    }

    override fun getLayoutId(): Int = R.layout.fragment_my_bubble

    /**
     * Backing list handed to the adapter when it is created; later updates go through
     * bubbleAdapter.data instead of this field.
     */
    private var list = mutableListOf<PretendListItem>()

    private lateinit var bubbleAdapter: MyBubbleAdapter

    override fun initView() {
        val tvTitle = requireView().findViewById<TextView>(R.id.tv_title)
        tvTitle.text = remark

        requireView().findViewById<RecyclerView>(R.id.rv_content).layoutManager =
            LinearLayoutManager(context)
        bubbleAdapter = MyBubbleAdapter(R.layout.item_my_head, list)
        requireView().findViewById<RecyclerView>(R.id.rv_content).adapter = bubbleAdapter

        // Only clicks on tv_state are delivered to onItemChildClick; a tap elsewhere on the row is
        // not handled.
        bubbleAdapter.addChildClickViewIds(R.id.tv_state)
        bubbleAdapter.setOnItemChildClickListener(this)
    }

    override fun initData() {
        getPretendList()
    }

    override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        when (view.id) {
            R.id.tv_state -> {
                val usestate = bubbleAdapter.data[position].usestate
                val pretendId = bubbleAdapter.data[position].pretendId
                // "-1" only shows a toast, "0" opens the confirmation dialog, and any other value
                // does nothing.
                if (usestate == "-1") {
                    ToastUtil.show("达到相应条件方可使用哦")
                } else if (usestate == "0") {
                    CommonDialogFragment().apply {
                        setTitle("确认要使用此装扮吗？")
                        // pretendId was read when the row was tapped, so the item sent is the one
                        // the user confirmed even if the list reloads meanwhile.
                        setSureListener {
                            dismiss()
                            usePretend(pretendId)
                        }
                    }.show(requireActivity().supportFragmentManager, "CommonDialogFragment")
                }
            }
        }
    }

    private fun getPretendList() {
        var params = ""
        try {
            // If encryption throws, the exception is only printed and the request is still sent
            // with params as initialised.
            params = DESUtrl.encryptDESWithId("type=$type")
        } catch (e: Exception) {
            e.printStackTrace()
        }
        RetrofitHelper.getInstance().getPretendList(params)
            .subscribeOn(Schedulers.io())
            .unsubscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(Consumer<PretendListBean> {
                // Only code "1" changes the rows: clearing and then adding makes the adapter show
                // exactly the returned items, while other codes and errors leave the current rows
                // in place.
                if (it.code == "1") {
                    bubbleAdapter.data.clear()
                    bubbleAdapter.addData(it.pretendlist)
                }
            }, Consumer { it.printStackTrace() })
    }

    private fun usePretend(pretendid: String) {
        var params = ""
        try {
            params = DESUtrl.encryptDESWithId("pretendid=$pretendid")
        } catch (e: Exception) {
            e.printStackTrace()
        }
        RetrofitHelper.getInstance().usePretend(params)
            .subscribeOn(Schedulers.io())
            .unsubscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(Consumer<BaseBean> {
                if (it.code == "1") {
                    // Refetches instead of patching one row, so every item's usestate comes fresh
                    // from the server after the change.
                    getPretendList()
                }
            }, Consumer { it.printStackTrace() })
    }
}
