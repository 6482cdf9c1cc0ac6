/*
 * Shows the bottom menu for the host's mic seat in a voice chat room. onCreateDialog sets up the
 * window, reads isAnchor, the anchor's id, avatar and nick, roomtype and roompwd from the
 * arguments Bundle, then calls initView, which labels the lock item, shows or hides the host-only
 * items and binds every item to onClick. Gift, and info for a non-host, are passed to the host
 * through the CallBackValue given to setCallBackValue; the other items start activities. Every
 * item dismisses the dialog after it acts.
 */
package com.live.paopao.live.fragment;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;

import com.live.paopao.R;
import com.live.paopao.friend.activity.ConsumerDetailsActivity;
import com.live.paopao.live.activity.VoiceChangeNameActivity;
import com.live.paopao.live.activity.VoiceLockLiveActivity;

/*
 * 语聊房-主播mic更多dialog
 * */
public class VoiceAnchorMenuFragment extends DialogFragment implements View.OnClickListener {
    private Dialog dialog;
    private LinearLayout gift,info,change,lock,cancel;
    private boolean isAnchor;
    private String anchorId;
    private Intent intent;
    private String avatar,nick;
    private ImageView lockIv;
    private TextView lockTv;
    private String roompwd,roomtype;
    /**
     * onClick calls this directly for gift and for info when isAnchor is false, so
     * setCallBackValue must be called before the dialog is used.
     */
    private CallBackValue callBackValue;

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        dialog = new Dialog(getActivity(), R.style.dialog_gift);
        dialog.setContentView(R.layout.fragment_voice_anchor_menu);
        //点击外部区域可关闭,设置false不能关闭
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        //处理样式，位于底部，宽度充满，上下进出的效果
        Window window = dialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.DialogAnimation);  //添加动画
        WindowManager.LayoutParams wl = window.getAttributes();
        wl.width = WindowManager.LayoutParams.MATCH_PARENT;
        wl.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(wl);


        // The arguments must be set before the dialog is shown; isAnchor falls back to false when
        // the key is absent, and initView depends on roomtype having been read here.
        Bundle bundle=getArguments();
        isAnchor=bundle.getBoolean("isAnchor",false);
        anchorId=bundle.getString("anchorId");
        avatar=bundle.getString("anchorAvatar");
        nick=bundle.getString("anchorNick");
        roomtype=bundle.getString("roomtype");
        roompwd=bundle.getString("roompwd");
        initView();
        return dialog;
    }

    public void initView(){
        gift= (LinearLayout) dialog.findViewById(R.id.gift);
        info=(LinearLayout)dialog.findViewById(R.id.info);
        change=(LinearLayout)dialog.findViewById(R.id.change);
        lock=(LinearLayout)dialog.findViewById(R.id.lock);
        cancel=(LinearLayout) dialog.findViewById(R.id.cancel);
        lockIv=(ImageView)dialog.findViewById(R.id.lock_iv);
        lockTv=(TextView)dialog.findViewById(R.id.lock_tv);
        // Only roomtype "1" gives the unlock label; any other value gives the lock label. The same
        // roomtype is later sent to VoiceLockLiveActivity.
        if (roomtype.equals("1")){
            lockTv.setText("房间解锁");
        }else {
            lockTv.setText("房间加锁");
        }
        //是否是主播自己
        if (isAnchor){
            // change and lock appear only for the host; gift, info and cancel keep the visibility
            // set in the layout.
            change.setVisibility(View.VISIBLE);
            lock.setVisibility(View.VISIBLE);
        }else {
            change.setVisibility(View.GONE);
            lock.setVisibility(View.GONE);
        }
        //设置边框和背景色
        GradientDrawable giftdrawable=new GradientDrawable();
        giftdrawable.setCornerRadius(10f); //  设置圆角
        giftdrawable.setColor(ContextCompat.getColor(getActivity(),R.color.voice_pink));
        GradientDrawable otherBtndrawable=new GradientDrawable();
        otherBtndrawable.setCornerRadius(10f); //  设置圆角
        otherBtndrawable.setColor(ContextCompat.getColor(getActivity(),R.color.voice_purple));
        GradientDrawable cancelBtnDrawable=new GradientDrawable();
        cancelBtnDrawable.setCornerRadius(10f); //  设置圆角
        cancelBtnDrawable.setColor(ContextCompat.getColor(getActivity(),R.color.voice_cancel));
        gift.setBackground(giftdrawable);
        // One GradientDrawable object backs info, change and lock, so a change made to it shows on
        // all three items.
        info.setBackground(otherBtndrawable);
        change.setBackground(otherBtndrawable);
        lock.setBackground(otherBtndrawable);
        cancel.setBackground(cancelBtnDrawable);

        gift.setOnClickListener(this);
        info.setOnClickListener(this);
        change.setOnClickListener(this);
        lock.setOnClickListener(this);
        cancel.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.gift://礼物
                callBackValue.showGiftFragment();
                dialog.dismiss();

                break;
            case R.id.info://主播信息
                // For the host the info item opens ConsumerDetailsActivity with the anchor's id,
                // avatar and nick as extras; for anyone else the host shows the anchor dialog
                // through showAnchorFragment.
                if (isAnchor){
                    intent =new Intent(getActivity(), ConsumerDetailsActivity.class);
                    intent.putExtra("touserid",anchorId);
                    intent.putExtra("touseravatar",avatar);
                    intent.putExtra("tousernick",nick);
                    getActivity().startActivity(intent);
                }else {
                    callBackValue.showAnchorFragment();
                }
                dialog.dismiss();

                break;
            case R.id.change://修改房名
                intent =new Intent(getActivity(), VoiceChangeNameActivity.class);
                getActivity().startActivity(intent);
                dialog.dismiss();
                break;
            case R.id.lock://锁房
                intent =new Intent(getActivity(), VoiceLockLiveActivity.class);
                // roomtype and roompwd go to the lock screen as read from the arguments, so it
                // sees the room's current lock state and password.
                intent.putExtra("roomtype",roomtype);
                intent.putExtra("roompwd",roompwd);
                getActivity().startActivity(intent);
                dialog.dismiss();
                break;
            case R.id.cancel:
                dialog.dismiss();
                break;
        }
    }

    /**
     * Implemented by the host screen; this dialog only requests the gift and anchor-info dialogs
     * and does not show them itself.
     */
    public interface CallBackValue{
        //显示送礼dialog
        public void showGiftFragment();

        //显示主播信息dialog
        public void showAnchorFragment();

    }
    //定义传递消息的方法
    public void setCallBackValue(VoiceAnchorMenuFragment.CallBackValue callBackValue){
        // Stores the host's callback; it must be set before gift or a non-host info click reaches
        // onClick.
        this.callBackValue=callBackValue;
    }


}
