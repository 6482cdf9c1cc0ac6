/*
 * Shows the list of pretend items for the given type, titled with remark, and lets the user apply
 * an available item after a confirmation dialog. initView must run first: it builds bubbleAdapter
 * over the empty list and registers tv_state as the only clickable child view, and initData then
 * calls getPretendList to fill it. A tap on tv_state reads the item's usestate, and a confirmed
 * apply calls usePretend, which refetches the list on success. type and remark are kept in the
 * saved instance state so a recreated fragment asks for the same data.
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
import io.reactivex.schedulers.Schedulers

class MyBubbleFragment(private var type: String = "", private var remark: String = "") : BaseFragment(), OnItemChildClickListener {

    /**
     * When the system recreates the fragment it uses the no-argument constructor that the default
     * parameters allow, so type and remark would be empty; the saved Bundle puts the previous
     * values back.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        savedInstanceState?.let {
            type = it.getString("type", "")
            remark = it.getString("remark", "")
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putString("type", type)
        outState.putString("remark", remark)
    }

    /**
     * Only the starting data handed to the adapter; later updates go through bubbleAdapter.data.
     */
    private var list = mutableListOf<PretendListItem>()
    /**
     * Set in initView; the click handler and the getPretendList callback both use it, so they rely
     * on initView having run.
     */
    private lateinit var bubbleAdapter: MyBubbleAdapter

    override fun getLayoutId(): Int = R.layout.fragment_my_bubble

    override fun initView() {
        // view!! assumes the fragment's view already exists when initView is called.
        view!!.findViewById<TextView>(R.id.tv_title).text = remark
        view!!.findViewById<RecyclerView>(R.id.rv_content).layoutManager = LinearLayoutManager(context)
        bubbleAdapter = MyBubbleAdapter(R.layout.item_my_bubble, list)
        view!!.findViewById<RecyclerView>(R.id.rv_content).adapter = bubbleAdapter
        bubbleAdapter.addChildClickViewIds(R.id.tv_state)
        bubbleAdapter.setOnItemChildClickListener(this)
    }

    override fun initData() {
        getPretendList()
    }

    override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        when (view.id) {
            R.id.tv_state -> {
                // Any usestate other than "0" or "-1" falls through both branches with no action.
                val usestate = bubbleAdapter.getItem(position).usestate
                val pretendId = bubbleAdapter.getItem(position).pretendId
                // "-1": conditions not yet met, "0": available, ask before applying it
                when (usestate) {
                    "0" -> {
                        val dialogFragment = CommonDialogFragment()
                        dialogFragment.setTitle("确认要使用此装扮吗？")
                        // pretendId is captured at tap time, so the request targets the item that
                        // was tapped even if the list reloads while the dialog is open.
                        dialogFragment.setSureListener {
                            dialogFragment.dismiss()
                            usePretend(pretendId)
                        }
                        dialogFragment.show(requireActivity().supportFragmentManager, "CommonDialogFragment")
                    }
                    "-1" -> {
                        ToastUtil.show("达到相应条件方可使用哦")
                    }
                }
            }
        }
    }

    private fun getPretendList() {
        // If encryption throws, the request is still sent with the starting value of s.
        var s = ""
        try {
            s = DESUtrl.encryptDESWithId("type=$type")
        } catch (e: Exception) {
            e.printStackTrace()
        }
        RetrofitHelper.getInstance().getPretendList(s)
            .subscribeOn(Schedulers.io())
            .unsubscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                // Only code "1" replaces the list; other codes and stream errors leave the shown
                // items as they were.
                if ("1" == it.code) {
                    // Clearing first makes addData replace the contents; without it every reload
                    // would append a duplicate set.
                    bubbleAdapter.data.clear()
                    bubbleAdapter.addData(it.pretendlist)
                }
            }, {
                it.printStackTrace()
            })
    }

    private fun usePretend(pretendid: String) {
        var s = ""
        try {
            s = DESUtrl.encryptDESWithId("pretendid=$pretendid")
        } catch (e: Exception) {
            e.printStackTrace()
        }
        // Uses the same encrypt-then-request pattern as getPretendList, with the result delivered
        // on the main thread.
        RetrofitHelper.getInstance().usePretend(s)
            .subscribeOn(Schedulers.io())
            .unsubscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                if ("1" == it.code) {
                    // Refetching makes each item's usestate show the server's state after the
                    // apply.
                    getPretendList()
                }
            }, {
                it.printStackTrace()
            })
    }

}
