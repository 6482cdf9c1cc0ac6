/*
 * Shows one day's gifts from a login-gift response in a horizontal list, and publishes that day's
 * button state to a ViewModel shared with the host activity. initData obtains the activity-scoped
 * ViewModel before requesting data, so the ViewModel exists when the response arrives. A
 * successful response fills the list with the matching day's gifts, records that day's finish
 * flag, and writes text, background and color values into day-specific ViewModel fields.
 */
package com.live.paopao.live.fragment

import android.os.Bundle
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import com.live.paopao.R
import com.live.paopao.live.adapter.NewGiftAdapter
import com.live.paopao.live.bean.GiftInfoItem
import com.live.paopao.live.viewmodel.NewGiftViewModel
import com.live.paopao.retrofit.RetrofitHelper
import com.live.paopao.util.DESUtrl
import com.norrarel.paopao.framework.architecture.BaseFragment
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import kotlinx.android.synthetic.main.fragment_show_new_gift.*

class GiftShowFragment : BaseFragment() {
    private var day: Int = 0
    private var list: MutableList<GiftInfoItem> = ArrayList()
    private lateinit var adapter: NewGiftAdapter
    private var finish = 0

    private var loginDay = 1
    private lateinit var viewModel: NewGiftViewModel

    // Builds a fragment whose arguments carry the day. Values 1 to 3 select a slot below; other
    // values add no gifts and fill no slot.
    fun newInstance(day: Int): GiftShowFragment {
        val fragment = GiftShowFragment()
        val bundle = Bundle()
        bundle.putInt("day", day)
        fragment.arguments = bundle
        return fragment
    }

    override fun initView() {
        // Throws if the fragment was created without arguments.
        day = arguments!!.getInt("day")
        rcy_new_gift_list.layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
    }

    override fun initData() {
        if (!this::viewModel.isInitialized) {
            // Scoped to the activity, so fragments for other days write into the same ViewModel.
            viewModel = ViewModelProvider(requireActivity()).get(NewGiftViewModel::class.java)
        }
        requestData()
    }

    private fun requestData() {
        var params = ""
        try {
            // If encryption throws, the request is still sent with the empty params.
            params = DESUtrl.encryptDESWithId("")
        } catch (e: Exception) {
            e.printStackTrace()
        }

        RetrofitHelper.instance
            .getLoginGift(params)
            .subscribeOn(Schedulers.io())
            .unsubscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ bean ->
                if (bean.code == "1") {
                    // The login count and adapter are set only on the first successful response.
                    // The adapter holds the same list object that the day branch then fills.
                    if (!this::adapter.isInitialized) {
                        loginDay = bean.logincount.toInt()
                        adapter = NewGiftAdapter(R.layout.item_new_gift, list)
                        rcy_new_gift_list.adapter = adapter
                    }
                    when (day) {
                        1 -> {
                            finish = bean.onedaylist.isfinish.toInt()
                            bean.onedaylist?.let {
                                list.addAll(it.giftinfo!!)
                            }
                        }
                        2 -> {
                            finish = bean.twodaylist.isfinish.toInt()
                            bean.twodaylist?.let {
                                list.addAll(it.giftinfo!!)
                            }
                        }
                        3 -> {
                            finish = bean.threedaylist.isfinish.toInt()
                            bean.threedaylist?.let {
                                list.addAll(it.giftinfo!!)
                            }
                        }
                    }
                    setViewModelData()
                }
            }, { error ->
                error.printStackTrace()
            })
    }

    private fun setViewModelData() {
        // Finish 0 gets the first background and red text; any other value gets the alternate
        // background and white text.
        val background = if (finish == 0) R.drawable.shape_new_gift_go_bg else R.drawable.shape_new_gift_go_50bg
        val color = if (finish == 0) R.color.red_f02136 else R.color.white
        val text = when (finish) {
            0 -> "立即领取"
            1 -> "已领取"
            // With finish 2, loginDay 3 and day 2 give the same text as finish 0, while loginDay 2
            // and day 2 give the other text.
            2 -> if (loginDay > day) "立即领取" else "待领取"
            else -> ""
        }

        val vm = viewModel
        // Every fragment writes the same login count here, whichever slot it fills.
        vm.day.value = loginDay
        when (day) {
            1 -> {
                vm.text1.value = text
                vm.drawable1.value = background
                vm.textColor1.value = color
            }
            2 -> {
                vm.text2.value = text
                vm.drawable2.value = background
                vm.textColor2.value = color
            }
            3 -> {
                vm.text3.value = text
                vm.drawable3.value = background
                vm.textColor3.value = color
            }
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_show_new_gift
    }
}
