/*
 * Shows a short-lived dialog whose image is picked from the duang value and which closes itself
 * two seconds after its view is set up. The value comes from the constructor and is written to the
 * saved state, so a recreated dialog shows the same image. A Handler carries the delayed close,
 * and onDestroy clears it.
 */
package com.live.paopao.lives.fragment

import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.widget.ImageView

import com.live.paopao.R
import com.norrarel.paopao.framework.architecture.BaseDialogFragment

class DuangDialog(private var duang: String = "") : BaseDialogFragment() {
    /**
     * The Handler is built without a Looper argument, so it binds to the thread that creates the
     * dialog. Only message 1 does anything.
     */
    private val handler: Handler = object : Handler() {
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            when (msg.what) {
                1 -> {
                    dismissAllowingStateLoss()
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A recreated dialog is built with the default empty value, so this restores the real one.
        // A missing key gives "".
        savedInstanceState?.let { duang = it.getString("duang", "") }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putString("duang", duang)
    }

    override fun getLayoutId(): Int {
        return R.layout.duang_dialog
    }

    override fun initView() {

        // Any other value, including "", leaves the image set in the layout.
        when (duang) {
            "guard" -> {
                requireView().findViewById<ImageView>(R.id.iv_duang).setImageResource(R.drawable.bg_duang_guard)
            }
            "recharge" -> {
                requireView().findViewById<ImageView>(R.id.iv_duang).setImageResource(R.drawable.bg_duang_recharge)
            }
            "fans" -> {
                requireView().findViewById<ImageView>(R.id.iv_duang).setImageResource(R.drawable.bg_duang_join_fans)
            }
        }
        // Message 1 closes the dialog after 2000 ms, also when the screen's state is already saved.
        handler.sendEmptyMessageDelayed(1, 2000)
    }

    override fun initData() {
    }

    override fun onDestroy() {
        super.onDestroy()
        // Removes the pending close so it cannot run after the dialog is destroyed.
        handler.removeCallbacksAndMessages(null)
    }

}
