/*
 * Shows a purchasable gift bundle in a dialog. initView sets up a four-column grid, sizes the
 * scroll area from Constant.Display_Height and starts an endless pulse on the buy button; initData
 * then fetches the bundle. A successful fetch fills the title image and both prices, stores payid
 * and money, and appends the gift items to the list the adapter shows. Tapping buy opens
 * PayDialogFragment with the stored payid and money, and tapping the empty area dismisses.
 * onDestroyView cancels the animation and disposes the pending request.
 */
package com.live.paopao.live.fragment

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.live.paopao.R
import com.live.paopao.live.adapter.LuckyPackageListAdapter
import com.live.paopao.live.bean.first.GiftItem
import com.live.paopao.retrofit.RetrofitHelper
import com.live.paopao.util.Constant
import com.live.paopao.util.DESUtrl
import com.norrarel.paopao.framework.architecture.BaseDialogFragment
import com.umeng.analytics.MobclickAgent
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

//幸运礼物包裹页面
class LuckyPackageDialogFragment : BaseDialogFragment(), View.OnClickListener {


    override fun getLayoutId(): Int {
        return R.layout.fragment_dialog_lucky_package
    }

    /**
     * Must be created in initView before the fetch's success branch calls notifyDataSetChanged on
     * it.
     */
    private lateinit var luckyAdapter: LuckyPackageListAdapter
    /**
     * The adapter holds this same list, so changes to it appear after notifyDataSetChanged;
     * getGiftList also hands it out.
     */
    private var list: MutableList<GiftItem> = ArrayList()
    override fun initView() {


        MobclickAgent.onEvent(requireActivity(), "23")

        view!!.findViewById<RecyclerView>(R.id.rv_content).layoutManager = GridLayoutManager(context, 4)

        luckyAdapter = LuckyPackageListAdapter(R.layout.item_lucky_package, list)

        view!!.findViewById<RecyclerView>(R.id.rv_content).adapter = luckyAdapter

        view!!.findViewById<TextView>(R.id.tv_buy).setOnClickListener(this)
        view!!.findViewById<View>(R.id.view_empty).setOnClickListener(this)
        //设置scrollView的高度
        val layoutParams = view!!.findViewById<NestedScrollView>(R.id.scrollView).layoutParams
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT
        // The scroll area takes 80% of the display height; for example, a height of 2000 gives
        // 1600.
        layoutParams.height = (Constant.Display_Height * 0.8).toInt()
        view!!.findViewById<NestedScrollView>(R.id.scrollView).setLayoutParams(layoutParams)


        //设置购买按钮不断放大缩小动画
        val animatorSet = AnimatorSet()
        // Each animator scales from 1.0 to 1.1 and back within one cycle; the set's duration of
        // 1000 ms applies to both, so each pulse lasts one second.
        val animatorX = ObjectAnimator.ofFloat(view!!.findViewById<TextView>(R.id.tv_buy), "scaleX", 1.0f, 1.1f, 1.0f)
        val animatorY = ObjectAnimator.ofFloat(view!!.findViewById<TextView>(R.id.tv_buy), "scaleY", 1.0f, 1.1f, 1.0f)

        // The repeat is set on each animator, because AnimatorSet has no repeat of its own; since
        // the pulse never ends, it has to be cancelled in onDestroyView.
        animatorX.repeatCount = ValueAnimator.INFINITE
        animatorY.repeatCount = ValueAnimator.INFINITE


        animatorSet.duration = 1000
        animatorSet.play(animatorX).with(animatorY)
        animatorSet.start()
        buyAnimatorSet = animatorSet


    }

    override fun initData() {
        getLuckyPackage()

    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.tv_buy -> {
                MobclickAgent.onEvent(requireActivity(), "24")
                // Uses the payid and money stored by the last successful fetch, or their initial
                // values if no fetch has succeeded.
                PayDialogFragment(payid, money).show(requireFragmentManager(), "PayDialogFragment")

            }
            R.id.view_empty -> dismiss()
        }
    }

    private var payid = ""
    private var money = ""
    private var buyAnimatorSet: AnimatorSet? = null
    private var giftDisposable: Disposable? = null

    /**
     * Cancelling and disposing before super stops the animation, and keeps the request callback,
     * which uses view!!, from running after the view is gone.
     */
    override fun onDestroyView() {
        buyAnimatorSet?.cancel()
        buyAnimatorSet = null
        giftDisposable?.dispose()
        giftDisposable = null
        super.onDestroyView()
    }

    private fun getLuckyPackage() {
        //加密参数
        val encryptionArr = try {
            DESUtrl.encryptDESWithId("")
        } catch (e: Exception) {
            e.printStackTrace()
            ""
        }

        giftDisposable = RetrofitHelper.getInstance().getIDoGift(encryptionArr)
                .subscribeOn(Schedulers.io()).unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({

                    // Only code "1" updates the screen; any other code leaves it unchanged, and a
                    // failed request is only printed.
                    if (it.code == "1") {
                        payid = it.payid
                        money = it.money

                        Glide.with(this).load(it.titleImg).into(view!!.findViewById<ImageView>(R.id.iv_title))
                        view!!.findViewById<TextView>(R.id.tv_origin).text = it.originalcost
                        view!!.findViewById<TextView>(R.id.tv_buy).text = it.paycost

                        // Items are appended to the existing list, and the adapter is then told
                        // that the whole data set changed.
                        list.addAll(it.giftinfo)
                        luckyAdapter.notifyDataSetChanged()
                    }
                }, {
                    it.printStackTrace()

                })
    }

    /**
     * Returns the list itself rather than a copy, so callers see items added by later fetches.
     */
    fun getGiftList(): List<GiftItem> {

        return list
    }

}
