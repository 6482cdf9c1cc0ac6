/*
 * Builds a centred dialog at 70% of the screen width that cannot be cancelled, and keeps the left
 * button's base text so a countdown can be appended to it. Callers set the message and both
 * buttons, then call setTime as the time changes. setTime rebuilds the label from leftText each
 * time, so setLeftButton has to run first or the label has no prefix. Neither button closes the
 * dialog by itself; its listener must call dismiss.
 */
package com.live.paopao.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.live.paopao.R;

/**
 * PK invitation dialog: a message with accept (left) and refuse (right) buttons and a countdown
 * shown on the accept button. Only code can dismiss it.
 */
public class PK_Dialog extends Dialog {

    private final TextView tvMessage;
    private final TextView btnLeft;
    private final TextView btnRight;
    /**
     * Base text of the left button. It is kept so each setTime call replaces the previous
     * countdown instead of adding to it, and it is empty until setLeftButton runs.
     */
    private String leftText = "";

    public PK_Dialog(Context context) {
        super(context, R.style.AlertDialog);
        setContentView(R.layout.fragment_live_pk_dialog);
        Window window = getWindow();
        window.setWindowAnimations(R.style.DialogStyle2);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = (int) (context.getResources().getDisplayMetrics().widthPixels * 0.7);
        lp.gravity = Gravity.CENTER;
        window.setAttributes(lp);
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        // Returning true consumes the back key so it cannot close the dialog; other keys return
        // false and are handled normally.
        setOnKeyListener((dialog, keyCode, event) -> keyCode == KeyEvent.KEYCODE_BACK);
        tvMessage = findViewById(R.id.tv_title);
        btnLeft = findViewById(R.id.tv_confirm);
        btnRight = findViewById(R.id.tv_cancel);
    }

    public void setMessages(String message) {
        tvMessage.setText(message);
    }

    /**
     * Shows the remaining time after the left button's text, e.g. "接受(8s)".
     */
    public void setTime(String time) {
        btnLeft.setText(leftText + "(" + time + ")");
    }

    public void setLeftButton(String text, View.OnClickListener l) {
        // A null text becomes "" so setTime never prints "null" in front of the bracket.
        leftText = text == null ? "" : text;
        btnLeft.setText(leftText);
        btnLeft.setOnClickListener(l);
    }

    public void setRightButton(String text, View.OnClickListener l) {
        btnRight.setText(text);
        btnRight.setOnClickListener(l);
    }
}
