/*
 * Dialog that offers to open system settings: cancel closes it, and confirm launches this app's
 * application-details settings screen while leaving the dialog open.
 */
package com.live.paopao.mail.fragment

import android.content.Intent
import android.net.Uri
import android.os.Build
import android.view.View
import com.live.paopao.R
import com.norrarel.paopao.framework.architecture.BaseDialogFragment
import kotlinx.android.synthetic.main.fragment_notice.*

class NoticeDialogFragment : BaseDialogFragment(), View.OnClickListener {
    override fun getLayoutId(): Int {
        return R.layout.fragment_notice
    }

    override fun initView() {
        tv_confirm.setOnClickListener(this)
        tv_cancel.setOnClickListener(this)
    }

    override fun initData() {

    }

    override fun onClick(v: View?) {
        when (v?.id) {
            // dismissAllowingStateLoss lets the dialog close even after the host's state has been
            // saved, where a plain dismiss would throw.
            R.id.tv_cancel -> dismissAllowingStateLoss()
            R.id.tv_confirm -> if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.BASE) {
                val localIntent = Intent()
                    .setAction("android.settings.APPLICATION_DETAILS_SETTINGS")
                // A "package" URI built from the app's own package name selects this app's entry
                // on the details settings screen.
                localIntent.data =
                    Uri.fromParts(
                        "package",
                        requireActivity().applicationContext.packageName,
                        null
                    )
                startActivity(localIntent)
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                val localIntent = Intent()
                    .setAction("android.settings.APPLICATION_DETAILS_SETTINGS")
                localIntent.data =
                    Uri.fromParts(
                        "package",
                        requireActivity().applicationContext.packageName,
                        null
                    )
                startActivity(localIntent)
            }
        }
    }
}
