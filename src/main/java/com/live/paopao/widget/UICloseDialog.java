/*
 * Shows a centered dialog at 80% of screen width with a content text, one action button and a
 * close icon that dismisses it. Callers fill the text and button through setContent and setButton
 * after construction.
 */
package com.live.paopao.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.live.paopao.R;

public class UICloseDialog extends Dialog {

    private Button btnOk;
    private TextView tvContent;
    private ImageView ivClose;

    /**
     * Field initializers run after the Dialog super constructor, so getLayoutInflater is usable
     * here.
     */
    private View mContentView = getLayoutInflater().inflate(R.layout.ui_close_dialog, null);

    public UICloseDialog(Context context) {
        super(context, R.style.AlertDialog);

        setContentView(mContentView);
        Window dialogWindow = getWindow();
        dialogWindow.setWindowAnimations(R.style.DialogAnimation);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        int width = context.getResources().getDisplayMetrics().widthPixels;
        // Example: a 1080px-wide screen gives a dialog width of 864px.
        lp.width = (int) (width * 0.8); //宽度为屏幕的80%
        lp.gravity = Gravity.CENTER;
        dialogWindow.setAttributes(lp);
        initView();
    }

    private void initView() {
        // The lookups must follow setContentView in the constructor. setContent and setButton
        // depend on these fields being set here.
        tvContent = (TextView) findViewById(2131298094);
        btnOk = (Button) findViewById(R.id.btn_ok);
        ivClose = (ImageView) findViewById(R.id.iv_top_close);
        ivClose.setOnClickListener(v -> dismiss());

    }

    public void setContent(String str) {
        tvContent.setText(str);
    }

    public void setButton(String txt, View.OnClickListener l) {
        btnOk.setText(txt);
        btnOk.setOnClickListener(l);
    }
}
