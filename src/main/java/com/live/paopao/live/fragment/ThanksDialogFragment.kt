/*
 * Lets the user write a thanks message and sends it with the livelogid and userid given to the
 * constructor. A text watcher keeps a length counter current. Confirming encrypts the query and
 * posts it through RetrofitHelper.sendThanks. The subscription is held in disposable, so a repeat
 * tap or onDestroyView drops any response still pending. On code "1" the optional callback from
 * setCallBack runs and the dialog closes, and any other code shows the server's msg as a toast.
 */
package com.live.paopao.live.fragment

import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.TextView

import com.live.paopao.R
import com.live.paopao.retrofit.RetrofitHelper
import com.live.paopao.util.DESUtrl
import com.live.paopao.util.ToastUtil
import com.norrarel.paopao.framework.architecture.BaseDialogFragment

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

class ThanksDialogFragment(private val livelogid: String, private val userid: String): BaseDialogFragment(), View.OnClickListener {
    override fun getLayoutId(): Int {
        return R.layout.fragment_dialog_thanks
    }

    override fun initView() {
        requireView().findViewById<TextView>(R.id.tv_cancel).setOnClickListener(this)
        requireView().findViewById<TextView>(R.id.tv_sure).setOnClickListener(this)
        requireView().findViewById<EditText>(R.id.et_thanks).addTextChangedListener(object : TextWatcher{
            override fun afterTextChanged(s: Editable?) {
            }

            override fun beforeTextChanged(
                s: CharSequence?,
                start: Int,
                count: Int,
                after: Int
            ) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // The counter shows the current length over 50, e.g. 12 characters gives "12/50".
                // The watcher itself does not limit the input.
                requireView().findViewById<TextView>(R.id.tv_num).text = "${s?.length}/50"
            }
        })
    }

    override fun initData() {

    }

    override fun onClick(v: View?) {
        when(v?.id){
            R.id.tv_cancel -> {
                dismiss()
            }
            R.id.tv_sure -> {
                send()
            }
        }
    }

    private fun send() {
        var params: String
        // The message is added to the query string exactly as typed.
        val text = requireView().findViewById<EditText>(R.id.et_thanks).text
        try {
            params = DESUtrl.encryptDESWithId(
                "livelogid=" + livelogid + "&userid=" + userid + "&msg=" + text
            )

        }catch (e:Exception){
            e.printStackTrace()
            // If encryption fails, the request is still sent with empty params.
            params = ""
        }
        // Disposing the previous subscription means only the latest tap's response is handled.
        disposable?.dispose()
        disposable = RetrofitHelper.getInstance()
            .sendThanks(params)
            .subscribeOn(Schedulers.io())
            .unsubscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                if (it.code == "1") {
                    // Because of the isInitialized check, calling setCallBack is optional.
                    if (this::callback.isInitialized) {
                        callback.invoke()
                    }
                    dismiss()
                } else {
                    ToastUtil.show(it.msg)
                }
            }, {
                it.printStackTrace()
            })
    }

    private lateinit var callback: () -> Unit

    private var disposable: Disposable? = null

    override fun onDestroyView() {
        // Disposing here keeps a late response from invoking the callback or dismiss after the
        // view is gone.
        disposable?.dispose()
        disposable = null
        super.onDestroyView()
    }

    fun setCallBack(callback: () -> Unit) {
        this.callback = callback
    }
}
