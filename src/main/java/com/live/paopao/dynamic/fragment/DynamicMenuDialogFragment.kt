/*
 * Shows a menu for one dynamic post with three options: shield the post, report its author, or
 * cancel. initView routes each option to onClick, which starts the chosen action and then
 * dismisses the dialog. Shielding encrypts the post id and calls the shield endpoint off the main
 * thread. On a success code it shows a toast and runs the callback given to setShieldCallBack.
 */
package com.live.paopao.dynamic.fragment

import android.content.Intent
import android.view.View
import android.widget.TextView

import com.live.paopao.R
import com.live.paopao.mine.activity.ReportActivity
import com.live.paopao.retrofit.RetrofitHelper
import com.live.paopao.util.DESUtrl
import com.live.paopao.util.ToastUtil
import com.norrarel.paopao.framework.architecture.BaseDialogFragment
import com.scwang.smartrefresh.layout.SmartRefreshLayout

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers

/**
 * dynamicId is sent only when shielding; toUserId is passed to ReportActivity under the extra key
 * "toUserId".
 */
class DynamicMenuDialogFragment(private val dynamicId: String, var toUserId: String) : BaseDialogFragment(), View.OnClickListener {
    override fun getLayoutId(): Int {
        return R.layout.fragment_dynamic_menu
    }

    override fun initView() {
        requireView().findViewById<TextView>(R.id.tv_shield).setOnClickListener(this)
        requireView().findViewById<TextView>(R.id.tv_report).setOnClickListener(this)
        requireView().findViewById<TextView>(R.id.tv_cancel).setOnClickListener(this)
    }

    override fun initData() {
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.tv_shield -> {
                // The request starts before dismiss, so its result usually arrives after the
                // dialog has closed.
                shieldDynamic()
                dismiss()
            }
            R.id.tv_report -> {
                val intent = Intent(requireActivity(), ReportActivity::class.java)
                intent.putExtra("toUserId", toUserId)
                requireActivity().startActivity(intent)
                dismiss()
            }
            R.id.tv_cancel -> {
                dismiss()
            }
        }
    }

    private fun shieldDynamic() {
        val stringBuilder = StringBuilder()
        stringBuilder.append("id=").append(dynamicId)
        // If encryption throws, an empty string is sent as the request body instead.
        var reqText: String? = ""
        try {
            reqText = DESUtrl.encryptDESWithId(stringBuilder.toString())
        } catch (e: Exception) {
            e.printStackTrace()
            reqText = ""
        }

        RetrofitHelper.getInstance().shieldDynamic(reqText!!).subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(Consumer {
                    // Only code "1" counts as success; any other code shows nothing and skips the
                    // callback.
                    if (it.code == "1") {
                        ToastUtil.show("屏蔽成功")
                        shieldCallBack?.invoke()
                    }
                }, Consumer {
                    // the dialog is usually dismissed by the time an error arrives
                    view?.findViewById<SmartRefreshLayout>(R.id.refresh_layout)?.finishRefresh()
                    it.printStackTrace()
                })
    }

    /**
     * Stays null until setShieldCallBack is called, in which case the safe call skips it.
     */
    private var shieldCallBack: (() -> Unit)? = null

    fun setShieldCallBack(callBack: () -> Unit) {
        this.shieldCallBack = callBack
    }
}
