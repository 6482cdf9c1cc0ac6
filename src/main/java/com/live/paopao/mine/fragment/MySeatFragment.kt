/*
 * Shows the user's coin balance, the seats they own and a list of seats on offer, and lets the
 * user buy a seat or switch the one in use. initView wires two RecyclerViews to adapters backed by
 * myList and list, and sends child clicks from both to onItemChildClick. initData then starts
 * three requests through RetrofitHelper. Every request runs on the io scheduler and delivers to
 * the main thread, where it updates the views or replaces adapter data. A purchase reloads the
 * coin balance and owned seats, and a switch reloads the owned seats.
 */
package com.live.paopao.mine.fragment

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemChildClickListener
import com.live.paopao.R
import com.live.paopao.bean.MySeatBean
import com.live.paopao.mine.adapter.MySeatAdapter
import com.live.paopao.mine.adapter.SeatListAdapter
import com.live.paopao.retrofit.RetrofitHelper
import com.live.paopao.util.DESUtrl
import com.live.paopao.util.ToastUtil
import com.norrarel.paopao.framework.architecture.BaseFragment

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import kotlinx.android.synthetic.main.fragment_my_seat.*

class MySeatFragment(private var remark: String = "") : BaseFragment(),OnItemChildClickListener {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A recreated fragment is built with the default empty remark, so the value saved in
        // onSaveInstanceState is restored here. On a first creation the bundle is null and the
        // constructor value stays.
        savedInstanceState?.let { remark = it.getString("remark", "") }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putString("remark", remark)
    }

    // Both adapters are assigned in initView, and the click handler and network callbacks read
    // them, so those paths rely on initView having run first.
    private lateinit var mySeatAdapter: MySeatAdapter
    private lateinit var seatListAdapter: SeatListAdapter
    // These lists are handed to the adapters as their initial data, and later updates go through
    // each adapter's data.
    private val myList = arrayListOf<MySeatBean.ListBean>()
    private val list = arrayListOf<MySeatBean.ListBean>()


    override fun getLayoutId(): Int {
        return R.layout.fragment_my_seat
    }

    override fun initView() {
        tv_title.text = remark
        rv_my_seat.layoutManager = LinearLayoutManager(context)
        mySeatAdapter = MySeatAdapter(R.layout.item_my_seat, myList)
        rv_my_seat.adapter = mySeatAdapter
        // Only taps on tv_state inside an owned-seat row are reported to onItemChildClick.
        mySeatAdapter.addChildClickViewIds(R.id.tv_state)
        mySeatAdapter.setOnItemChildClickListener(this)

        rv_seat.layoutManager = LinearLayoutManager(context)
        seatListAdapter = SeatListAdapter(R.layout.item_seat_list, list)
        rv_seat.adapter = seatListAdapter
        seatListAdapter.addChildClickViewIds(R.id.iv_seat_image)
        seatListAdapter.setOnItemChildClickListener(this)

    }

    override fun initData() {
        getMyCoin()
        getMySeat()
        getSeatList()
    }

    override fun onItemChildClick(
        adapter: BaseQuickAdapter<*, *>,
        view: View,
        position: Int
    ) {
        // Both adapters share this listener, so the clicked view's id decides which list position
        // refers to.
        when (view.id) {
            //座驾列表
            R.id.iv_seat_image -> {
                // The seat id is read now, before the dialog opens, so the purchase uses the row
                // that was tapped.
                val seatId = seatListAdapter.data[position].seatid
                val dialogFragment = CommonDialogFragment()
                dialogFragment.setTitle("是否购买此坐驾")
                dialogFragment.setSureListener {
                    dialogFragment.dismiss()
                    buySeat(seatId)
                }

                dialogFragment.show(requireActivity().supportFragmentManager, "CommonDialogFragment")
            }
            //我的座驾
            R.id.tv_state -> {
                val seatId = mySeatAdapter.data[position].seatid
                // Only rows whose usestate is "0" open the switch dialog. A row with any other
                // value, such as "1", ignores the tap.
                if (mySeatAdapter.data[position].usestate == "0"){
                    val dialogFragment = CommonDialogFragment()
                    dialogFragment.setTitle("确认要使用此装扮吗？")
                    dialogFragment.setSureListener {
                        dialogFragment.dismiss()
                        changeMySeat(seatId)
                    }
                    dialogFragment.show(requireActivity().supportFragmentManager, "CommonDialogFragment")
                }
            }
        }
    }

    /**
     * 获取我的跑币数量
     */
    @SuppressLint("CheckResult")
    private fun getMyCoin() {
        // If encryptDESWithId throws, or returns null so that the !! throws, the exception is
        // caught and printed. content then stays "" and the request is still sent.
        var content = ""
        try {
            content = DESUtrl.encryptDESWithId()!!
        } catch (e: Exception) {
            e.printStackTrace()
        }

        // The subscription is not kept, so nothing here cancels it when the fragment's views go
        // away. The coin text changes only when code is "1".
        RetrofitHelper.getInstance().getMyCoin(content)
            .subscribeOn(Schedulers.io())
            .unsubscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ myCoinBean ->
                if (myCoinBean.code == "1") {
                    tv_my_coin.text = myCoinBean.diamand
                }
            }, Throwable::printStackTrace)
    }

    /**
     * 获取我的座驾列表
     */
    @SuppressLint("CheckResult")
    private fun getMySeat() {
        var content = ""
        try {
            content = DESUtrl.encryptDESWithId("")!!
        } catch (e: Exception) {
            e.printStackTrace()
        }

        RetrofitHelper.getInstance().getMySeat(content)
            .subscribeOn(Schedulers.io())
            .unsubscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ mySeatBean ->
                if (mySeatBean.list.isEmpty()){
                    // An empty owned-seat list hides tv_my_seat and leaves the adapter untouched.
                    tv_my_seat.visibility = View.GONE
                }else{
                    tv_my_seat.visibility = View.VISIBLE
                    // Clearing and then adding replaces the rows with the server's list instead of
                    // appending to the old ones.
                    mySeatAdapter.data.clear()
                    mySeatAdapter.addData(mySeatBean.list)
                }

            }, Throwable::printStackTrace)
    }

    /**
     * 获取座驾列表
     */
    @SuppressLint("CheckResult")
    private fun getSeatList() {
        var content = ""
        try {
            content = DESUtrl.encryptDESWithId("")!!
        } catch (e: Exception) {
            e.printStackTrace()
        }

        RetrofitHelper.getInstance().getSeatList(content)
            .subscribeOn(Schedulers.io())
            .unsubscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ seatListBean ->
                seatListAdapter.data.clear()
                // The offer list is replaced on every call, with no check of the response code.
                seatListAdapter.addData(seatListBean.list)
            }, Throwable::printStackTrace)
    }

    /**
     * 购买座驾
     */
    @SuppressLint("CheckResult")
    private fun buySeat(seatId : String) {
        var content = ""
        try {
            // The seat id is sent as the single parameter "seatid=<id>", for example "seatid=12"
            // when seatId is "12".
            content = DESUtrl.encryptDESWithId("seatid=$seatId")!!
        } catch (e: Exception) {
            e.printStackTrace()
        }

        RetrofitHelper.getInstance().buySeat(content)
            .subscribeOn(Schedulers.io())
            .unsubscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ generalBean ->
                if (generalBean.code == "1") {
                    ToastUtil.show("购买成功")
                    // After a successful purchase, the balance and owned seats are reloaded so the
                    // spent coins and the new seat appear. The offer list is not reloaded.
                    getMyCoin()
                    getMySeat()
                } else {
                    ToastUtil.show(generalBean.msg)
                }
            }, Throwable::printStackTrace)
    }

    /**
     * 切换座驾
     */
    @SuppressLint("CheckResult")
    private fun changeMySeat(seatId : String) {
        var content = ""
        try {
            // usestate=1 is sent with the seat id to ask for this seat to become the one in use.
            content = DESUtrl.encryptDESWithId("seatid=$seatId&usestate=1")!!
        } catch (e: Exception) {
            e.printStackTrace()
        }

        RetrofitHelper.getInstance().changeMySeat(content)
            .subscribeOn(Schedulers.io())
            .unsubscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ generalBean ->
                if (generalBean.code == "1") {
                    // Reloading the owned seats refreshes every row's usestate, which controls
                    // which rows respond to the next tap on tv_state.
                    getMySeat()
                } else {
                    ToastUtil.show(generalBean.msg)
                }
            }, Throwable::printStackTrace)
    }
}
