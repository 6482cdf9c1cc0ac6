/*
 * A modal PK dialog that the user can leave only through its buttons, because touching outside and
 * the back key do not close it. Callers set the title and the time text, then attach click
 * listeners to the two buttons. Each setter looks up its view in the inflated layout on every
 * call.
 */
package com.live.paopao.widget

import android.app.Dialog
import android.content.Context
import android.view.Gravity
import android.view.KeyEvent
import android.view.View
import android.widget.TextView
import com.live.paopao.R

class PKDialog(context: Context) : Dialog(context, R.style.AlertDialog) {

    init {
        setContentView(layoutInflater.inflate(R.layout.fragment_live_pk_dialog, null))
        val dialogWindow = this.window!!
        dialogWindow.setWindowAnimations(R.style.DialogStyle2)
        val windowLayout = dialogWindow.attributes
        setCancelable(false)
        setCanceledOnTouchOutside(false)
        // Swallow the back key so the dialog can't be dismissed with it
        setOnKeyListener { _, keyCode, _ -> if (keyCode == KeyEvent.KEYCODE_BACK) true else false }
        // Width is 70% of the screen width, centred; for example, 1080 px gives 756 px.
        windowLayout.width = (context.resources.displayMetrics.widthPixels * 0.7).toInt()
        windowLayout.gravity = Gravity.CENTER
        dialogWindow.attributes = windowLayout
    }
    fun setMessages(msg: String) {
        val title = this.findViewById(R.id.tv_title) as TextView
        title.text = msg
    }
    /**
     * tv_confirm is also the left button, so this text becomes that button's label: a fixed prefix
     * followed by the time.
     */
    fun setTime(time: String) {
        val title = this.findViewById(R.id.tv_confirm) as TextView
        title.text = "接受"+time
    }
    fun setRightButton(text: String?, clickListener: View.OnClickListener?) {
        val btn = this.findViewById(R.id.tv_cancel) as TextView
        btn.setOnClickListener(clickListener)

    }


    fun setLeftButton(text: String?, clickListener: View.OnClickListener?) {
        val btn = this.findViewById(R.id.tv_confirm) as TextView
        btn.setOnClickListener(clickListener)

    }
}
