/*
 * Bottom action sheet built in a fixed order. builder() inflates the layout and creates the
 * Dialog, and every setter and show() uses the views and dialog it makes, so builder() must run
 * first. addSelectItem only records choices. show() turns each recorded choice into a 45 dp
 * TextView row and displays the dialog. Tapping a row calls that choice's listener with its
 * 1-based position and then dismisses the dialog.
 */
package com.live.paopao.headerimg;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.live.paopao.R;
import com.live.paopao.util.DpUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * A sheet of choices at the bottom of the screen: an optional title, the choices in the order
 * added and a cancel button. Built with builder(), then the setters, then show().
 */
public class HeaderImageSelectDialog {

    private final Context context;
    private Dialog dialog;
    private TextView txt_title;
    private LinearLayout lLayout_content;
    /**
     * Keeps the choices in insertion order; show() reads them to number the rows.
     */
    private final List<SelectItem> items = new ArrayList<>();

    /** Text colour of a choice. */
    public enum SelectItemColor {
        /**
         * Each constant carries the colour resource id that show() resolves for the row text.
         */
        Blue(R.color.select_item_blue), Red(R.color.select_item_red);

        private final int colorRes;

        SelectItemColor(int colorRes) {
            this.colorRes = colorRes;
        }
    }

    /** Hears which choice was tapped: 1 for the first. */
    public interface OnSelectItemClickListener {
        void onClick(int which);
    }

    public HeaderImageSelectDialog(Context context) {
        this.context = context;
    }

    public HeaderImageSelectDialog builder() {
        View view = LayoutInflater.from(context).inflate(R.layout.view_header_image_select_dialog, null);
        // Inflated without a parent, so the sheet is forced to at least the screen width.
        view.setMinimumWidth(context.getResources().getDisplayMetrics().widthPixels);
        txt_title = view.findViewById(R.id.txt_title);
        lLayout_content = view.findViewById(R.id.lLayout_content);
        // Cancel only dismisses the dialog; no choice listener is called.
        view.findViewById(R.id.txt_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog = new Dialog(context, R.style.ActionSheetDialogStyle);
        dialog.setContentView(view);
        Window window = dialog.getWindow();
        // Bottom-left gravity with zero x/y offsets pins the sheet to the bottom edge.
        window.setGravity(Gravity.LEFT | Gravity.BOTTOM);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.x = 0;
        lp.y = 0;
        window.setAttributes(lp);
        return this;
    }

    public HeaderImageSelectDialog setTitle(String title) {
        // The title view is only made visible here, so it stays in the layout's initial state
        // unless setTitle is called.
        txt_title.setVisibility(View.VISIBLE);
        txt_title.setText(title);
        return this;
    }

    public HeaderImageSelectDialog setCancelable(boolean cancel) {
        dialog.setCancelable(cancel);
        return this;
    }

    public HeaderImageSelectDialog setCanceledOnTouchOutside(boolean cancel) {
        dialog.setCanceledOnTouchOutside(cancel);
        return this;
    }

    public HeaderImageSelectDialog addSelectItem(String name, SelectItemColor color, OnSelectItemClickListener listener) {
        // A null colour defaults to Blue. The listener may be null.
        items.add(new SelectItem(name, color == null ? SelectItemColor.Blue : color, listener));
        return this;
    }

    public void show() {
        // Rows are cleared first, so calling show() again does not duplicate them.
        lLayout_content.removeAllViews();
        for (int i = 0; i < items.size(); i++) {
            // Positions are 1-based: the first added choice reports 1, the third reports 3.
            final int which = i + 1;
            final SelectItem item = items.get(i);
            TextView textView = new TextView(context);
            textView.setText(item.name);
            textView.setTextSize(18);
            textView.setGravity(Gravity.CENTER);
            textView.setTextColor(ContextCompat.getColor(context, item.color.colorRes));
            textView.setBackgroundResource(R.drawable.select_item_bg);
            textView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DpUtil.dp2px(45)));
            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A null listener is skipped, but the tap still dismisses the dialog.
                    if (item.listener != null) {
                        item.listener.onClick(which);
                    }
                    dialog.dismiss();
                }
            });
            lLayout_content.addView(textView);
        }
        dialog.show();
    }

    /**
     * Immutable record of one choice, kept until show() builds its row.
     */
    private static class SelectItem {
        final String name;
        final SelectItemColor color;
        final OnSelectItemClickListener listener;

        SelectItem(String name, SelectItemColor color, OnSelectItemClickListener listener) {
            this.name = name;
            this.color = color;
            this.listener = listener;
        }
    }
}
