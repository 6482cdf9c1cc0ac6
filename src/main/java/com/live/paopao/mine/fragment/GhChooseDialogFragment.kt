/*
 * Shows a non-cyclic wheel of names taken from the given items, and reports the name picked
 * through an optional callback. The constructor fills the options and the preselected name.
 * onSaveInstanceState and onCreate carry both across recreation; the callback is not saved.
 * initView binds the wheel and scrolls it to the preselected name. Submit reads the wheel position
 * back into select, calls the callback if one is set, then dismisses.
 */
package com.live.paopao.mine.fragment

import android.os.Bundle
import android.view.View
import android.widget.Button
import com.live.paopao.R
import com.live.paopao.mine.adapter.WheelSelectAdapter
import com.live.paopao.mine.bean.GhAdminlistItem
import com.live.paopao.widget.bigkoo.pickerview.lib.WheelView
import com.norrarel.paopao.framework.architecture.BaseDialogFragment

class GhChooseDialogFragment(result: List<GhAdminlistItem> = emptyList(), select: String = "") : BaseDialogFragment(),
    View.OnClickListener {
    /**
     * Holds the name to preselect; after submit it holds the confirmed choice.
     */
    var select = ""
    private val options = arrayListOf<String>()

    init {
        result.forEach {
            options.add(it.name)
        }
        this.select = select
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        savedInstanceState?.let {
            // Restores the names saved in onSaveInstanceState, appending them to whatever the
            // constructor added.
            options.addAll(it.getStringArrayList("options")!!)
            select = it.getString("select", "")
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putStringArrayList("options", options)
        outState.putString("select", select)
    }


    override fun initView() {
        requireView().findViewById<WheelView>(R.id.wheel_select_view)
            .adapter = WheelSelectAdapter(this.options)
        // indexOf gives -1 when select is not among the options, for example the default "", so
        // the wheel falls back to the first item. With options ["A","B"] and select "B" it starts
        // at index 1.
        requireView().findViewById<WheelView>(R.id.wheel_select_view).currentItem =
            if (this.options.indexOf(this.select) == -1) 0 else this.options.indexOf(this.select)
        requireView().findViewById<WheelView>(R.id.wheel_select_view).isCyclic = false
        requireView().findViewById<Button>(R.id.submit).setOnClickListener(this)
        requireView().findViewById<Button>(R.id.cancel).setOnClickListener(this)
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_dialog_wheel_select
    }

    override fun initData() {
    }

    override fun onClick(p0: View?) {
        when (p0?.id) {
            R.id.cancel -> {
                this.dismiss()
            }
            R.id.submit -> {
                val view: WheelView = requireView().findViewById(R.id.wheel_select_view)
                // The wheel's current index maps straight into options, because the adapter was
                // built from this same list.
                this.select = this.options[view.currentItem]
                // The callback is optional; it is only invoked once it has been set
                if (this::callBack.isInitialized) {
                    callBack(this.select)
                }
                this.dismiss()
            }
        }
    }

    /**
     * Not restored after recreation, so it stays unset until setCallBack is called again.
     */
    private lateinit var callBack: (String) -> Unit

    fun setCallBack(callBack: (String) -> Unit) {
        this.callBack = callBack
    }
}
