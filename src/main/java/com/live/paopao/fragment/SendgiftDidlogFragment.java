/*
 * Asks the user to confirm sending a gift. The constructor takes the gift's id, name, image URL,
 * count, cost and a from value, and the dialog shows the image, name, count and cost. Tapping send
 * passes the name, URL, id and count to the host activity's AskSendGift, then closes. The six
 * values are written to the saved-instance bundle and read back on recreation, because the
 * no-argument constructor used then leaves them null.
 */
package com.live.paopao.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.live.paopao.R;
import com.live.paopao.glide.ImgLoader;

public class SendgiftDidlogFragment extends DialogFragment {

    private Dialog dialog;
    private SendGiftCallBack callBackValue;
    private String giftcost, giftid, gifturl, giftname, giftnum, from;
    private TextView send_gift;
    private ImageView gift_img;
    private TextView gift_num, diamond_all;


    public interface SendGiftCallBack {
        void AskSendGift(String giftname, String gifturl, String giftid, String giftnum);
    }

    /**
     * Used by the framework to re-create the fragment; the fields are then filled only from the
     * saved bundle in onCreateDialog.
     */
    public SendgiftDidlogFragment() {
    }

    public SendgiftDidlogFragment(String giftid, String giftname, String gifturl, String giftnum, String giftcost, String from) {
        this.giftcost = giftcost;
        this.giftid = giftid;
        this.giftname = giftname;
        this.gifturl = gifturl;
        this.giftnum = giftnum;
        this.from = from;
    }

    @Override
    public void onAttach(Activity mActivity) {
        super.onAttach(mActivity);
        // The host activity must implement SendGiftCallBack, or this cast throws
        // ClassCastException on attach.
        callBackValue = (SendGiftCallBack) getActivity();
    }


    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // On first creation the bundle is null and the constructor values stand; after recreation
        // these lines restore them before initView reads them.
        if (savedInstanceState != null) {
            giftid = savedInstanceState.getString("giftid");
            giftname = savedInstanceState.getString("giftname");
            gifturl = savedInstanceState.getString("gifturl");
            giftnum = savedInstanceState.getString("giftnum");
            giftcost = savedInstanceState.getString("giftcost");
            from = savedInstanceState.getString("from");
        }
        dialog = new Dialog(getActivity(), R.style.dialog_gift);
        dialog.setContentView(R.layout.layout_sendgift);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);

        Window window = dialog.getWindow();
        window.setGravity(Gravity.CENTER);
        window.setWindowAnimations(R.style.DialogAnimation);
        WindowManager.LayoutParams lp = window.getAttributes();

        lp.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);
        initView();
        return dialog;

    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("giftid", giftid);
        outState.putString("giftname", giftname);
        outState.putString("gifturl", gifturl);
        outState.putString("giftnum", giftnum);
        outState.putString("giftcost", giftcost);
        outState.putString("from", from);
    }

    private void initView() {

        send_gift = dialog.findViewById(R.id.send_gift);
        gift_img = dialog.findViewById(R.id.gift_img);
        gift_num = dialog.findViewById(R.id.gift_num);
        diamond_all = dialog.findViewById(R.id.diamond_all);

        send_gift.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Disabling the button first stops a quick second tap from calling AskSendGift
                // twice before the dismiss takes effect.
                send_gift.setEnabled(false);
                callBackValue.AskSendGift(giftname, gifturl, giftid, giftnum);
                dialog.dismiss();
            }
        });

        ImgLoader.display(gifturl, gift_img);
        // Builds the label with no spaces, e.g. name Rose and count 5 give "Rosex5"; a cost of 50
        // is placed inside the total-diamonds sentence.
        gift_num.setText(giftname + "x" + giftnum);
        diamond_all.setText("共需" + giftcost + "钻石");


    }


}
