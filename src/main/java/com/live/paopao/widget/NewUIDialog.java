package com.live.paopao.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.live.paopao.R;

/**
 * Centred dialog at 80% of the screen width with a title, a message and up to two buttons; each
 * button setter shows its button. The buttons only call the listeners, they don't dismiss.
 */
public class NewUIDialog extends Dialog {

    private final TextView tvTitle;
    private final TextView tvMessage;
    private final TextView btnLeft;
    private final TextView btnRight;

    public NewUIDialog(Context context) {
        super(context, R.style.AlertDialog);
        setContentView(R.layout.dialog_new_ui);
        Window window = getWindow();
        window.setWindowAnimations(R.style.DialogAnimation);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = (int) (context.getResources().getDisplayMetrics().widthPixels * 0.8);
        lp.gravity = Gravity.CENTER;
        window.setAttributes(lp);
        tvTitle = findViewById(R.id.tv_title);
        tvMessage = findViewById(R.id.tv_message);
        btnLeft = findViewById(R.id.btn_cancel);
        btnRight = findViewById(R.id.btn_ok);
    }

    public void setTitle(String title) {
        tvTitle.setText(title);
    }

    public void setMessage(String message) {
        tvMessage.setText(message);
    }

    /**
     * Like setMessage, and makes sure the message line is shown.
     */
    public void setMessages(String message) {
        tvMessage.setVisibility(View.VISIBLE);
        tvMessage.setText(message);
    }

    public void setLeftButton(String text, View.OnClickListener l) {
        btnLeft.setVisibility(View.VISIBLE);
        btnLeft.setText(text);
        btnLeft.setOnClickListener(l);
    }

    public void setRightButton(String text, View.OnClickListener l) {
        btnRight.setVisibility(View.VISIBLE);
        btnRight.setText(text);
        btnRight.setOnClickListener(l);
    }
}
