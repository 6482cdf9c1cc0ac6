/*
 * Collects a name from et_name and hands it to a callback set by the caller when confirm is
 * pressed. Both buttons close with dismissAllowingStateLoss, which does not throw if the state has
 * already been saved.
 */
package com.live.paopao.mine.fragment

import android.view.View
import com.live.paopao.R
import com.norrarel.paopao.framework.architecture.BaseDialogFragment
import kotlinx.android.synthetic.main.fragment_change_fans_name.*

class ChangeFansNameDialogFragment: BaseDialogFragment(), View.OnClickListener {

    private lateinit var callBack : (name : String) -> Unit

    fun setCallBack(callBack: (name: String) -> Unit) {
        this.callBack = callBack
    }

    override fun getLayoutId(): Int = R.layout.fragment_change_fans_name

    override fun initView() {
        tv_confirm.setOnClickListener(this)
        tv_cancel.setOnClickListener(this)
    }

    override fun initData() {
    }

    override fun onClick(v: View?) {
        when(v?.id){
            R.id.tv_confirm -> {
                // callBack is lateinit, so this check avoids an exception when setCallBack was
                // never called.
                if (this::callBack.isInitialized) {
                    // Passes the raw text, which may be empty, with no trimming.
                    callBack(et_name.text.toString())
                }
                dismissAllowingStateLoss()
            }

            R.id.tv_cancel -> dismissAllowingStateLoss()
        }
    }

}
