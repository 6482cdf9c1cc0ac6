/*
 * Shows a non-cyclic wheel of heights from "140" to "200" (61 strings) and writes the chosen one
 * into the shared PersonalInfoViewModel. Submit stores the selected string as height, re-posts the
 * data so observers fire, calls the optional callback and dismisses. Cancel only dismisses.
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

class HeightChooseDialogFragment(var select: String = "") : BaseDialogFragment(), View.OnClickListener {

    override fun getLayoutId(): Int {
        return R.layout.fragment_dialog_wheel_select
    }

    override fun initView() {
        requireView().findViewById<WheelView>(R.id.wheel_select_view).adapter = WheelSelectAdapter(options)

        // indexOf returns -1 for an empty or unknown select such as "139", so the wheel falls back
        // to index 0, which is "140".
        requireView().findViewById<WheelView>(R.id.wheel_select_view).currentItem =
            if (options.indexOf(select) == -1) 0 else options.indexOf(select)
        requireView().findViewById<WheelView>(R.id.wheel_select_view).setCyclic(false)
        requireView().findViewById<Button>(R.id.submit).setOnClickListener(this)
        requireView().findViewById<Button>(R.id.cancel).setOnClickListener(this)
    }

    override fun initData() {
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.submit -> {
                // If the ViewModel holds no data yet, nothing is stored and the callback is
                // skipped, but the dialog still closes.
                viewModel.data.value?.let {
                    it.height = options.get(requireView().findViewById<WheelView>(R.id.wheel_select_view).currentItem)
                    viewModel.data.value = viewModel.data.value
                    // The isInitialized check avoids UninitializedPropertyAccessException when
                    // setCallBack was never called.
                    if (::callBack.isInitialized) callBack()
                }
                dismiss()
            }
            R.id.cancel -> {
                dismiss()
            }
            else -> {
            }
        }

    }

    /**
     * Scoped to the activity, so this is the same instance the activity's other screens observe.
     */
    private val viewModel by lazy {
        ViewModelProvider(requireActivity()).get(PersonalInfoViewModel::class.java)
    }

    // 身高选项：140 到 200
    private val options = List(61) { (it + 140).toString() }

    private lateinit var callBack: () -> Unit

    fun setCallBack(callBack: () -> Unit) {
        this.callBack = callBack
    }

}
