/*
 * Asks the user to confirm deleting a dynamic by its id. On confirm it encrypts the query
 * "id=<id>" with DESUtrl, sends it through HttpUtil.delDynamic, and calls the close listener when
 * the response code is "1". The id is written to the instance state bundle and read back, so it
 * survives recreation even though recreation uses the constructor default. Confirming does not
 * dismiss the dialog itself.
 */
package com.live.paopao.mine.fragment

import android.os.Bundle
import android.view.View
import com.live.paopao.R
import com.live.paopao.bean.General
import com.live.paopao.http.HttpUtil
import com.live.paopao.util.DESUtrl
import com.norrarel.paopao.framework.architecture.BaseDialogFragment
import kotlinx.android.synthetic.main.fragment_dynamic_delete.*
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class DynamicItemDeleteDialogFragment(private var dynamicId: String = "") : BaseDialogFragment(), View.OnClickListener {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Runs only on recreation; a fresh instance keeps the constructor value.
        savedInstanceState?.let { dynamicId = it.getString("dynamicId", "") }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putString("dynamicId", dynamicId)
    }

    /**
     * Not kept in the instance state, so it is null in a recreated dialog until it is set again.
     */
    private var closeListener : (() -> Unit)? = null

    fun setCloseListener(close: () -> Unit) {
        closeListener = close
    }

    override fun getLayoutId(): Int = R.layout.fragment_dynamic_delete

    override fun initView() {
        tv_cancel.setOnClickListener(this)
        tv_confirm.setOnClickListener(this)
    }

    override fun initData() {

    }

    override fun onClick(v: View?) {
        when(v?.id){
            R.id.tv_cancel -> dismiss()

            R.id.tv_confirm -> deleteDynamic()
        }
    }

    private fun deleteDynamic() {
        // If encryption throws, the request is still sent, with an empty string as its parameter.
        val str = try {
            DESUtrl.encryptDESWithId("id=$dynamicId")
        } catch (e : Exception){
            e.printStackTrace()
            ""
        }

        HttpUtil.delDynamic(str, object : Callback<General>{
            override fun onResponse(call: Call<General>, response: Response<General>) {
                // Only a body whose code is "1" counts as success; a null body or any other code
                // is ignored.
                if(response.body()?.code != null && response.body()?.code == "1"){
                    //删除成功
                   if(closeListener != null) closeListener?.invoke()
                }
            }

            // Network failures are ignored and the dialog stays open.
            override fun onFailure(call: Call<General>, t: Throwable) {
            }

        })
    }
}
