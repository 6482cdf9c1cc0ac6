/*
 * Shows a non-cyclic wheel of ages from 18 to 100 and, on submit, writes the chosen age into the
 * data held by the activity-scoped PersonalInfoViewModel, then closes. The constructor string
 * picks the first selected age. The optional callback runs after the view model update, and only
 * if setCallBack was called before submit.
 */
package com.live.paopao.mine.fragment

import android.view.View
import androidx.lifecycle.ViewModelProvider
import com.live.paopao.R
import com.live.paopao.mine.adapter.WheelSelectAdapter
import com.live.paopao.mine.viewmodel.PersonalInfoViewModel
import com.norrarel.paopao.framework.architecture.BaseDialogFragment
import kotlinx.android.synthetic.main.fragment_dialog_wheel_select.*

class AgeChooseDialogFragment(var select:String = "") : BaseDialogFragment(), View.OnClickListener {

    private lateinit var callBack: () -> Unit
    // Scoped to the activity, so this instance is shared with other screens of the same activity;
    // it is first created on submit.
    private val viewModel by lazy { ViewModelProvider(requireActivity()).get(PersonalInfoViewModel::class.java) }

    // 83 entries where index i holds age i + 18, e.g. index 0 is "18" and index 82 is "100".
    private val options = mutableListOf<String>().apply {
        for(i in 18..100){
            add(i.toString())
        }
    }

    fun setCallBack(callBack: () -> Unit) {
        this.callBack = callBack
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_dialog_wheel_select
    }

    override fun initView() {

        wheel_select_view.adapter = WheelSelectAdapter(options)
        // A select value not in the list, including the default empty string, falls back to index
        // 0 ("18"); "25" maps to index 7.
        wheel_select_view.setCurrentItem(if (options.indexOf(select) == -1) 0 else options.indexOf(select))
        wheel_select_view.setCyclic(false)
        submit.setOnClickListener(this)
        cancel.setOnClickListener(this)
    }

    override fun initData() {
    }

    override fun onClick(v: View?) {
        when(v?.id){

            R.id.cancel -> dismiss()

            R.id.submit -> {
                // If data holds null, no age is written and no callback runs, but the dialog still
                // closes.
                viewModel.data.value?.apply {
                    age = options[wheel_select_view.currentItem]
                    // Setting the same object again makes the LiveData notify its observers of the
                    // in-place age change.
                    viewModel.data.value = viewModel.data.value
                    if (this@AgeChooseDialogFragment::callBack.isInitialized) {
                        callBack()
                    }
                }
                dismiss()
            }
        }
    }
}
