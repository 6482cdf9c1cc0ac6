/*
 * Shows the youth mode introduction. Its confirm button reads MyApplication.yonthState and
 * navigates to the password-setting route when that value equals "-1", and to the password-entry
 * route otherwise.
 */
package com.live.paopao.model.youth.fragment

import android.view.View

import androidx.navigation.Navigation

import com.live.paopao.MyApplication
import com.live.paopao.R
import com.norrarel.paopao.framework.architecture.BaseFragment
import kotlinx.android.synthetic.main.fragment_open_youth_model_synopsis.*

class YouthModelOpenSynopsisFragment() : BaseFragment(), View.OnClickListener {

    override fun initView() {
        tv_confirm.setOnClickListener(this)
    }

    override fun initData() {
    }

    override fun onClick(view: View?) {
        if (view == null) {
            return
        }
        when (view.id) {
            R.id.tv_confirm -> {
                // "-1" means no youth mode password has been set yet
                if (MyApplication.yonthState == "-1"){
                    Navigation.findNavController(view).navigate(R.id.fragment_synopsis_to_pass)
                }else{
                    Navigation.findNavController(view).navigate(R.id.fragment_synopsis_to_enter)
                }

            }
            else -> {
            }
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_open_youth_model_synopsis
    }
}
