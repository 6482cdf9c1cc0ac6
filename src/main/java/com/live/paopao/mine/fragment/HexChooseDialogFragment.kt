/*
 * Lets the user pick a gender and writes it into the PersonalInfoViewModel shared with the host
 * activity. initData fetches that ViewModel once, marks its bean as CONTRACT and publishes it
 * again. A men or women click sets gender to "1" or "2"; every click, cancel included, then
 * publishes the bean again and dismisses. initData must run before any click, since onClick reads
 * the lateinit viewModel.
 */
package com.live.paopao.mine.fragment

import android.view.View
import android.widget.TextView

import androidx.lifecycle.ViewModelProvider

import com.live.paopao.R
import com.live.paopao.mine.activity.PersonalInfoActivity
import com.live.paopao.mine.viewmodel.PersonalInfoViewModel
import com.norrarel.paopao.framework.architecture.BaseDialogFragment

class HexChooseDialogFragment : BaseDialogFragment(), View.OnClickListener {

    private lateinit var viewModel: PersonalInfoViewModel

    override fun getLayoutId(): Int {
        return R.layout.fragment_dialog_hex
    }

    override fun initData() {
        // The guard means only the first call on this instance marks the bean as CONTRACT.
        if (!::viewModel.isInitialized) {
            viewModel =
                ViewModelProvider(requireActivity())[PersonalInfoViewModel::class.java]
            val personalBean = viewModel.data.value
            personalBean?.type = PersonalInfoActivity.EditorType.CONTRACT
            viewModel.data.value = personalBean
        }

    }

    override fun initView() {
        view!!.findViewById<TextView>(R.id.tv_men).setOnClickListener(this)
        view!!.findViewById<TextView>(R.id.tv_women).setOnClickListener(this)
        view!!.findViewById<TextView>(R.id.tv_cancel).setOnClickListener(this)
    }

    override fun onClick(view: View?) {
        val value = viewModel.data.value
        when (view?.id) {
            R.id.tv_men -> value?.gender = "1"
            R.id.tv_women -> value?.gender = "2"
        }

        viewModel.data.value = value
        dismiss()
    }

}
