/*
 * Shows a dialog with a non-cyclic wheel of weights from 40 to 100 and preselects the passed
 * value. On submit it writes the chosen weight into the activity-scoped PersonalInfoViewModel
 * bean, re-posts the bean, runs the optional callback and dismisses.
 */
package com.live.paopao.mine.fragment

import android.view.View
import android.widget.Button
import androidx.lifecycle.ViewModelProvider
import com.live.paopao.R
import com.live.paopao.mine.adapter.WheelSelectAdapter
import com.live.paopao.mine.viewmodel.PersonalInfoViewModel
import com.live.paopao.widget.bigkoo.pickerview.lib.WheelView
import com.norrarel.paopao.framework.architecture.BaseDialogFragment

class WeightChooseDialogFragment(var select: String = "") : BaseDialogFragment(),
    View.OnClickListener {
    
    /**
     * Scoped to the activity, so the edit reaches other screens that share this ViewModel.
     */
    private val viewModel by lazy { ViewModelProvider(requireActivity()).get(PersonalInfoViewModel::class.java) }
    /**
     * 61 entries where index i holds weight 40 + i, so "65" is at index 25.
     */
    private val options = mutableListOf<String>().apply {
        (40..100).forEach { weight ->
            add("$weight")
        }
    }
    override fun getLayoutId() = R.layout.fragment_dialog_wheel_select
    
    override fun initData() {
    
    }
    
    override fun initView() {
    
        requireView().findViewById<WheelView>(R.id.wheel_select_view).run {
            adapter = WheelSelectAdapter(options)
            // A value not in the list, such as the default "" or "120", falls back to index 0,
            // which is "40".
            currentItem = if (options.indexOf(select) == -1) 0 else options.indexOf(select)
            setCyclic(false)
        }
        requireView().findViewById<Button>(R.id.submit).setOnClickListener(this)
        requireView().findViewById<Button>(R.id.cancel).setOnClickListener(this)
        
    }
    
    override fun onClick(view: View?) {
        when (view?.id) {
            R.id.submit -> {
                // If no bean is loaded, nothing is saved and the callback is skipped, but the
                // dialog still closes.
                viewModel.data.value?.run {
                    weight = options[requireView().findViewById<WheelView>(R.id.wheel_select_view).currentItem]
                    // Setting weight in place does not notify anyone, so reassigning the same bean
                    // makes observers fire.
                    viewModel.data.value = viewModel.data.value
                    // The callback is optional and only invoked once it has been set
                    if (this@WeightChooseDialogFragment::callBack.isInitialized) {
                        callBack()
                    }
                }
                dismiss()
            }
            R.id.cancel -> {
                dismiss()
            }
        }
    }
    
    private lateinit var callBack: () -> Unit
    
    fun setCallBack(callBack: () -> Unit) {
        this.callBack = callBack
    }
}
