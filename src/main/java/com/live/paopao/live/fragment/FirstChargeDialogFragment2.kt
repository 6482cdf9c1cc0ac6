/*
 * Dialog that loads first-charge gift offers with one request and shows the first three items'
 * images, texts and costs in fixed slots. initData starts the request, the success callback passes
 * the list to setViewData on the main thread, and onDestroyView disposes the subscription. Confirm
 * opens a LiveWebRankFragment on the activity's fragment manager and leaves this dialog open;
 * tapping view_empty closes it.
 */
package com.live.paopao.live.fragment

import android.annotation.SuppressLint
import android.view.View

import com.bumptech.glide.Glide
import com.live.paopao.MyApplication
import com.live.paopao.R
import com.live.paopao.live.bean.FirstChargeGiftItem
import com.live.paopao.retrofit.RetrofitHelper
import com.live.paopao.util.DESUtrl
import com.norrarel.paopao.framework.architecture.BaseDialogFragment

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

import kotlinx.android.synthetic.main.fragment_first_charge2.*

class FirstChargeDialogFragment2 : BaseDialogFragment(), View.OnClickListener {

    private var disposable: Disposable? = null


    override fun getLayoutId(): Int {
        return R.layout.fragment_first_charge2
    }

    override fun initView() {

        tv_confirm.setOnClickListener(this)
        view_empty.setOnClickListener(this)
    }

    override fun initData() {
        requestData()
    }

    override fun onDestroyView() {
        disposable?.dispose()
        disposable = null
        super.onDestroyView()
    }

    @SuppressLint("CheckResult")
    private fun requestData() {
        // The request body is whatever DESUtrl.encryptDESWithId returns for this starting value;
        // if that call throws, the starting value itself is sent.
        var data = ""
        try {
            data = DESUtrl.encryptDESWithId(data)
        } catch (e: Exception) {
            e.printStackTrace()
        }

        disposable = RetrofitHelper.getInstance().getFirstGift(data).subscribeOn(Schedulers.io())
            .unsubscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                // giftinfo is cast without a check to a list of FirstChargeGiftItem, so a wrong
                // element type fails only when setViewData reads an item.
                @Suppress("UNCHECKED_CAST")
                setViewData(it.giftinfo as MutableList<FirstChargeGiftItem>)
            }, {
                it.printStackTrace()
            })
    }

    // Reads indexes 0 to 2, so the list must hold at least three items; any further items are
    // ignored.
    private fun setViewData(list: List<FirstChargeGiftItem>) {
        Glide.with(requireActivity()).load(list[0].imgurl).into(iv_gift1)
        Glide.with(requireActivity()).load(list[1].imgurl).into(iv_gift2)
        Glide.with(requireActivity()).load(list[2].imgurl).into(iv_gift3)

        tv_gift1.text = list[0].txt
        tv_price1.text = list[0].cost

        tv_gift2.text = list[1].txt
        tv_price2.text = list[1].cost

        tv_gift3.text = list[2].txt
        tv_price3.text = list[2].cost
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.tv_confirm -> {
                // Shown on the activity's fragment manager rather than this dialog's child
                // manager, so it does not depend on this dialog staying open.
                LiveWebRankFragment(MyApplication.rechargetwo).show(
                    requireActivity().supportFragmentManager,
                    "liveWebRankFragment"
                )
            }

            R.id.view_empty -> {
                dismiss()
            }
        }
    }
}
