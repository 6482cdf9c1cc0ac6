/*
 * The second PK step carries the chosen `type` and room id forward. Picking an anchor opens
 * LivePkListDialogFragment, and picking random opens LivePkFragment with its second and third
 * arguments empty. Either way this dialog is dismissed after the next one is shown, while back and
 * close just dismiss it.
 */
package com.live.paopao.live.fragment

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import com.live.paopao.R
import com.norrarel.paopao.framework.architecture.BaseDialogFragment

class LivePkDialogSecondFragment(private val type: String, private val roomId: String) : BaseDialogFragment(),
        View.OnClickListener {
    override fun getLayoutId(): Int {
        return R.layout.fragment_live_bottom_second_pk_dialog
    }

    override fun initView() {
        view?.findViewById<ImageView>(R.id.iv_back)?.setOnClickListener(this)
        view?.findViewById<LinearLayout>(R.id.ll_anchor)?.setOnClickListener(this)
        view?.findViewById<LinearLayout>(R.id.ll_random)?.setOnClickListener(this)
        view?.findViewById<View>(R.id.view_close)?.setOnClickListener(this)
    }

    override fun initData() {
    }

    override fun onClick(v: View) {
        when (v.id) {
            // Back only closes this dialog. The first PK menu was already dismissed, so it does
            // not reappear.
            R.id.iv_back -> dismissAllowingStateLoss()
            R.id.ll_anchor -> {
                LivePkListDialogFragment(type, roomId).show(requireActivity().supportFragmentManager, "pkListDialogFragment")
                dismissAllowingStateLoss()
            }
            R.id.ll_random -> {
                // For random matching, the second and third arguments are left empty while `type`
                // and roomId are passed through unchanged.
                val fragment = LivePkFragment(type, "", "", roomId)
                // The activity is handed to the fragment before show is called.
                fragment.attachActivity(requireActivity())
                fragment.show(requireActivity().supportFragmentManager, "livePkFragment")
                dismissAllowingStateLoss()
            }
            R.id.view_close -> dismissAllowingStateLoss()
        }
    }
}
