package com.live.paopao.live.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.live.paopao.R;

/**
 * The live rooms' confirm dialog: a title, a message and up to two buttons, 80% of the screen wide.
 * A button shows once its setter is called; neither button dismisses the dialog by itself, the
 * listener decides.
 */
public class LiveCommonDialog extends Dialog {

    private final View mContentView;
    private final TextView mTitle;
    private final TextView mMessage;
    private final TextView mLeftButton;
    private final TextView mRightButton;

    public LiveCommonDialog(Context context) {
        super(context, R.style.AlertDialog);
        mContentView = getLayoutInflater().inflate(R.layout.confirm_dialog, null);
        setContentView(mContentView);
        mTitle = mContentView.findViewById(R.id.tv_title);
        mMessage = mContentView.findViewById(R.id.tv_dialog_content);
        mLeftButton = mContentView.findViewById(R.id.btn_cancel);
        mRightButton = mContentView.findViewById(R.id.btn_ok);

        Window window = getWindow();
        if (window != null) {
            window.setWindowAnimations(R.style.DialogAnimation);
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.width = (int) (context.getResources().getDisplayMetrics().widthPixels * 0.8);
            lp.gravity = Gravity.CENTER;
            window.setAttributes(lp);
        }
    }

    public void setTitle(String title) {
        mTitle.setText(title);
    }

    @Override
    public void setTitle(CharSequence title) {
        mTitle.setText(title);
    }

    public void setMessage(String message) {
        mMessage.setText(message);
    }

    /** Like setMessage, and also makes sure the message line is shown. */
    public void setMessages(String message) {
        mMessage.setVisibility(View.VISIBLE);
        mMessage.setText(message);
    }

    public void setLeftButton(String text, View.OnClickListener listener) {
        mLeftButton.setVisibility(View.VISIBLE);
        mLeftButton.setText(text);
        mLeftButton.setOnClickListener(listener);
    }

    public void setRightButton(String text, View.OnClickListener listener) {
        mRightButton.setVisibility(View.VISIBLE);
        mRightButton.setText(text);
        mRightButton.setOnClickListener(listener);
    }
}
