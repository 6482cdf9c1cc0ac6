/*
 * Builds a confirm-style dialog, centered at 80% of screen width with an enter/exit animation
 * style. Each setter looks up its title, message or button view in mContentView on every call. The
 * button and setMessages setters also make their view visible, so only the parts a caller
 * configures are shown.
 */
package com.live.paopao.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.live.paopao.R;

public class UIDialog extends Dialog {

    private ImageView close;
    /**
     * Inflated in a field initializer, which runs after the Dialog super constructor so the
     * inflater is available.
     */
    private View mContentView = getLayoutInflater().inflate(R.layout.confirm_dialog, null);

    public UIDialog(Context context) {
        super(context, R.style.AlertDialog);

        setContentView(mContentView);
        Window dialogWindow = getWindow();

        dialogWindow.setWindowAnimations(R.style.DialogAnimation);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        getDensity(context);
        int width = context.getResources().getDisplayMetrics().widthPixels;
        // Example: on a 720px-wide screen the dialog is 576px wide.
        lp.width = (int) (width * 0.8); //宽度为屏幕的80%
        lp.gravity = Gravity.CENTER;
        dialogWindow.setAttributes(lp);
        initView();
    }

    private float getDensity(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return dm.density;
    }

    /**
     * Sends the resource-id title into the layout's tv_title instead of the Dialog window title.
     */
    @Override
    public void setTitle(int resid) {
        ((TextView) mContentView.findViewById(R.id.tv_title)).setText(resid);
    }

    public void setTitle(String title) {
        ((TextView) mContentView.findViewById(R.id.tv_title)).setText(title);
    }

    public void setMessage(int resid) {
        ((TextView) mContentView.findViewById(2131298094)).setText(resid);
    }

    public void setMessage(String message) {
        ((TextView) mContentView.findViewById(2131298094)).setText(message);
    }

    /**
     * Unlike setMessage, this also forces the message view visible so the text shows even if it
     * was hidden.
     */
    public void setMessages(String message) {
        TextView tvMessage = (TextView) mContentView.findViewById(2131298094);
        tvMessage.setVisibility(View.VISIBLE);
        tvMessage.setText(message);
    }

    /**
     * The left button is btn_cancel. It becomes visible and takes its label from a string
     * resource.
     */
    public void setLeftButton(int id, View.OnClickListener l) {
        TextView leftBtn = (TextView) mContentView.findViewById(R.id.btn_cancel);
        leftBtn.setVisibility(View.VISIBLE);
        leftBtn.setText(id);
        leftBtn.setOnClickListener(l);
    }

    /**
     * Only restyles the button with white text and the given background. It does not change
     * visibility, so pair it with a setLeftButton call.
     */
    public void setLeftButtonBg(Drawable bg){
        TextView leftBtn = mContentView.findViewById(R.id.btn_cancel);
        leftBtn.setTextColor(getContext().getResources().getColor(R.color.white));
        leftBtn.setBackground(bg);
    }

    public void setLeftButton(String name, View.OnClickListener l) {
        TextView leftBtn = (TextView) mContentView.findViewById(R.id.btn_cancel);
        leftBtn.setVisibility(View.VISIBLE);
        leftBtn.setText(name);
        leftBtn.setOnClickListener(l);
    }

    /**
     * Recolors the right button's text with the black3 color resource.
     */
    public void setRightTextColor() {
        TextView rightBtn = (TextView) mContentView.findViewById(R.id.btn_ok);
        rightBtn.setTextColor(getContext().getResources().getColor(R.color.black3));
    }

    public void setRightButton(int id, View.OnClickListener l) {
        TextView rightBtn = (TextView) mContentView.findViewById(R.id.btn_ok);
        rightBtn.setVisibility(View.VISIBLE);
        rightBtn.setText(id);
        rightBtn.setOnClickListener(l);
    }

    public void setRightButton(String name, View.OnClickListener l) {
        TextView rightBtn = (TextView) mContentView.findViewById(R.id.btn_ok);
        rightBtn.setVisibility(View.VISIBLE);
        rightBtn.setText(name);
        rightBtn.setOnClickListener(l);
    }

    public void setImageButton(View.OnClickListener l) {
    }

    private void initView() {
    }

}
