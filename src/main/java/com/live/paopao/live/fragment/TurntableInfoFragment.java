/*
 * Shows a fixed-size dialog centred on screen, built only from the fragment_turntable_info layout
 * with no views bound or listeners set; its 300 by 400 dp size is converted to pixels through
 * DpUtil.dp2px, and it closes on back or on a touch outside it.
 */
package com.live.paopao.live.fragment;

import android.app.Dialog;
import android.os.Bundle;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import com.live.paopao.R;
import com.live.paopao.util.DpUtil;

public class TurntableInfoFragment extends DialogFragment {

    private Dialog dialog;
    private FragmentActivity mContext;

    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        mContext=getActivity();
        dialog=new Dialog(mContext, R.style.dialog2);
        dialog.setContentView(R.layout.fragment_turntable_info);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        Window window=dialog.getWindow();
        WindowManager.LayoutParams params=window.getAttributes();
        params.width= DpUtil.dp2px(300);
        params.height= DpUtil.dp2px(400);
        params.gravity= Gravity.CENTER;
        window.setAttributes(params);
        return dialog;
    }
}
