/*
 * Shows an incoming PK invitation, fills its text from the shared middleware's pk params and runs
 * a five-second countdown that declines the invitation automatically at zero. initData resolves
 * the middleware, sets the title and content, then posts the first COUNT_DOWN message. Each tick
 * posts the next one a second later with one second less. Either button sends the reply once,
 * clears any pending ticks and dismisses. The reply is signed with DESUtrl, sent through
 * RetrofitHelper on the io scheduler, and its result is toasted on the main thread.
 */
package com.live.paopao.lives.fragment

import android.os.Handler
import android.os.Message
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.lifecycle.ViewModelProvider

import com.live.paopao.R
import com.live.paopao.bean.General
import com.live.paopao.lives.bean.PKParams
import com.live.paopao.lives.middleware.LiveMiddleware
import com.live.paopao.lives.viewmodel.MiddleWareViewModel
import com.live.paopao.retrofit.RetrofitHelper
import com.live.paopao.util.DESUtrl
import com.live.paopao.util.ToastUtil
import com.norrarel.paopao.framework.architecture.BaseDialogFragment

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers

class PKDialog : BaseDialogFragment(), View.OnClickListener {
    companion object {
        /**
         * Message code for countdown ticks, and arg1 carries the seconds left.
         */
        const val COUNT_DOWN = 1
    }

    /**
     * Set by the caller before showing, or resolved in initData from the activity-scoped view
     * model.
     */
    lateinit var middleware: LiveMiddleware

    /**
     * The no-argument Handler binds to the looper of the thread that builds the dialog, so ticks
     * and UI updates run there.
     */
    private val handler = object : Handler() {
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            when (msg.what) {
                COUNT_DOWN -> {
                    // Once the view is gone, no further tick is posted and the countdown stops.
                    val root = view ?: return
                    when (msg.arg1) {
                        0 -> {
                            root.findViewById<TextView>(R.id.tv_cancel).performClick()
                            // The dialog is dismissed by the click, so the countdown ends here
                            return
                        }
                        else -> root.findViewById<TextView>(R.id.tv_confirm)?.apply {
                            // Starting from 5, the label reads 接受5s, then 4s, 3s, 2s and 1s, one
                            // second apart; the tick after that has arg1 0 and declines.
                            this.text = "接受${msg.arg1}s"
                        }
                    }
                    // A fresh Message is built because the looper recycles msg after handleMessage
                    // returns.
                    val message = Message()
                    message.what = COUNT_DOWN
                    message.arg1 = msg.arg1 - 1
                    sendMessageDelayed(message, 1000)
                }
            }
        }
    }

    override fun initView() {
        view!!.findViewById<TextView>(R.id.tv_confirm).setOnClickListener(this)
        view!!.findViewById<TextView>(R.id.tv_cancel).setOnClickListener(this)
    }

    override fun initData() {
        if (!this::middleware.isInitialized) {
            val middleWareViewModel = ViewModelProvider(requireActivity()).get(MiddleWareViewModel::class.java)
            // Throws if the view model has no middleware yet, so it must be published before this
            // dialog is shown.
            middleware = middleWareViewModel.viewModel.value ?: throw java.lang.NullPointerException()
        }
        val pk: PKParams = middleware.params.pk
        // pkType "1" shows the title image and the 连麦 PK wording; any other value hides the image
        // and uses the 非连麦 wording.
        if(pk.pkType == "1"){
            view!!.findViewById<ImageView>(R.id.iv_title).visibility = View.VISIBLE
            view!!.findViewById<TextView>(R.id.tv_content).text = pk.fromPkNick + "邀请你进行一场连麦PK，是否同意?"
        }else{
            view!!.findViewById<ImageView>(R.id.iv_title).visibility = View.GONE
            view!!.findViewById<TextView>(R.id.tv_content).text = pk.fromPkNick + "邀请你进行一场非连麦PK，是否同意?"
        }
        val message = Message()
        message.what = COUNT_DOWN
        // The first tick is sent without delay, so 5s shows as soon as data is set.
        message.arg1 = 5
        handler.sendMessage(message)

    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_pk_dialog
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.tv_cancel -> {
                replyInvitePK("0")
                // Clearing pending ticks stops a later tick from clicking cancel and sending a
                // second reply.
                handler.removeCallbacksAndMessages(null)
                this.dismiss()
            }
            R.id.tv_confirm -> {
                replyInvitePK("1")
                handler.removeCallbacksAndMessages(null)
                this.dismiss()
            }
        }
    }

    private fun replyInvitePK(type: String?) {
        // If encryption throws, the request is still sent with an empty sign.
        var sign = ""
        try {
            val i = "roomid=${middleware.params.roomId}&pkid=${middleware.params.pk.pkId}&replytype=$type&livelogid=${middleware.params.liveLogId}"
            sign = DESUtrl.encryptDESWithId(i)
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }
        RetrofitHelper.getInstance().replyInvitePK(sign).subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(Consumer { t: General ->
                    ToastUtil.show(t.msg)
                }, Consumer { t: Throwable ->
                    ToastUtil.show(t.message ?: "网络错误")
                    // On failure the error is shown and dismiss is called again, although onClick
                    // has usually dismissed the dialog already.
                    dismiss()
                })
    }
}
