/*
 * Shows a centered popup offering a payment that the back button and outside taps cannot close.
 * Each time the dialog is built it bumps a persisted counter stored under "ShowOneSixPay". The
 * go-pay button hands control to the host activity through gopay and then closes the popup.
 */
package com.live.paopao.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.fragment.app.DialogFragment;

import com.live.paopao.R;
import com.live.paopao.util.SPUtils;

public class OnePaySixDialog extends DialogFragment {

    private Dialog dialog;
    private OnePaySixCallBacck callBackValue;
    private View close_view, gopay_view;
    private int showOneSixPay;

    public interface OnePaySixCallBacck {
        void gopay();
    }

    @Override
    public void onAttach(Activity mActivity) {
        super.onAttach(mActivity);
        // The host activity must implement OnePaySixCallBacck, or this cast throws
        // ClassCastException when the fragment attaches.
        callBackValue = (OnePaySixCallBacck) getActivity();
    }


    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        dialog = new Dialog(getActivity(), R.style.DialogStyle);
        dialog.setContentView(R.layout.onepaysix_dialog);
        // With both cancel paths off, the close and go-pay views are the only ways to leave the
        // dialog.
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);

        Window window = dialog.getWindow();
        window.setGravity(Gravity.CENTER);
        window.setWindowAnimations(R.style.DialogAnimation);
        WindowManager.LayoutParams lp = window.getAttributes();

        lp.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);
        // Reads the stored count, which is 0 when absent, and writes back one more, e.g. 2 becomes
        // 3. A dialog rebuilt after recreation counts again.
        showOneSixPay = (Integer) SPUtils.get(getActivity().getApplicationContext(), "ShowOneSixPay", 0);
        SPUtils.put(getActivity().getApplicationContext(), "ShowOneSixPay", showOneSixPay + 1);
        initView();
        return dialog;

    }

    private void initView() {
        close_view = dialog.findViewById(R.id.close_view);
        gopay_view = dialog.findViewById(R.id.gopay_view);
        close_view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissAllowingStateLoss();
            }
        });
        gopay_view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callBackValue.gopay();
                // dismissAllowingStateLoss lets the dismissal go through even after the host has
                // saved its state.
                dismissAllowingStateLoss();
            }
        });

    }
}
