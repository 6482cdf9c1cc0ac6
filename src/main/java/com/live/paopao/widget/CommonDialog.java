package com.live.paopao.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.live.paopao.R;

/**
 * Centred dialog at 80% of the screen width with an optional title, message, input box, close
 * icon and two buttons. Every part starts hidden and its setter shows it. Buttons don't dismiss
 * the dialog by themselves.
 */
public class CommonDialog extends Dialog {

    private final View root;
    private final TextView tvTitle;
    private final TextView tvMessage;
    private final EditText etInfo;
    private final ImageView ivClose;
    private final View line1;
    private final View line2;
    private final TextView btnLeft;
    private final TextView btnRight;

    public CommonDialog(Context context) {
        super(context, R.style.AlertDialog);
        setContentView(R.layout.dialog_common);
        Window window = getWindow();
        window.setWindowAnimations(R.style.DialogAnimation);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = (int) (context.getResources().getDisplayMetrics().widthPixels * 0.8);
        lp.gravity = Gravity.CENTER;
        window.setAttributes(lp);

        root = findViewById(R.id.ll_root);
        tvTitle = findViewById(R.id.tv_title);
        tvMessage = findViewById(R.id.tv_message);
        etInfo = findViewById(R.id.et_info);
        ivClose = findViewById(R.id.iv_close);
        line1 = findViewById(R.id.line1);
        line2 = findViewById(R.id.line2);
        btnLeft = findViewById(R.id.btn_left);
        btnRight = findViewById(R.id.btn_right);
    }

    /**
     * Sets the dialog's background: the drawable when given, otherwise a rounded panel of color.
     */
    public void setRoot(Drawable background, int color) {
        if (background != null) {
            root.setBackground(background);
        } else {
            GradientDrawable panel = new GradientDrawable();
            panel.setCornerRadius(10 * getContext().getResources().getDisplayMetrics().density);
            panel.setColor(color);
            root.setBackground(panel);
        }
    }

    @Override
    public void setTitle(CharSequence title) {
        tvTitle.setVisibility(View.VISIBLE);
        tvTitle.setText(title);
    }

    public void setTitle(String title) {
        setTitle((CharSequence) title);
    }

    /**
     * colorRes is a colour resource id, e.g. R.color.black2.
     */
    public void setMessage(String message, int colorRes) {
        tvMessage.setVisibility(View.VISIBLE);
        tvMessage.setText(message);
        tvMessage.setTextColor(getContext().getResources().getColor(colorRes));
    }

    /**
     * Shows the input box with the given background (null keeps the layout's).
     */
    public void setEditText(Drawable background) {
        etInfo.setVisibility(View.VISIBLE);
        if (background != null) {
            etInfo.setBackground(background);
        }
    }

    /**
     * @return the text typed in the input box, trimmed
     */
    public String getInfo() {
        return etInfo.getText().toString().trim();
    }

    public void setCloseIv(View.OnClickListener l) {
        ivClose.setVisibility(View.VISIBLE);
        ivClose.setOnClickListener(l);
    }

    /**
     * Shows the line above the buttons.
     */
    public void setLine1() {
        line1.setVisibility(View.VISIBLE);
    }

    /**
     * Shows the line between the two buttons.
     */
    public void setLine2() {
        line2.setVisibility(View.VISIBLE);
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

    /**
     * A null background keeps the current one; the text colour is always set.
     */
    public void setLeftButtonBg(Drawable background, int textColor) {
        if (background != null) {
            btnLeft.setBackground(background);
        }
        btnLeft.setTextColor(textColor);
    }

    public void setRightButtonBg(Drawable background, int textColor) {
        if (background != null) {
            btnRight.setBackground(background);
        }
        btnRight.setTextColor(textColor);
    }
}
