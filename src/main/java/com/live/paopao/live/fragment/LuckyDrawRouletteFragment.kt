/*
 * Shows a dialog with a 3×3 lucky-draw grid whose centre cell is the go button and whose eight
 * outer cells hold gifts, for two draw types: type 1 paid in tickets and type 2 in coins. On load
 * it fetches the user's coin balance to pick the starting tab. Picking a tab sets type and reloads
 * the table, which fills the tier labels, selects the first cost tier and rebuilds the adapter.
 * Pressing go checks the balance, runs a two-lap highlight animation, then posts the draw with the
 * selected tier. On success a shorter animation stops on the first won gift and opens the result
 * dialog, while lucking and subscribe tie these steps together.
 */
package com.live.paopao.live.fragment

import android.graphics.Color
import android.view.View

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.GridLayoutManager

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemChildClickListener
import com.live.paopao.MyApplication
import com.live.paopao.R
import com.live.paopao.live.adapter.LuckyDrawRouletteAdapter
import com.live.paopao.live.bean.LuckyGiftBean
import com.live.paopao.live.bean.LuckyResult
import com.live.paopao.live.bean.LuckyRouletteBean
import com.live.paopao.live.bean.ResultItem
import com.live.paopao.retrofit.RetrofitHelper
import com.live.paopao.util.DESUtrl
import com.live.paopao.util.SPUtils
import com.live.paopao.util.ToastUtil
import com.norrarel.paopao.framework.architecture.BaseDialogFragment

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.functions.BiFunction
import io.reactivex.schedulers.Schedulers

import kotlinx.android.synthetic.main.fragment_lucky_draw_roulette.*

import java.util.Collections
import java.util.concurrent.TimeUnit

/**
 * roomId and anchorId are sent only with the draw request; the host must call setUrl before the
 * ticket tab's link can open a page.
 */
class LuckyDrawRouletteFragment(private var roomId: String, private var anchorId: String) : BaseDialogFragment(), View.OnClickListener, OnItemChildClickListener {

    private lateinit var adapter: LuckyDrawRouletteAdapter
    /**
     * Holds whichever highlight animation runs last, the spin or the reveal, so it can be disposed
     * on error or when the view is destroyed.
     */
    private var subscribe: Disposable? = null
    private var awardSubscribe: Disposable? = null
    /**
     * Table returned for the current type; the tier clicks and setViewData read costinfo from it,
     * so they assume at least four tiers.
     */
    private var result: LuckyResult? = null
    /**
     * roundNum and costCount always hold the currently selected tier and are sent with the draw;
     * costCount is also compared to the balance.
     */
    private var roundNum: String = ""
    private var costCount: String = ""
    /**
     * 1 means the ticket draw and 2 the coin draw; it picks the request, the label unit, the
     * balance message and where the money link leads.
     */
    private var type = 1
    private var ruleUrl: String = ""
    private var coin: String = ""
    /**
     * True from the start of the spin until the draw reply arrives, so taps on go in between are
     * ignored.
     */
    private var lucking: Boolean = false
    private var nickname = ""
    private var url: String = ""

    override fun getLayoutId(): Int {
        return R.layout.fragment_lucky_draw_roulette
    }

    override fun initView() {
        // The stored nickname is sent with every draw request.
        nickname = SPUtils.get(activity, "u_nickname", "") as String
        tv_lottery_ticket.setOnClickListener(this)
        tv_senior_lucky.setOnClickListener(this)
        // Three columns make the nine items a 3×3 grid, with index 4 in the centre.
        rcy_award.layoutManager = GridLayoutManager(context, 3)
        check_one.setOnClickListener(this)
        check_teen.setOnClickListener(this)
        check_fifty.setOnClickListener(this)
        check_hundred.setOnClickListener(this)
        tv_money.setOnClickListener(this)
        view_empty.setOnClickListener(this)
        tv_rule.setOnClickListener(this)
    }

    override fun initData() {
        // The tab choice and the first table load follow from the coin reply, not from here.
        getMyCoin()
    }

    /**
     * Reloads the table for the current type; each tab click calls it after setting type.
     */
    fun requestData() {
        var params: String? = ""
        try {
            params = DESUtrl.encryptDESWithId("type=$type")
        } catch (e: Exception) {
            e.printStackTrace()
        } finally {
            // If encryption throws, params keeps its initial value, so the request is still sent.
            RetrofitHelper.getInstance().getLuckyTable(params!!)
                    .subscribeOn(Schedulers.io())
                    .unsubscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe({
                        this.ruleUrl = it.turntablerule
                        this.result = it.result
                        // setViewData must run before initLuckyTable, as it resets the selected
                        // tier; if either throws, the error handler only prints it.
                        setViewData(it)
                        initLuckyTable()
                    }, { it.printStackTrace() })
        }

    }

    private fun setViewData(response: LuckyRouletteBean) {
        // A missing costinfo aborts the update here, before any label changes.
        val costinfo = result?.costinfo ?: throw  NullPointerException()
        tv_count.text = response.remainingquantity
        costCount = costinfo[0].costcount
        roundNum = costinfo[0].roundnum
        // Each reload resets the selection to the first tier, so roundNum and costCount match the
        // checked box.
        revertCheck()
        check_one.isChecked = true
        // Only the unit in the label changes with type; the tier numbers come from the server
        // unchanged.
        if (type == 1) {
            tv_one.text = "连抽${costinfo[0].roundnum}次(${costinfo[0].costcount}券)"
            tv_teen.text = "连抽${costinfo[1].roundnum}次(${costinfo[1].costcount}券)"
            tv_fifty.text = "连抽${costinfo[2].roundnum}次(${costinfo[2].costcount}券)"
            tv_hundred.text = "连抽${costinfo[3].roundnum}次(${costinfo[3].costcount}券)"
        } else {
            tv_one.text = "连抽${costinfo[0].roundnum}次(${costinfo[0].costcount}泡币)"
            tv_teen.text = "连抽${costinfo[1].roundnum}次(${costinfo[1].costcount}泡币)"
            tv_fifty.text = "连抽${costinfo[2].roundnum}次(${costinfo[2].costcount}泡币)"
            tv_hundred.text = "连抽${costinfo[3].roundnum}次(${costinfo[3].costcount}泡币)"
        }
    }

    private fun initLuckyTable() {
        list.clear()
        // Each gift becomes a type 0 cell; the go button is the only type 1 cell.
        if (result?.gift != null && result!!.gift!!.isNotEmpty()) {
            result!!.gift!!.forEach {
                val luckyBean = LuckyGiftBean()
                luckyBean.type = 0
                luckyBean.setData(it)
                list.add(luckyBean)
            }
        }
        // put the go button in the centre cell and order the gifts clockwise around it
        val luckyBean = LuckyGiftBean()
        luckyBean.type = 1
        // Inserting at 4 needs at least four gifts, and the swaps below reach index 8, so the code
        // expects exactly eight. With gifts g0..g7 the list becomes g0 g1 g2 g3 B g4 g5 g6 g7,
        // then after the three swaps g0 g1 g2 g7 B g3 g6 g5 g4. Reading positions 0, 1, 2, 5, 8,
        // 7, 6, 3 gives g0 to g7 in server order.
        list.add(4, luckyBean)
        Collections.swap(list, 5, 8)
        Collections.swap(list, 3, 5)
        Collections.swap(list, 6, 7)
        // A new adapter replaces the old one on every reload, so goLucky and showAward read
        // adapter.data from the current one.
        adapter = LuckyDrawRouletteAdapter(list)
        adapter.setType(type)
        // Only the go button is registered, so onItemChildClick fires just for it.
        adapter.addChildClickViewIds(R.id.button_go)
        adapter.setOnItemChildClickListener(this)
        rcy_award.adapter = adapter
    }

    override fun onClick(p0: View?) {
        when (p0?.id) {
            R.id.tv_lottery_ticket -> {
                type = 1
                requestData()
                // requestData is asynchronous, so the tab restyle below is shown before the new
                // table arrives.
                tv_lottery_ticket.setTextColor(ContextCompat.getColor(requireActivity(), R.color.blue_ff7334ed))
                tv_lottery_ticket.setBackgroundResource(R.drawable.shape_white_corner_16)
                tv_senior_lucky.setTextColor(Color.WHITE)
                tv_senior_lucky.setBackgroundColor(ContextCompat.getColor(requireActivity(), R.color.transparent))
                ll_bg.setBackgroundResource(R.drawable.shape_lucky_roulette_normal_bg)
                rl_lucky_bg.setBackgroundResource(R.mipmap.icon_lucky_normal_bg)
                tv_name.text = "我的奖券"
                tv_money.text = "去领取"
            }
            R.id.tv_senior_lucky -> {
                type = 2
                requestData()
                tv_senior_lucky.setTextColor(ContextCompat.getColor(requireActivity(), R.color.blue_ff7334ed))
                tv_senior_lucky.setBackgroundResource(R.drawable.shape_white_corner_16)
                tv_lottery_ticket.setTextColor(Color.WHITE)
                tv_lottery_ticket.setBackgroundColor(ContextCompat.getColor(requireActivity(), R.color.transparent))
                ll_bg.setBackgroundResource(R.drawable.shape_lucky_roulette_bg)
                rl_lucky_bg.setBackgroundResource(R.mipmap.icon_lucky_high_bg)
                tv_name.text = "我的泡币"
                tv_money.text = "去充值"
            }
            R.id.check_one -> {
                // When the click has left the box unchecked, it was the selected tier, so it is
                // checked again and the tier stays the same; this makes the four boxes act as a
                // single choice.
                if (!check_one.isChecked) {
                    check_one.isChecked = true
                    return
                }
                revertCheck()
                check_one.isChecked = true
                // Index 0 to 3 matches the four boxes in order, the same order setViewData uses
                // for the labels.
                roundNum = result!!.costinfo!![0]!!.roundnum
                costCount = result!!.costinfo!![0]!!.costcount
            }
            R.id.check_teen -> {
                if (!check_teen.isChecked) {
                    check_teen.isChecked = true
                    return
                }
                revertCheck()
                check_teen.isChecked = true
                roundNum = result!!.costinfo!![1]!!.roundnum
                costCount = result!!.costinfo!![1]!!.costcount
            }
            R.id.check_fifty -> {
                if (!check_fifty.isChecked) {
                    check_fifty.isChecked = true
                    return
                }
                revertCheck()
                check_fifty.isChecked = true
                roundNum = result!!.costinfo!![2].roundnum
                costCount = result!!.costinfo!![2].costcount
            }
            R.id.check_hundred -> {
                if (!check_hundred.isChecked) {
                    check_hundred.isChecked = true
                    return
                }
                revertCheck()
                check_hundred.isChecked = true
                roundNum = result!!.costinfo!![3]!!.roundnum
                costCount = result!!.costinfo!![3]!!.costcount
            }
            R.id.view_empty -> {
                dismiss()
            }
            R.id.tv_rule -> {
                val dialog = LiveWebRankFragment2(ruleUrl, true, "", "抽奖规则")
                dialog.show(requireActivity().supportFragmentManager, "ruleFragment")
            }
            R.id.tv_money -> {
                // In the ticket draw the link opens the page given through setUrl; in the coin
                // draw it opens the app's recharge page.
                if (type == 1) {
                    val dialog= LiveWebRankFragment(url)
                    dialog.show(requireActivity().supportFragmentManager, "taskFragment")
                } else {
                    val dialog = LiveWebRankFragment(MyApplication.rechargetwo)
                    dialog.show(requireActivity().supportFragmentManager, "stormRankFragment")
                }

            }
        }
    }

    private fun revertCheck() {
        check_one.isChecked = false
        check_teen.isChecked = false
        check_fifty.isChecked = false
        check_hundred.isChecked = false
    }

    override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        if (lucking) return
        // checkMoney returns true when the balance is short, and then no draw starts.
        if (checkMoney()) return
        try {
            goLucky()
        } catch (e: Exception) {
            // Resets the guard so a failed start does not block later draws.
            lucking=false
        }
    }

    private fun checkMoney(): Boolean {
        try {
            // Compares the balance shown in tv_count to the tier cost, e.g. 30 against 50 shows
            // the shortage toast and returns true. If either is not a whole number the parse
            // throws and the draw goes ahead.
            if (Integer.parseInt(tv_count.text.toString()) < Integer.parseInt(costCount)) {
                if (type == 1) {
                    ToastUtil.show("奖券余额不足")
                } else {
                    ToastUtil.show("泡币余额不足")
                }
                return true
            }
        } catch (e: Exception) {

        }

        return false
    }

    private fun goLucky() {
        lucking = true
        // grid positions around the centre cell, clockwise
        val filterList = mutableListOf(0, 1, 2, 5, 8, 7, 6, 3)
        var sumTime = 0
        var perIndex = 0
        // The local list shadows the field and reads the adapter's items, so the grid indices
        // below apply to what is shown.
        val list = adapter.data
        // Zipping the positions with an eight-tick timer releases one position every 200 ms, one
        // lap per subscription, and repeat(2) runs two laps of 16 steps.
        subscribe = Observable.zip(
                Observable.fromIterable(filterList),
                Observable.intervalRange(0, 8, 0, 200, TimeUnit.MILLISECONDS),
                BiFunction<Int, Long, Int> { t1, _ -> t1 })
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .repeat(2)
                .subscribe {
                    list[it].isChecked = true
                    // Position 0 starts a lap, so sumTime counts laps, and the cell lit just
                    // before it is position 3 from the previous lap, or nothing on the first step.
                    if (it == 0) {
                        sumTime++
                        if (list[3].isChecked) {
                            list[3].isChecked = false
                            adapter.notifyItemChanged(3)
                            adapter.notifyItemChanged(it)
                        } else {
                            adapter.notifyItemChanged(it)
                        }
                    } else {
                        // perIndex is the cell lit one step earlier, so exactly one cell stays lit
                        // at a time.
                        list[perIndex].isChecked = false
                        adapter.notifyItemChanged(perIndex)
                        adapter.notifyItemChanged(it)
                    }
                    perIndex = it

                    // Holds only on the 16th step, the last cell of the second lap, so the draw
                    // request is sent once after the full spin.
                    if (sumTime == 2 && perIndex == filterList.last()) {
                        requestAward()
                    }
                }
    }

    private fun revertList(list: MutableList<LuckyGiftBean>) {
        list.forEach {
            it.isChecked = false
        }
    }

    private fun requestAward() {
        var params: String? = ""
        try {
            // The selected tier is sent with the draw, so whatever tier is checked when the spin
            // ends is the one charged.
            params = DESUtrl.encryptDESWithId("liveuid=$anchorId&type=$type&roomid=$roomId&roundnum=$roundNum&costcount=$costCount&nickname=$nickname")
        } catch (e: Exception) {
            e.printStackTrace()
        } finally {
            awardSubscribe = RetrofitHelper.getInstance().startLucky(params!!)
                    .subscribeOn(Schedulers.io())
                    .unsubscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe({
                        if (it.code == "1") {
                            // The reply's surplus becomes the new balance shown, which the next
                            // checkMoney reads.
                            showAward(it.result!! as MutableList<ResultItem>)
                            tv_count.text = it.surplus
                        } else {
                            lucking = false
                            ToastUtil.show(it.msg)
                        }

                    }, {
                        lucking = false
                        // On a failed request the spin is stopped if it is still running.
                        if (subscribe != null && !subscribe!!.isDisposed) {
                            subscribe!!.dispose()
                        }
                        it.printStackTrace()
                    })
        }
    }

    private fun showAward(results: MutableList<ResultItem>) {
        // The guard clears when the reveal starts, not when it finishes.
        lucking=false
        var isFinish = false
        // Only the first result decides where the highlight stops; the dialog gets the whole list.
        val giftId = results[0].giftid
        val filterList = mutableListOf(0, 1, 2, 5, 8, 7, 6, 3)
        val list = adapter.data
        // A single lap from position 0 at 200 ms per step; if no cell matches giftId it ends on
        // position 3 without a dialog.
        subscribe = Observable.zip(
                Observable.fromIterable(filterList),
                Observable.intervalRange(0, 8, 0, 200, TimeUnit.MILLISECONDS),
                BiFunction<Int, Long, Int> { t1, _ -> t1 })
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe {
                    // Drops any step that still arrives after the match.
                    if (isFinish) return@subscribe
                    revertList(list)
                    list[it].isChecked = true
                    adapter.notifyDataSetChanged()
                    // giftId is turned into a string to compare with the cell's giftId. Emissions
                    // are posted to the main thread, so subscribe is already assigned when this
                    // runs.
                    if ("$giftId" == list[it].giftId) {
                        subscribe!!.dispose()
                        isFinish = true
                        val dialog = LuckyResultDialogFragment(results,type)
                        dialog.show(requireActivity().supportFragmentManager, "luckyGiftResult")
                    }
                }
    }

    /**
     * The reply decides the starting tab: a balance above 50, e.g. 51, opens the coin draw and 50
     * or less the ticket draw. performClick runs the same path as a user tap, so it also loads the
     * table.
     */
    private fun getMyCoin() {
        var params = ""
        try {
            params = DESUtrl.encryptDESWithId()
        } catch (e: Exception) {
            e.printStackTrace()
        } finally {
            RetrofitHelper.getInstance().getMyCoin(params)
                    .subscribeOn(Schedulers.io())
                    .unsubscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe({
                        // Any other code selects no tab and loads no table.
                        if (it.code == "1") {
                            coin = it.diamand
                            if (Integer.parseInt(coin) > 50) {
                                tv_senior_lucky.performClick()
                            } else {
                                tv_lottery_ticket.performClick()
                            }
                        }
                    }, { it.printStackTrace() })
        }
    }

    override fun onDestroyView() {
        // Stops a running spin or reveal and a pending draw reply so they do not touch views that
        // are gone.
        subscribe?.dispose()
        awardSubscribe?.dispose()
        super.onDestroyView()
    }

    /**
     * Backing list for the grid; initLuckyTable clears and refills it, and the adapter is built on
     * it.
     */
    val list = mutableListOf<LuckyGiftBean>()

    fun setUrl(url: String) {
        this.url = url
    }
}
