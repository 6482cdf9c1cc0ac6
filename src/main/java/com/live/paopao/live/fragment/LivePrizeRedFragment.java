/*
 * Shows a centered dialog telling the current user whether they won a red packet. The list of
 * winners comes from the constructor or from bindData. getData compares each winner's uid with the
 * "u_id" value read through SPUtils. It then shows either the won amount or a not-won message. The
 * list icon opens RedBagRecordingActivity with the full list as an extra, and the close icon just
 * dismisses.
 */
package com.live.paopao.live.fragment;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.live.paopao.R;
import com.live.paopao.glide.ImgLoader;
import com.live.paopao.live.bean.PrizeRed;
import com.live.paopao.ui.RedBagRecordingActivity;
import com.live.paopao.util.SPUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class LivePrizeRedFragment extends DialogFragment implements View.OnClickListener {
    private String userId;
    private Dialog dialog;
    private List<PrizeRed.ListBean> msg;
    private ImageView closeIv, prizeIv, notPrizeIv, listIv;
    private TextView messageTv, moneyTv, yuanTv;

    public LivePrizeRedFragment() {
        // getActivity() is read here, before the fragment is attached to an activity.
        userId = (String) SPUtils.get(getActivity(), "u_id", "");
        msg = new ArrayList<>();
    }

    public LivePrizeRedFragment(List<PrizeRed.ListBean> msg) {
        this.msg = msg;
        Log.e("msg", msg.toString());
        userId = (String) SPUtils.get(getActivity(), "u_id", "");
    }

    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        dialog = new Dialog(getActivity(), R.style.dialog_gift);
        dialog.setContentView(R.layout.fragment_live_prize_red);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        Window window = dialog.getWindow();
        window.setGravity(Gravity.CENTER);
        window.setWindowAnimations(R.style.DialogAnimation);
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = WindowManager.LayoutParams.WRAP_CONTENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(params);
        initView();
        // The result is worked out only here, so a list given to bindData after the dialog is
        // created is not shown unless getData runs again.
        getData();
        return dialog;
    }

    private void initView() {
        closeIv = dialog.findViewById(R.id.cancle);
        prizeIv = dialog.findViewById(R.id.prize_iv);
        notPrizeIv = dialog.findViewById(R.id.notprize_iv);
        listIv = dialog.findViewById(R.id.list);

        messageTv = dialog.findViewById(R.id.prize_message);
        moneyTv = dialog.findViewById(R.id.money);
        yuanTv = dialog.findViewById(R.id.yuan);

        closeIv.setOnClickListener(this);
        listIv.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.cancle:
                dialog.dismiss();
                break;
            case R.id.list:
                Intent intent = new Intent(getActivity(), RedBagRecordingActivity.class);
                // The cast needs the runtime list to be Serializable, as ArrayList is; any other
                // List type throws ClassCastException here.
                intent.putExtra("list", (Serializable) msg);
                startActivity(intent);
                dismiss();
                break;
            default:
                break;
        }
    }

    public void getData() {
        boolean isPrize = false;
        String moneyStr = "";
        for (int i = 0; i < msg.size(); i++) {
            // Once a match is found isPrize stays true, so the first entry whose uid equals userId
            // gives the amount. An empty list or no match falls to the not-won branch.
            if (!isPrize) {
                if (msg.get(i).getUid().equals(userId)) {
                    isPrize = true;
                    moneyStr = msg.get(i).getRedmoney();
                } else {
                    isPrize = false;
                }
            }
        }
        if (isPrize) {
            notPrizeIv.setVisibility(View.GONE);
            moneyTv.setVisibility(View.VISIBLE);
            yuanTv.setVisibility(View.VISIBLE);
            ImgLoader.display(R.mipmap.prize_red_iv, prizeIv);
            messageTv.setText("恭喜您抽中");
            moneyTv.setText(moneyStr);
        } else {
            notPrizeIv.setVisibility(View.VISIBLE);
            // INVISIBLE keeps the amount's space in the layout while GONE drops the unit label
            // entirely.
            moneyTv.setVisibility(View.INVISIBLE);
            yuanTv.setVisibility(View.GONE);
            ImgLoader.display(R.mipmap.notprize_red_iv, prizeIv);
            messageTv.setText("很遗憾您未中奖");
        }
    }

    /**
     * Only replaces the list; the views are updated when getData runs.
     */
    public void bindData(List<PrizeRed.ListBean> msg) {
        this.msg = msg;
        Log.e("msg", msg.toString());
    }
}
