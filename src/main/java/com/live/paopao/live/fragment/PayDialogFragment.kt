/*
 * Shows a payment dialog for the given payid and money, offering cancel, Alipay or WeChat, and
 * reacts to the result that comes back through a Handler. initView loads the stored user id and
 * routes the three rows to onClick. onClick passes the handler to PayUtils, and the outcome
 * arrives as a message with what == 1 carrying a map that PayResult parses.
 */
package com.live.paopao.live.fragment

import android.os.Handler
import android.text.TextUtils
import android.view.View
import android.widget.RelativeLayout

import com.live.paopao.R
import com.live.paopao.alipay.PayResult
import com.live.paopao.eventbus.PaySuccessEvent
import com.live.paopao.util.PayUtils
import com.live.paopao.util.SPUtils
import com.live.paopao.util.ToastUtil
import com.norrarel.paopao.framework.architecture.BaseDialogFragment

import org.greenrobot.eventbus.EventBus

/**
 * 直播间支付弹窗
 */
class PayDialogFragment(private val payid:String,private val money:String): BaseDialogFragment(), View.OnClickListener {

    /**
     * Set in initView from SPUtils key "u_id", with "" as the default when nothing is stored.
     */
    private var userId: String = ""
    /**
     * Bound to the Looper of the thread that builds the fragment. Only messages with what == 1 are
     * read, and returning true marks every message as handled.
     */
    private val handler = Handler(Handler.Callback { msg ->
        if (msg.what == 1) {
            val payResult =
                PayResult(msg.obj as Map<String?, String?>)
            // 判断resultStatus 为9000则代表支付成功
            val resultStatus = payResult.resultStatus
            // Only this branch closes the dialog and posts PaySuccessEvent. The "8000" case and
            // all other cases only show a toast and leave the dialog open.
            if (TextUtils.equals(resultStatus, "9000")) {
                ToastUtil.show("支付成功")
                dismiss()
                EventBus.getDefault().post(PaySuccessEvent())
            } else if (TextUtils.equals(resultStatus, "8000")) {
                ToastUtil.show("支付结果确认中")
            } else {
                ToastUtil.show("支付失败")
            }
        }
        true
    })

    override fun initView() {
        userId = SPUtils.get(activity,"u_id","") as String
        requireView().findViewById<RelativeLayout>(R.id.rl_cancel).setOnClickListener(this)
        requireView().findViewById<RelativeLayout>(R.id.rl_ali).setOnClickListener(this)
        requireView().findViewById<RelativeLayout>(R.id.rl_wechat).setOnClickListener(this)
    }

    override fun initData() {
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_dialog_pay
    }

    override fun onClick(view: View?) {
        when (view?.id) {
            R.id.rl_cancel -> {
                dismiss()
            }
            R.id.rl_ali -> {
                // Each click creates a new PayUtils with this handler, so its result reaches the
                // callback above.
                PayUtils(handler,requireActivity()).AliPay("",userId,payid,money,"","0")
            }
            R.id.rl_wechat -> {
                PayUtils(handler,requireActivity()).WxPay(userId,payid,money,"","","0")
            }
        }
    }
}
