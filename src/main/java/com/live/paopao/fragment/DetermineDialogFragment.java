package com.live.paopao.fragment;

import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.live.paopao.R;

import org.greenrobot.eventbus.EventBus;

/**
 * Asks, back from an outside payment page, whether the order was paid. "Paid" posts
 * "WEBPay_Determine" on the event bus, which closes the cashier screens; "problem" only closes the
 * dialog, so the user can pay again.
 */
public class DetermineDialogFragment extends DialogFragment {

    private String orderno;

    public DetermineDialogFragment() {
    }

    public DetermineDialogFragment(String orderno) {
        this.orderno = orderno;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = new Dialog(requireActivity(), R.style.DialogStyle);
        dialog.setContentView(R.layout.dialog_determine);
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        Window window = dialog.getWindow();
        window.setGravity(Gravity.CENTER);
        window.setWindowAnimations(R.style.DialogAnimation);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);

        TextView orderView = dialog.findViewById(R.id.tv_orderno);
        if (TextUtils.isEmpty(orderno)) {
            orderView.setVisibility(View.GONE);
        } else {
            orderView.setText(getString(R.string.determine_orderno, orderno));
        }
        dialog.findViewById(R.id.tv_pay_done).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventBus.getDefault().post("WEBPay_Determine");
                dismissAllowingStateLoss();
            }
        });
        dialog.findViewById(R.id.tv_pay_problem).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissAllowingStateLoss();
            }
        });
        return dialog;
    }
}
