/*
 * A click listener that dismisses its LiveCommonDialog each time a view it is attached to is
 * clicked.
 */
package com.live.paopao.lives.activity

import android.view.View

import com.live.paopao.live.widget.LiveCommonDialog

internal class DismissDialogClickListener(private val dialog: LiveCommonDialog) :
        View.OnClickListener {
    override fun onClick(v: View?) {
        dialog.dismiss()
    }
}
