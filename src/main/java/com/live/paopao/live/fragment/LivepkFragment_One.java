/*
 * Shows a bottom-anchored dialog with two ways to start a PK: against a friend or at random. The
 * pktype and roomid values come from the two-argument constructor or, when the dialog is
 * recreated, from the saved-state Bundle; onSaveInstanceState writes them back under the same
 * keys. onCreateDialog builds the window and then calls initView, which picks one of two image
 * sets by pktype and binds both options to onClick. Picking an option opens the next dialog with
 * the same pktype and roomid, then dismisses this one.
 */
package com.live.paopao.live.fragment;

import android.app.Dialog;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import com.live.paopao.R;

public class LivepkFragment_One extends DialogFragment implements View.OnClickListener {

    private FragmentActivity mContext;
    private Dialog dialog;

    private LinearLayout pk_style_friend;
    private LinearLayout pk_style_random;
    private ImageView pk_styletitle_img;
    private ImageView pk_style_friend_img;
    private ImageView pk_style_random_img;
    /**
     * The framework uses this no-argument constructor when it recreates the fragment, so pktype
     * and roomid are then filled from savedInstanceState in onCreateDialog.
     */
    public LivepkFragment_One(){};

    /**
     * pktype and roomid live in these fields and in the saved state. initView reads pktype to
     * choose images, and onClick passes both values unchanged to the next dialog.
     */
    public LivepkFragment_One(String pktype_, String roomid_) {
        super();
        this.pktype = pktype_;
        this.roomid = roomid_;
    }
    private String pktype;
    private String roomid;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // On first creation the Bundle is null and the constructor values are kept; on recreation
        // the saved values replace them. The keys must match those written in onSaveInstanceState.
        if (savedInstanceState != null) {
            pktype = savedInstanceState.getString("pktype");
            roomid = savedInstanceState.getString("roomid");
        }
        mContext = getActivity();
        dialog = new Dialog(mContext, R.style.DialogStyle);
        // initView looks its views up through dialog.findViewById, so it must run after this
        // content view is set.
        dialog.setContentView(R.layout.live_pk_one);
        dialog.setCancelable(true);
        // Back closes the dialog, but a touch outside it does not.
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
        outState.putString("pktype", pktype);
        outState.putString("roomid", roomid);
    }


    private void initView() {

        pk_styletitle_img = dialog.findViewById(R.id.pk_styletitle_img);
        pk_style_friend   = dialog.findViewById(R.id.pk_style_friend);
        pk_style_random   = dialog.findViewById(R.id.pk_style_random);
        pk_style_friend_img = dialog.findViewById(R.id.pk_style_friend_img);
        pk_style_random_img = dialog.findViewById(R.id.pk_style_random_img);


        // Only the exact string "0" selects the first image set (evenwheat_title_no,
        // pkstyle_friend, pkstyle_random); any other value, such as "1", selects the set ending in
        // _yes or 2.
        if (pktype.equals("0")){
            pk_styletitle_img.setImageResource(R.mipmap.evenwheat_title_no);
            pk_style_friend_img.setImageResource(R.mipmap.pkstyle_friend);
            pk_style_random_img.setImageResource(R.mipmap.pkstyle_random);
        }else {
            pk_styletitle_img.setImageResource(R.mipmap.evenwheat_title_yes);
            pk_style_friend_img.setImageResource(R.mipmap.pkstyle_friend2);
            pk_style_random_img.setImageResource(R.mipmap.pkstyle_random2);
        }
        pk_style_friend.setOnClickListener(this);
        pk_style_random.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.pk_style_friend:
                // The friend dialog receives pktype and roomid unchanged.
                LivePkFriendDialog livePkFriendDialog = new LivePkFriendDialog(pktype,roomid);
                livePkFriendDialog.show(getActivity().getSupportFragmentManager(),"livePkFriendDialog");
                // dismissAllowingStateLoss still commits the dismissal if the activity's state has
                // already been saved, where a plain dismiss would throw.
                this.dismissAllowingStateLoss();
                break;
            case R.id.pk_style_random:
                // The random flow passes two empty strings between pktype and roomid, and the new
                // fragment is attached to the activity before it is shown.
                LivePkFragment livePkFragment=new LivePkFragment(pktype,"","",roomid);
                livePkFragment.attachActivity(requireActivity());
                livePkFragment.show(getActivity().getSupportFragmentManager(),"LivepkFragment_Two");
                this.dismissAllowingStateLoss();
                break;
        }
    }
}
