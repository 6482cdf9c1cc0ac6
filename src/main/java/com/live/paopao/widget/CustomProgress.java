package com.live.paopao.widget;

import android.content.Context;
import android.content.DialogInterface;
import android.app.Dialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.live.paopao.R;

/**
 * Loading dialog: a spinner with an optional message underneath.
 */
public class CustomProgress extends Dialog {

    public CustomProgress(Context context) {
        super(context, R.style.MyDialog);
        setContentView(R.layout.dialog_custom_progress);
    }

    /**
     * An empty message hides the text line.
     */
    public void setMessage(CharSequence message) {
        TextView tvMessage = findViewById(R.id.tv_progress_message);
        if (TextUtils.isEmpty(message)) {
            tvMessage.setVisibility(View.GONE);
        } else {
            tvMessage.setVisibility(View.VISIBLE);
            tvMessage.setText(message);
        }
    }

    /**
     * Builds, shows and returns a loading dialog. It can't be cancelled by touching outside;
     * cancelable decides whether the back key cancels it, which calls cancelListener (may be null).
     */
    public static CustomProgress show(Context context, CharSequence message, boolean cancelable,
                                      DialogInterface.OnCancelListener cancelListener) {
        CustomProgress dialog = new CustomProgress(context);
        dialog.setMessage(message);
        dialog.setCancelable(cancelable);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setOnCancelListener(cancelListener);
        dialog.show();
        return dialog;
    }
}
