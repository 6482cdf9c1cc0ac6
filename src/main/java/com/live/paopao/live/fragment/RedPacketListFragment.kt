/*
 * Shows a dialog listing the red bags of the current live room and a countdown that starts from
 * the room's redBagTime, in seconds. initView takes the LiveMiddleware from the activity-scoped
 * MiddleWareViewModel and binds the adapter to the list. initData then fetches the list with
 * DESUtrl-encrypted parameters, shows the starting time and posts the first tick. MyHandler lowers
 * times once a second and reposts itself while time remains. At zero it fetches the list again,
 * and onDestroy removes any pending tick.
 */
package com.live.paopao.live.fragment

import android.os.Handler
import android.os.Message
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemChildClickListener
import com.live.paopao.R
import com.live.paopao.lives.adapter.RedBagListAdapter
import com.live.paopao.lives.bean.RedBagBean
import com.live.paopao.lives.middleware.LiveMiddleware
import com.live.paopao.lives.viewmodel.MiddleWareViewModel
import com.live.paopao.retrofit.RetrofitHelper
import com.live.paopao.util.DESUtrl
import com.live.paopao.util.TimeUtil
import com.norrarel.paopao.framework.architecture.BaseDialogFragment

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class RedPacketListFragment : BaseDialogFragment(), OnItemChildClickListener {

    private lateinit var middleware: LiveMiddleware
    private var list: MutableList<RedBagBean> = mutableListOf()
    private var times: Long = 0
    private lateinit var adapter: RedBagListAdapter

    override fun initView() {
        // middleware and times are set only on the first initView, so a rebuilt view keeps the
        // remaining countdown instead of restarting it.
        if (!this::middleware.isInitialized) {
            // This requires the activity's view model to already hold a middleware before the
            // dialog opens.
            middleware = ViewModelProvider(requireActivity()).get(MiddleWareViewModel::class.java).viewModel.value!!
            times = middleware.params.redBagTime
        }
        requireView().findViewById<RecyclerView>(R.id.recycler).layoutManager = LinearLayoutManager(context)
        adapter = RedBagListAdapter(list)
        requireView().findViewById<RecyclerView>(R.id.recycler).adapter = adapter
        adapter.setOnItemChildClickListener(this)
        adapter.addChildClickViewIds(R.id.tv_receive_box,R.id.tv_receive)
        requireView().findViewById<RelativeLayout>(R.id.root).setOnClickListener {
            dismiss()
        }

    }

    override fun initData() {
        requestData()
        // The starting value is shown at once, and the first decrement comes one second later.
        requireView().findViewById<TextView>(R.id.time).text = TimeUtil.formatSeconds(times)
        handler.sendEmptyMessageDelayed(0, 1000)
    }

    private fun requestData() {
        var str: String? = null
        try {
            str = DESUtrl.encryptDESWithId(
                "liveuid=" + middleware.params.anchorInfo.userId.toString() + "&roomid=" + middleware.params.anchorInfo.userId.toString() + "&livelogid=" + middleware.params.liveLogId)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        RetrofitHelper.getInstance()
            .getRedBagList(str!!)
            .subscribeOn(Schedulers.io())
            .unsubscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                // A null or empty response leaves the current rows as they are instead of clearing
                // them.
                if (it.list != null && it.list.size > 0) {
                    // Clearing before adding replaces the rows rather than appending duplicates.
                    adapter.data.clear()
                    adapter.addData(it.list)
                }
            }, {
                it.printStackTrace()
            })
    }

    override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        when(view.id){
            R.id.tv_receive_box -> {
                // Both receive buttons toggle the dialog-level panels root1 and root2, whichever
                // row is tapped, so the position is not used.
                requireView().findViewById<RelativeLayout>(R.id.root1).visibility = View.GONE
                requireView().findViewById<RelativeLayout>(R.id.root2).visibility = View.VISIBLE
            }
            R.id.tv_receive -> {
                requireView().findViewById<RelativeLayout>(R.id.root1).visibility = View.VISIBLE
                requireView().findViewById<RelativeLayout>(R.id.root2).visibility = View.GONE
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Removing pending ticks stops the handler from calling requireView after the fragment is
        // destroyed.
        handler.removeCallbacksAndMessages(null)
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_red_packet_list
    }

    private val handler = MyHandler()

    // Ticks the red bag countdown once per second and reloads the list when it reaches zero.
    inner class MyHandler: Handler() {
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            when(msg.what) {
                0 -> {
                    // For example, if times starts at 3, the label shows the formatted 2 and then
                    // 1. On the third tick times reaches 0, so the label shows "00:00", the list
                    // is reloaded and no further tick is posted. A start of 0 goes straight to
                    // that branch.
                    times--
                    if (times > 0) {
                        requireView().findViewById<TextView>(R.id.time).text = TimeUtil.formatSeconds(times)
                        sendEmptyMessageDelayed(0, 1000)
                    } else {
                        requireView().findViewById<TextView>(R.id.time).text = "00:00"
                        requestData()
                    }
                }
            }
        }
    }

}
