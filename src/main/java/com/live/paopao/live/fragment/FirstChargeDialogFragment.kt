/*
 * Shows a first-recharge offer dialog with four price tiers, each listing gifts in a horizontal
 * list, and routes the confirm button to a recharge page. `initView` wires the clicks and starts a
 * pulse animation. `initData` fetches the tiers off the main thread, and `setViewData` stores
 * them, builds the adapter once and selects the second tab by clicking it. Each tab click runs
 * `revertText`, then `setTextSelect`, then `setGiftData`, in that order: all tabs are reset first,
 * so only the chosen tab ends up highlighted. After a payment, the highest tier the paid amount
 * reaches is shown in a result dialog, the caller's callback runs, and this dialog closes.
 */
package com.live.paopao.live.fragment

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.live.paopao.MyApplication
import com.live.paopao.R
import com.live.paopao.live.adapter.FirstChargeAdapter
import com.live.paopao.live.bean.first.FirstChargeBean
import com.live.paopao.live.bean.first.GiftinfoItem
import com.live.paopao.retrofit.RetrofitHelper
import com.live.paopao.util.DESUtrl
import com.live.paopao.util.SpanUtils
import com.norrarel.paopao.framework.architecture.BaseDialogFragment
import com.umeng.analytics.MobclickAgent
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

class FirstChargeDialogFragment : BaseDialogFragment(), View.OnClickListener {
    /**
     * Runs after a qualifying payment. It is lateinit, so `setCallBack` must be called before a
     * payment callback reaches it.
     */
    private lateinit var callBack: () -> Unit
    /**
     * Filled from the server response. Indexes 0 to 3 are read directly, so the response must
     * carry at least four tiers.
     */
    private lateinit var giftList: List<GiftinfoItem>
    /**
     * Created only once, in `setViewData`; later tab clicks swap its data rather than creating a
     * new adapter.
     */
    private lateinit var adapter: FirstChargeAdapter
    /**
     * Holds the gift request so `onDestroyView` can cancel it.
     */
    private var disposable: Disposable? = null
    override fun getLayoutId(): Int {
        return R.layout.fragment_first_charge3
    }

    override fun initView() {
        MobclickAgent.onEvent(requireActivity(),"16")
        requireView().findViewById<TextView>(R.id.tv_first).setOnClickListener(this)
        requireView().findViewById<TextView>(R.id.tv_second).setOnClickListener(this)
        requireView().findViewById<TextView>(R.id.tv_third).setOnClickListener(this)
        requireView().findViewById<TextView>(R.id.tv_fourth).setOnClickListener(this)
        requireView().findViewById<ImageView>(R.id.iv_close).setOnClickListener(this)
        requireView().findViewById<TextView>(R.id.tv_confirm).setOnClickListener(this)
        // Pulses the confirm button from 1 to 1.1 and back on both axes together. The set's
        // duration of 1000 ms applies to each child, and each child repeats forever.
        val animSet = AnimatorSet()  //组合动画
        val scaleXAnim = ObjectAnimator.ofFloat(
            requireView().findViewById<TextView>(R.id.tv_confirm),
            "scaleX",
            1f,
            1.1f,
            1f
        )  //水平缩放
        val scaleYAnim = ObjectAnimator.ofFloat(
            requireView().findViewById<TextView>(R.id.tv_confirm),
            "scaleY",
            1f,
            1.1f,
            1f
        )
        scaleXAnim.repeatCount = ValueAnimator.INFINITE
        scaleYAnim.repeatCount = ValueAnimator.INFINITE
        animSet.duration = 1000
        animSet.play(scaleXAnim).with(scaleYAnim)  //两个动画同时开始
        animSet.start()
    }

    override fun initData() {
        requestData();
    }

    override fun onDestroyView() {
        // Cancels the pending request before the view goes away, so the subscriber never calls
        // `requireView()` or `dismiss()` on a destroyed view.
        disposable?.dispose()
        super.onDestroyView()
    }


    private fun requestData() {
        val params = ""
        var paramsEncode = ""
        // If encryption throws, the stack trace is printed and the request is still sent with the
        // default value.
        try {
            paramsEncode = DESUtrl.encryptDESWithId(params)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        // The network work runs on the io scheduler and results come back on the main thread, so
        // the subscriber can touch views directly.
        disposable = RetrofitHelper.getInstance().getFirstGift(paramsEncode)
            .subscribeOn(Schedulers.io())
            .unsubscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                // An empty or null response closes the dialog. A failed request logs the
                // error and closes the dialog too.
                if(it==null){
                    dismiss()
                    return@subscribe
                }
                if (it.giftinfo==null||it.giftinfo.isEmpty()) {
                    dismiss()
                    return@subscribe
                }
                setViewData(it)
            }, {
                it.printStackTrace()
                dismiss()
            })
    }

    /**
     * Stores the tiers and sets the title from `response.text.middletext`. It always reads
     * `giftList[0]`, which the emptiness check in `requestData` guarantees exists.
     */
    private fun setViewData(response: FirstChargeBean) {
        giftList = response.giftinfo
        val giftItem = giftList[0]
        requireView().findViewById<TextView>(R.id.tv_title).text = response.text.middletext
        // Guarded so a repeated response does not build a second adapter. The first tier's gifts
        // are only placeholder data until the click below replaces them.
        if (!this::adapter.isInitialized) {
            adapter = FirstChargeAdapter(
                R.layout.item_first_charge_gift,
                giftItem.gift
            )
            requireView().findViewById<RecyclerView>(R.id.rcy_gift_list).layoutManager =
                LinearLayoutManager(this.context, LinearLayoutManager.HORIZONTAL, false)
            requireView().findViewById<RecyclerView>(R.id.rcy_gift_list).adapter = adapter
            // Selects tier index 1 by default. The click goes through `onClick`, which redraws the
            // tabs and loads tier 1's gifts into the adapter.
            requireView().findViewById<TextView>(R.id.tv_second).performClick()
        }

    }

    override fun onClick(p0: View?) {
        // Tab clicks that arrive before the tiers load are dropped, because the tab handlers index
        // into `giftList`. Close and confirm are not blocked by this check.
        if (p0?.id in listOf(R.id.tv_first, R.id.tv_second, R.id.tv_third, R.id.tv_fourth) && !this::giftList.isInitialized) return
        when (p0?.id) {
            R.id.tv_first -> {
                revertText()
                setTextSelect(requireView().findViewById(R.id.tv_first), 0)
                setGiftData(0)
            }
            R.id.tv_second -> {
                revertText()
                setTextSelect(requireView().findViewById(R.id.tv_second), 1)
                setGiftData(1)

            }
            R.id.tv_third -> {
                revertText()
                setTextSelect(requireView().findViewById(R.id.tv_third), 2)
                setGiftData(2)

            }
            R.id.tv_fourth -> {
                revertText()
                setTextSelect(requireView().findViewById(R.id.tv_fourth), 3)
                setGiftData(3)

            }
            R.id.tv_confirm -> {
                MobclickAgent.onEvent(requireActivity(),"17")
                // The callback runs once the recharge page reports back, and it reads the paid
                // amount from `MyApplication.money`.
                val fragment = LiveWebRankFragment(MyApplication.rechargetwo)
                fragment.setCallBack {
                    //按支付金额找到达到的最高档位
                    val money = MyApplication.money
                    val paidAmount = money.toInt()
                    // Walks the tiers from index 3 down to 0 and takes the first one whose
                    // `paymoney` is within the paid amount. For example, with tiers 6, 30, 98 and
                    // 198 and a payment of 50, it skips 198 and 98 and matches 30 at index 1. If
                    // the amount is below every tier, nothing is shown and the dialog stays open.
                    for (i in (0 until 4).reversed()) {
                        val item = giftList[i]
                        if (paidAmount < item.paymoney) {
                            continue
                        }
                        FirstChargeResultDialogFragment(item.gift).show(
                            requireFragmentManager(),
                            "firstChargeResultDialogFragment"
                        )
                        // Because of the `break`, exactly one result dialog is shown and the
                        // callback fires once.
                        callBack()
                        dismiss()
                        break
                    }
                }
                fragment.show(requireActivity().supportFragmentManager, "liveWebRankFragment")
            }
            R.id.iv_close -> {
                // Closing is indirect: this dialog is dismissed only when `DeepStayDialogFragment`
                // invokes its callback.
                val fragment = DeepStayDialogFragment()
                fragment.setCallBack {
                    dismiss()
                }
                fragment.show(requireFragmentManager(), "deepStayDialogFragment")
            }
        }
    }

    /**
     * Puts a new mutable copy of the tier's gift list into the adapter and redraws the whole list.
     */
    private fun setGiftData(position: Int) {
        adapter.data = giftList[position].gift.toMutableList()
        adapter.notifyDataSetChanged()
    }

    /**
     * Redraws all four tabs as white "amount 元" labels on the normal background, which undoes any
     * earlier selection. It returns early if the tiers have not loaded yet.
     */
    private fun revertText() {
        if (!this::giftList.isInitialized) return
        SpanUtils.with(requireView().findViewById(R.id.tv_first))
            .append(giftList[0].paymoney.toString())
            .setFontSize(25, true)
            .setForegroundColor(
                ContextCompat.getColor(
                    requireActivity(),
                    R.color.white
                )
            )
            .append(" 元")
            .setForegroundColor(
                ContextCompat.getColor(
                    requireActivity(),
                    R.color.white
                )
            )
            .create()
        SpanUtils.with(requireView().findViewById(R.id.tv_second))
            .append(giftList[1].paymoney.toString())
            .setFontSize(25, true)
            .setForegroundColor(
                ContextCompat.getColor(
                    requireActivity(),
                    R.color.white
                )
            )
            .append(" 元")
            .setForegroundColor(
                ContextCompat.getColor(
                    requireActivity(),
                    R.color.white
                )
            )
            .create()
        SpanUtils.with(requireView().findViewById(R.id.tv_third))
            .append(giftList[2].paymoney.toString())
            .setFontSize(25, true)
            .setForegroundColor(
                ContextCompat.getColor(
                    requireActivity(),
                    R.color.white
                )
            )
            .append(" 元")
            .setForegroundColor(
                ContextCompat.getColor(
                    requireActivity(),
                    R.color.white
                )
            )
            .create()
        SpanUtils.with(requireView().findViewById(R.id.tv_fourth))
            .append(giftList[3].paymoney.toString())
            .setFontSize(25, true)
            .setForegroundColor(
                ContextCompat.getColor(
                    requireActivity(),
                    R.color.white
                )
            )
            .append(" 元")
            .setForegroundColor(
                ContextCompat.getColor(
                    requireActivity(),
                    R.color.white
                )
            )
            .create()
        requireView().findViewById<TextView>(R.id.tv_first)
            .setBackgroundResource(R.drawable.shape_new_gift_title_normal_bg)
        requireView().findViewById<TextView>(R.id.tv_second)
            .setBackgroundResource(R.drawable.shape_new_gift_title_normal_bg)
        requireView().findViewById<TextView>(R.id.tv_third)
            .setBackgroundResource(R.drawable.shape_new_gift_title_normal_bg)
        requireView().findViewById<TextView>(R.id.tv_fourth)
            .setBackgroundResource(R.drawable.shape_new_gift_title_normal_bg)
    }

    /**
     * Highlights the chosen tab's amount in red. It then rebuilds the two description lines from
     * the tier's `mark` and `paobi` text, coloring their numbers red.
     */
    private fun setTextSelect(view: TextView, position: Int) {

        SpanUtils.with(view)
            .append(giftList[position].paymoney.toString())
            .setFontSize(25, true)
            .setForegroundColor(
                ContextCompat.getColor(
                    requireActivity(),
                    R.color.red_f31f7b
                )
            )
            .append("元")
            .setForegroundColor(
                ContextCompat.getColor(
                    requireActivity(),
                    R.color.red_f31f7b
                )
            )
            .create()
        //以“元”为界拆分说明，分别取出其中的数字并标红
        var firstMark: String = giftList[position].mark
        // Splits `mark` at its first "元": the part before it, and the part from "元" on. `mark`
        // must contain "元", otherwise `indexOf` returns -1 and `substring` throws.
        val firstMarkFirst = firstMark.substring(0, firstMark.indexOf("元"))
        val secondMarkFirst = firstMark.substring(firstMark.indexOf("元"))
        val sb:StringBuilder= StringBuilder()
        for (i in firstMarkFirst.indices) {
            if (firstMarkFirst[i] in '0'..'9') {
                sb.append(firstMarkFirst[i])
            }
        }

        // Gathers every digit of the first part into one string. This is located again with
        // `indexOf` below, so the digits in each part must sit together; a value like "1,000"
        // yields "1000", which is not found, and `substring` then throws.
        var firstMarkFirstNumber = sb.toString()
        sb.clear()
        for (i in secondMarkFirst.indices) {
            if (secondMarkFirst[i] in '0'..'9') {
                sb.append(secondMarkFirst[i])
            }
        }
        var secondMarkFirstNumber = sb.toString()
        // Take "充6元送30元礼物" as an example: the first part "充6" gives number "6" at index 1, and the
        // second part "元送30元礼物" gives "30" at index 2.
        val firstMarkFirstNumberIndex = firstMarkFirst.indexOf(firstMarkFirstNumber)
        val secondMarkFirstNumberIndex = secondMarkFirst.indexOf(secondMarkFirstNumber)
        sb.clear()
        // Only the text before the first number is kept from the first part. For the example, the
        // line renders as "充", red "6", "元送", red "30", "元礼物". Any characters between the first
        // number and "元" are not shown.
        firstMark = firstMarkFirst.substring(0,firstMarkFirstNumberIndex)
        val secondMarkPrefix = secondMarkFirst.substring(0,secondMarkFirstNumberIndex)
        SpanUtils.with(requireView().findViewById(R.id.tv_content_title))
            .append(firstMark)
            .append(firstMarkFirstNumber)
            .setForegroundColor(
                ContextCompat.getColor(
                    requireActivity(),
                    R.color.red_f31f7b
                )
            )
            .append(secondMarkPrefix)
            .append(secondMarkFirstNumber)
            .setForegroundColor(
                ContextCompat.getColor(
                    requireActivity(),
                    R.color.red_f31f7b
                )
            )
            .append(secondMarkFirst.substring(secondMarkFirstNumberIndex+secondMarkFirstNumber.length))
            .create()
        // Applies the same digit extraction to `paobi` for the second description line. `sb` was
        // cleared just above, so no digits from `mark` carry over.
        var secondMark: String = giftList[position].paobi
        for (i in secondMark.indices) {
            if (secondMark[i] in '0'..'9') {
                sb.append(secondMark[i])
            }
        }
        var spaceMarkNumber = sb.toString()
        val spaceMarkNumberIndex = secondMark.indexOf(spaceMarkNumber)

        SpanUtils.with(requireView().findViewById(R.id.tv_des))
            .append(secondMark.substring(0,spaceMarkNumberIndex))
            .append(spaceMarkNumber)
            .setForegroundColor(
                ContextCompat.getColor(
                    requireActivity(),
                    R.color.red_f31f7b
                )
            )
            .append(secondMark.substring(spaceMarkNumberIndex+spaceMarkNumber.length))
            .create()

        // Shapes the content panel to the selected tab's position: the left-edge shape for the
        // first tab, the right-edge shape for the last, and the middle shape for the two inner
        // tabs.
        when (position) {
            0 -> requireView().findViewById<RelativeLayout>(R.id.rl_content)
                .setBackgroundResource(R.drawable.shape_new_gift_title_select_bg_left)
            3 -> requireView().findViewById<RelativeLayout>(R.id.rl_content)
                .setBackgroundResource(R.drawable.shape_new_gift_title_select_bg_right)
            1, 2 -> requireView().findViewById<RelativeLayout>(R.id.rl_content)
                .setBackgroundResource(R.drawable.shape_new_gift_title_select_bg)
        }
        // Applied after `revertText` has reset every tab, so only the clicked tab keeps the
        // selected background.
        view.setBackgroundResource(R.drawable.shape_new_gift_content_select_bg)

    }
    /**
     * Must be called before a payment callback reaches the confirm branch, which invokes this
     * lambda unconditionally.
     */
    fun setCallBack(callBack: () -> Unit) {
        this.callBack = callBack
    }
}
