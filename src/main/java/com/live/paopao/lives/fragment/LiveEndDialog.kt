/*
 * Shows an end-of-live dialog that loads a live list, displays the first entry's avatar and counts
 * down before running a caller-supplied callback. initData starts the request; a non-empty result
 * posts message 1 to the handler, which re-posts itself every second until time reaches zero, then
 * invokes callBack and dismisses. setCallBack must run before the countdown ends or goroom is
 * tapped.
 */
package com.live.paopao.lives.fragment

import android.os.Handler
import android.os.Message
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.bumptech.glide.Glide
import com.live.paopao.R
import com.live.paopao.retrofit.RetrofitHelper
import com.live.paopao.util.DESUtrl
import com.norrarel.paopao.framework.architecture.BaseDialogFragment

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

class LiveEndDialog :BaseDialogFragment(), View.OnClickListener{


    /**
     * Seconds left. Starting from 10 the handler shows 9 down to 0, so the callback runs about 11
     * seconds after the avatar loads.
     */
    private var time : Int = 10

    private var userId : String = ""
    private var roomId : String = ""

    private var liveDisposable : Disposable? = null

    /**
     * Read without a check in onClick and handleMessage; if setCallBack was never called, that
     * read throws.
     */
    private lateinit var  callBack : () -> Unit

    override fun getLayoutId(): Int {
        return R.layout.live_end_dialog
    }

    override fun initView() {

        requireView().findViewById<ImageView>(R.id.close).setOnClickListener(this)
        requireView().findViewById<TextView>(R.id.goroom).setOnClickListener(this)

    }

    override fun initData() {
        requestLive()
    }

    override fun onClick(view: View) {
        when(view.id) {
            R.id.close -> {
                dismiss()
                // Closing skips the callback and also finishes the host activity.
                requireActivity().finish()
            }
            R.id.goroom -> {
                callBack()
                dismiss()
            }
        }
    }

    private fun requestLive() {

        val params = "gender=1&pageindex=1"
        var encryptDESparamster = ""
        try {
            encryptDESparamster = DESUtrl.encryptDESWithId(params)
        } catch (e1: Exception) {
            e1.printStackTrace()
        }

        liveDisposable = RetrofitHelper.getInstance().getPKLiveList(encryptDESparamster)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    // Errors are ignored, and a null or empty list starts no countdown.
                    if (it.livelist != null && it.livelist.size > 0) {
                        Glide.with(this).load(it.livelist[0].avatar).into(requireView().findViewById<ImageView>(R.id.avatar))
                        handler.sendEmptyMessageDelayed(1,1000)
                    }
                }, {

                })


    }

    // Counts down once a second, then runs the callback and closes the dialog
    private val handler = object : Handler() {
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            if (msg.what == 1) {
                if (time > 0) {
                    time -- ;
                    requireView().findViewById<TextView>(R.id.time_tv).text = "$time 秒后自动跳转"
                    sendEmptyMessageDelayed(1, 1000)
                }else {
                    callBack()
                    dismiss()
                }
            }
        }
    }

    fun setCallBack(callBack: () -> Unit) {
        this.callBack = callBack
    }

    override fun onDestroy() {
        super.onDestroy()
        // Dropping queued messages stops the countdown from touching the view after destroy.
        handler.removeCallbacksAndMessages(null)
        liveDisposable?.dispose()
    }

}
