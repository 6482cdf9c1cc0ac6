/*
 * Shows one page of special gift packages. initData requests the gift info, takes the entry at
 * position, and fills a free-gift list, a pay-count gift list and a title banner. Child clicks in
 * both lists come to onItemChildClick. A free gift is claimed through getFreeGift. A pay-count
 * gift opens a LiveWebRankFragment whose callback compares MyApplication.money with each tier's
 * paycount. Both lists use an item state of "2" to mean claimed, which blocks further clicks, and
 * canGetGift gates every click.
 */
package com.live.paopao.live.fragment

import android.view.View
import android.widget.ImageView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.SnackbarUtils
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemChildClickListener
import com.live.paopao.MyApplication
import com.live.paopao.R
import com.live.paopao.live.adapter.IndulgenceFreeGiftAdapter
import com.live.paopao.live.adapter.IndulgenceGiftAdapter
import com.live.paopao.live.bean.special.FreegiftItem
import com.live.paopao.live.bean.special.GiftlistItem
import com.live.paopao.live.bean.special.PaycountgiftItem
import com.live.paopao.live.bean.special.SpecialgiftlistItem
import com.live.paopao.retrofit.RetrofitHelper
import com.live.paopao.util.DESUtrl
import com.live.paopao.util.ToastUtil
import com.norrarel.paopao.framework.architecture.BaseFragment
import com.umeng.analytics.MobclickAgent
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers

/**
 * position picks the entry from the response's specialgiftlist and also feeds the gift adapter's
 * last flag; canGetGift gates clicks and is handed to that adapter.
 */
class ChargeBackFragment(var position: Int, var canGetGift: Boolean) : BaseFragment(), OnItemChildClickListener {

    override fun initView() {
    }

    /**
     * Both adapters are created on the first data arrival, so they are lateinit and checked with
     * isInitialized before use.
     */
    private lateinit var indulgenceFreeGiftAdapter: IndulgenceFreeGiftAdapter
    private lateinit var indulgenceGiftAdapter: IndulgenceGiftAdapter
    /**
     * Holds the info request subscription so that onDestroyView can drop it before the response
     * reaches views that no longer exist.
     */
    private val compositeDisposable = CompositeDisposable()

    override fun onDestroyView() {
        compositeDisposable.clear()
        super.onDestroyView()
    }

    override fun initData() {
        // Only starts the request; the lists and banner are filled when the response arrives.
        requestData()
    }

    private fun requestData() {
        val postData = try {
            DESUtrl.encryptDESWithId()
        } catch (e: Exception) {
            ""
        }

        // Network work runs on the io scheduler and the result is delivered on the main thread,
        // because setData touches views.
        compositeDisposable.add(RetrofitHelper.getInstance()
                .getSpecialGiftInfo(postData)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(Consumer { bean ->
                    setData(bean!!.specialgiftlist!![position]!!)
                }, Consumer<Throwable> { it.printStackTrace() }))
    }

    private fun setData(data: SpecialgiftlistItem) {
        // day must be assigned first, because setViewData reads it.
        day = data
        setViewData()
    }

    private lateinit var day: SpecialgiftlistItem
    private fun setViewData() {
        // The adapters are built once; a later call only reloads the banner and leaves the
        // existing lists in place.
        if (!::indulgenceFreeGiftAdapter.isInitialized) {
            requireView().findViewById<RecyclerView>(R.id.rcy_free_gift_list).run {
                layoutManager = LinearLayoutManager(this@ChargeBackFragment.context)
                // The adapter works on the bean's own freegift list, so getFreeGift can change an
                // item's state through adapter.data.
                indulgenceFreeGiftAdapter = IndulgenceFreeGiftAdapter(R.layout.item_indulgence_free_gift, day.freegift as MutableList<FreegiftItem>)
                adapter = indulgenceFreeGiftAdapter
                indulgenceFreeGiftAdapter.setOnItemChildClickListener(this@ChargeBackFragment)
                // Only taps on tv_free_confirm reach onItemChildClick.
                indulgenceFreeGiftAdapter.addChildClickViewIds(R.id.tv_free_confirm)

            }
        }
        if (!::indulgenceGiftAdapter.isInitialized) {
            requireView().findViewById<RecyclerView>(R.id.rcy_gift_show_list).run {
                layoutManager = LinearLayoutManager(this@ChargeBackFragment.context)
                indulgenceGiftAdapter = IndulgenceGiftAdapter(R.layout.item_indulgence_gift, day.paycountgift as MutableList<PaycountgiftItem>, canGetGift,
                        position != 4)
                adapter = indulgenceGiftAdapter
                indulgenceGiftAdapter.setOnItemChildClickListener(this@ChargeBackFragment)
                indulgenceGiftAdapter.addChildClickViewIds(R.id.tv_confirm)

            }
        }
        // The banner image is loaded into iv_title, and then the view is made visible.
        Glide.with(requireActivity())
                .load(day.titlebanner)
                .into(requireView().findViewById(R.id.iv_title))
        requireView().findViewById<ImageView>(R.id.iv_title).visibility = View.VISIBLE
    }

    /**
     * 按钮的点击事件
     */
    override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        // This check runs before any adapter dispatch, so when canGetGift is false every tap only
        // shows the toast.
        if (!canGetGift) {
            ToastUtil.show("只可领取今日礼包哦")
            return
        }

        // Both adapters share this listener, so the adapter type decides which claim path runs.
        if (adapter is IndulgenceFreeGiftAdapter) {
            MobclickAgent.onEvent(requireActivity(), "20")
            val data = adapter.data
            val item = data[position]
            //已领取
            if (item.state == "2") {
                return
            } else {
                getFreeGift(item.id, position)
            }
        } else if (adapter is IndulgenceGiftAdapter) {
            MobclickAgent.onEvent(requireActivity(), "21")
            val data = adapter.data
            // Only the clicked tier's state is checked here; the callback below may claim a
            // different tier.
            if (data[position].state == "2") {
                return
            }
            /**
             * 获取当前累充金额
             * 进行比对
             */
            val liveWebRankFragment = LiveWebRankFragment(MyApplication.rechargetwo)
            liveWebRankFragment.setCallBack {
                // The money value is read when the callback fires, so it reflects
                // MyApplication.money at that time.
                val money = Integer.parseInt(MyApplication.money)
                // Scans from the last tier down and claims only the first match. For example, with
                // money 300 and unclaimed tiers of 100, 200 and 500, index 2 fails, index 1
                // matches, and tier 200 is shown; tier 100 stays open for a later tap.
                for (i in data.indices.reversed()) {
                    //判断是否达到领取标准
                    val paycountgiftItem = data[i]
                    if (money >= paycountgiftItem.paycount && paycountgiftItem.state != "2") {
                        IndulgenceResultDialogFragment(data[i].giftlist as MutableList<GiftlistItem>)
                                .show(requireFragmentManager(), "firstChargeResultDialogFragment")
                        // Marks the tier as claimed in the local list and redraws it, so further
                        // taps on it return early.
                        paycountgiftItem.state = "2"
                        indulgenceGiftAdapter.notifyDataSetChanged()
                        SnackbarUtils.dismiss()
                        break
                    }
                }
            }
            liveWebRankFragment.show(requireActivity().supportFragmentManager, "liveWebRankFragment")
        }
    }

    /**
     * position is the clicked index and is used to update that same item once the server answers.
     */
    private fun getFreeGift(id: String, position: Int) {
        val postData = try {
            DESUtrl.encryptDESWithId("id=$id")
        } catch (e: Exception) {
            ""
        }

        RetrofitHelper.getInstance()
                .getSpecialFreeGift(postData)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(Consumer { bean ->
                    if (bean.code == "1") {
                        // Only response code "1" marks the item as claimed; any other code leaves
                        // it unchanged and clickable.
                        indulgenceFreeGiftAdapter.data.get(position).state = "2"
                        indulgenceFreeGiftAdapter.notifyDataSetChanged()
                    }
                }, Consumer<Throwable> { it.printStackTrace() })
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_vp_indulgence
    }
}
