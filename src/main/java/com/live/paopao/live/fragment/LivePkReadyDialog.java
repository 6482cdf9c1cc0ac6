/*
 * Shows a bottom dialog asking the host whether to join mic during a PK. The two choices open
 * LivepkFragment_One with a type of "1" for yes or "0" for no, together with roomid. This dialog
 * then dismisses itself. roomid is saved in and restored from the instance-state Bundle so a
 * recreated dialog keeps it.
 */
package com.live.paopao.live.fragment;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import com.live.paopao.R;

public class LivePkReadyDialog extends DialogFragment implements View.OnClickListener {
    private String roomid;

    private Dialog dialog;
    private FragmentActivity mContext;

    private LinearLayout pk_evenwheat_yes;
    private LinearLayout pk_evenwheat_no;

    /**
     * The no-argument constructor lets the framework recreate the fragment; roomid then comes from
     * savedInstanceState.
     */
    public LivePkReadyDialog() {
    }

    public LivePkReadyDialog(String roomid) {
        this.roomid = roomid;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            roomid = savedInstanceState.getString("roomid");
        }
        mContext = getActivity();
        dialog = new Dialog(mContext, R.style.DialogStyle);
        dialog.setContentView(R.layout.fragment_livepkready);
        dialog.setCancelable(true);
        // Back can close the dialog but a tap outside cannot, so the user must pick an option or
        // press back.
        dialog.setCanceledOnTouchOutside(false);

        Window window = dialog.getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        params.gravity = Gravity.BOTTOM;
        window.setAttributes(params);
        initView();
        return dialog;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("roomid", roomid);
    }

    private void initView() {
        pk_evenwheat_yes = dialog.findViewById(R.id.pk_evenwheat_yes);
        pk_evenwheat_no = dialog.findViewById(R.id.pk_evenwheat_no);

        pk_evenwheat_yes.setOnClickListener(this);
        pk_evenwheat_no.setOnClickListener(this);
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.pk_evenwheat_yes:
                new LivepkFragment_One("1", roomid).show(getActivity().getSupportFragmentManager(), "");
                // dismissAllowingStateLoss avoids an exception if state was already saved; the new
                // fragment is shown first, so it stays up once this one closes.
                dismissAllowingStateLoss();
                break;
            case R.id.pk_evenwheat_no:
                new LivepkFragment_One("0", roomid).show(getActivity().getSupportFragmentManager(), "");
                dismissAllowingStateLoss();
                break;
        }
    }
}
