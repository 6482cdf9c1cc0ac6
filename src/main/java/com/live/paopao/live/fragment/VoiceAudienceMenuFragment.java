/*
 * Shows the bottom menu for an audience mic seat in a voice chat room. onCreateDialog sets up the
 * window and reads the seat's state from the arguments Bundle: the host flag, lock and ban states,
 * seat index, whether a user sits there, the viewer's role, and the seated user's id, avatar and
 * nick. initView then binds and styles the views and calls showSettingMeanu, which chooses the
 * visible items and the lock and ban labels. onClick turns each item into a CallBackValue call,
 * except info, which opens UserPersonalInfoDialogFragment; every item then dismisses the dialog.
 * The lock and ban items send the state opposite to the one read from the Bundle.
 */
package com.live.paopao.live.fragment;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;

import com.live.paopao.R;
import com.live.paopao.glide.ImgLoader;
import com.live.paopao.util.SPUtils;

/*
 * 语聊房观众麦位更多dialog
 * */
public class VoiceAudienceMenuFragment extends DialogFragment implements View.OnClickListener {
    private Dialog dialog;
    private LinearLayout gift,info,lock,cancel,down,out,ban,baomic,friend;
    private boolean isAnchor;
    private String lockState,banState,groupid,live_logid,hidestate;
    private Intent intent;
    private int seatId;
    private ImageView lockIv,banIv;
    private TextView lockTv,banTv;
    /**
     * Set through setCallBackValue; every item except info and cancel calls it, so it must be set
     * before the dialog is used.
     */
    private CallBackValue callBackValue;
    private boolean haveUser;
    /**
     * The "0" initial value is replaced in onCreateDialog by the "ismanger" argument, and
     * showSettingMeanu treats "0" as a viewer who is not a manager.
     */
    private String selfRole="0";
    /**
     * These are read only when haveUser is true; on an empty seat they stay unset.
     */
    private String  speakUserAvatar,speakUserNick,speakUserId;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        dialog = new Dialog(getActivity(), R.style.dialog_gift);
        dialog.setContentView(R.layout.fragment_voice_audience_menu);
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


        //获取要操作的坐席id
        Bundle bundle=getArguments();
        isAnchor=bundle.getBoolean("isAnchor",false);
        lockState=bundle.getString("lockState");
        live_logid=bundle.getString("live_logid");
        groupid=bundle.getString("groupid");
        hidestate=bundle.getString("hidestate");

        banState=bundle.getString("banState");
        // getInt gives 0 when the key is absent. The seat index goes out as a string (seatId+"")
        // to lockMic, banMic and downMic, and as an int to sendGiftToUser and holdMic.
        seatId=bundle.getInt("seatId");
        haveUser=bundle.getBoolean("haveUserState",false);
        selfRole=bundle.getString("ismanger");
        // The seated user's id, avatar and nick are read only when the "haveUserState" argument
        // says the seat is taken.
        if (haveUser){
            speakUserId=bundle.getString("speakUserId");
            speakUserAvatar=bundle.getString("toAvatar");
            speakUserNick=bundle.getString("toNick");
        }

        initView();
        return dialog;
    }

    /**
     * Binds the views, gives them rounded backgrounds and the click listener, then sets visibility
     * and labels from the fields read in onCreateDialog.
     */
    public void initView(){
        gift= (LinearLayout) dialog.findViewById(R.id.gift);
        friend= (LinearLayout) dialog.findViewById(R.id.friend);
        info=(LinearLayout)dialog.findViewById(R.id.info);
        lock=(LinearLayout)dialog.findViewById(R.id.lock);
        cancel=(LinearLayout) dialog.findViewById(R.id.cancel);
        down=(LinearLayout) dialog.findViewById(R.id.down);
        out=(LinearLayout) dialog.findViewById(R.id.out);
        ban=(LinearLayout) dialog.findViewById(R.id.ban);
        lockIv=(ImageView)dialog.findViewById(R.id.lock_iv);
        banIv=(ImageView)dialog.findViewById(R.id.ban_iv);
        banTv=(TextView)dialog.findViewById(R.id.ban_tv);
        lockTv=(TextView)dialog.findViewById(R.id.lock_tv);
        baomic=(LinearLayout)dialog.findViewById(R.id.baomic);

        //设置边框和背景色
        GradientDrawable giftdrawable=new GradientDrawable();
        giftdrawable.setCornerRadius(10f); //  设置圆角
        giftdrawable.setColor(ContextCompat.getColor(getActivity(),R.color.voice_pink));
        // One GradientDrawable object backs friend, info, down, out, ban, lock and baomic, so a
        // change made to it shows on all seven items.
        GradientDrawable otherBtndrawable=new GradientDrawable();
        otherBtndrawable.setCornerRadius(10f); //  设置圆角
        otherBtndrawable.setColor(ContextCompat.getColor(getActivity(),R.color.voice_purple));
        GradientDrawable cancelBtnDrawable=new GradientDrawable();
        cancelBtnDrawable.setCornerRadius(10f); //  设置圆角
        cancelBtnDrawable.setColor(ContextCompat.getColor(getActivity(),R.color.voice_cancel));
        gift.setBackground(giftdrawable);
        friend.setBackground(otherBtndrawable);
        info.setBackground(otherBtndrawable);
        down.setBackground(otherBtndrawable);
        out.setBackground(otherBtndrawable);
        ban.setBackground(otherBtndrawable);
        lock.setBackground(otherBtndrawable);
        cancel.setBackground(cancelBtnDrawable);
        baomic.setBackground(otherBtndrawable);

        gift.setOnClickListener(this);
        friend.setOnClickListener(this);
        info.setOnClickListener(this);
        down.setOnClickListener(this);
        lock.setOnClickListener(this);
        cancel.setOnClickListener(this);
        ban.setOnClickListener(this);
        out.setOnClickListener(this);
        baomic.setOnClickListener(this);

        // Must run after the views are found and the Bundle fields are read, since it sets
        // visibility, texts and icons from both.
        showSettingMeanu();




    }

    /*
    * 显示不同的麦位弹窗
    * */
    private void showSettingMeanu() {

        // Three cases. Host with a seated user: actions on that user are shown, baomic and friend
        // are hidden. Host with an empty seat: only baomic, friend and, when banned, lock are
        // shown among the action items. Non-host: friend is hidden, and the management items are
        // shown or hidden by selfRole.
        if (isAnchor){
            if (haveUser){//主播有人在麦位上
                //有人在麦位 ---禁麦、解禁、下麦、踢出\跟着观众走
                baomic.setVisibility(View.GONE);
                gift.setVisibility(View.VISIBLE);
                info.setVisibility(View.VISIBLE);
                down.setVisibility(View.VISIBLE);
                out.setVisibility(View.VISIBLE);
                lock.setVisibility(View.VISIBLE);
                friend.setVisibility(View.GONE);

                // With banState "1" the ban item gets its text and ban icon and the lock item is
                // labelled by lockState; any other banState changes only the ban text, leaving the
                // lock label and both icons as in the layout. Example: banState "1" and lockState
                // "0" give the lock item 解除禁麦 with voice_mike_icon.
                if (banState.equals("1")){//1：封禁，0：解除封禁
                    banTv.setText("封禁麦位");

                    ImgLoader.display(R.mipmap.voice_ban_mike,banIv);

                    if (lockState.equals("1")){//麦位有人---禁麦移动麦
                        lockTv.setText("禁麦");
                        ImgLoader.display(R.mipmap.voice_lock_mike,lockIv);

                    }else {//麦位有人---解禁麦移动麦位
                        lockTv.setText("解除禁麦");
                        ImgLoader.display(R.mipmap.voice_mike_icon,lockIv);
                    }
                }else {//0：解除封禁---麦位不能压麦
                    banTv.setText("解除封禁麦位");
                }
            }else {
                //主播 //麦位无人----抱麦、观众席
                baomic.setVisibility(View.VISIBLE);
                gift.setVisibility(View.GONE);
                info.setVisibility(View.GONE);
                down.setVisibility(View.GONE);
                out.setVisibility(View.GONE);
                // lock is hidden here and shown again below only when banState is "1"; the hide at
                // the end of this branch keeps it hidden otherwise.
                lock.setVisibility(View.GONE);
                friend.setVisibility(View.VISIBLE);

                if (banState.equals("1")){//1：封禁，0：解除封禁


                    lock.setVisibility(View.VISIBLE);
                    banTv.setText("封禁麦位");
                    ImgLoader.display(R.mipmap.voice_ban_mike,banIv);
                    if (lockState.equals("1")) {//麦位没人---禁麦移动锁麦
                        lockTv.setText("禁麦");
                        ImgLoader.display(R.mipmap.voice_lock_mike,lockIv);
                    }else {//麦位没人---解禁麦锁麦
                        lockTv.setText("解除禁麦");
                        ImgLoader.display(R.mipmap.voice_mike_icon, lockIv);
                    }
                }else {//0：解除封禁
                    banTv.setText("解除封禁麦位");
                    lock.setVisibility(View.GONE);
                }
            }
        }else {


            friend.setVisibility(View.GONE);
            // Role "0" hides down, out, lock and ban; gift, info and baomic keep the visibility
            // set in the layout. Any other role shows gift, info, down, out and lock.
            if (selfRole.equals("0")){//不是管理员麦上有人只能显示资料和送礼
                down.setVisibility(View.GONE);
                out.setVisibility(View.GONE);
                lock.setVisibility(View.GONE);
                ban.setVisibility(View.GONE);
            }else {
                //不是主播 //管理员-----送礼、用户资料、下麦、踢出、禁麦、解禁(麦上有人)、封禁
                gift.setVisibility(View.VISIBLE);
                info.setVisibility(View.VISIBLE);
                down.setVisibility(View.VISIBLE);
                out.setVisibility(View.VISIBLE);
                lock.setVisibility(View.VISIBLE);


                if (banState.equals("1")){//1：封禁，0：解除封禁
                    banTv.setText("封禁麦位");
                    ImgLoader.display(R.mipmap.voice_ban_mike,banIv);
                    if (lockState.equals("1")){//麦位有人---禁麦移动麦
                        lockTv.setText("禁麦");
                        ImgLoader.display(R.mipmap.voice_lock_mike,lockIv);

                    }else {//麦位有人---解禁麦移动麦位
                        lockTv.setText("解除禁麦");
                        ImgLoader.display(R.mipmap.voice_mike_icon,lockIv);
                    }
                }else {//0：解除封禁---麦位不能压麦
                    banTv.setText("解除封禁麦位");
                }
            }

        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.gift://礼物
                // Passes the seated user's id and nick with the int seat index.
                callBackValue.sendGiftToUser(speakUserId,speakUserNick,seatId);
                this.dismissAllowingStateLoss();
                break;
            case R.id.info:
                //个人信息dialog
                String me_uid =  SPUtils.get(getActivity(), "u_id","").toString();

                // Passes the viewer's id, the seated user's id, groupid, live_logid and hidestate
                // from the arguments, and null as the last argument.
                UserPersonalInfoDialogFragment userPersonalInfoDialogFragment = new UserPersonalInfoDialogFragment(me_uid, speakUserId,groupid,live_logid,hidestate,null);
                userPersonalInfoDialogFragment.show(requireActivity().getSupportFragmentManager(),"sserPersonalInfoDialogFragment");
                dismiss();
                break;
            case R.id.friend://好友邀请上麦
                callBackValue.showInviteFragment();
                this.dismissAllowingStateLoss();
                break;
            case R.id.down://下麦
                // The seat goes out as a string with the seated user's id and the fixed value "0".
                callBackValue.downMic(seatId+"",speakUserId,"0");
                this.dismissAllowingStateLoss();
                break;
            case R.id.lock://禁麦   ban:是否封禁麦位，1：封禁，0：解除封禁(true也是封禁   false是解除封禁麦位) ，lock 是否锁麦，1 锁麦，0解除锁麦
                // lockState "1" sends "0" and "0" sends "1"; for example seat 3 with lockState "1"
                // gives lockMic("3","0"). Any other lockState sends nothing, but the dialog is
                // still dismissed.
                if (lockState.equals("1")){
                    callBackValue.lockMic(seatId+"","0");//禁麦移动麦位，（麦位没有人，锁麦自己）
                }else  if (lockState.equals("0")){//解除加锁
                    callBackValue.lockMic(seatId+"","1");
                }
                this.dismissAllowingStateLoss();
                break;
            case R.id.cancel:
                this.dismissAllowingStateLoss();
                break;
            case R.id.ban://封禁麦位  ban:是否封禁麦位，1：封禁，0：解除封禁(true也是封禁   false是解除封禁麦位) ，lock 是否锁麦，1 锁麦，0解除锁麦
                // banState "1" sends "0"; any other value sends "1", so a missing or unknown ban
                // state is treated as not banned.
                if (banState.equals("1")){
                    callBackValue.banMic(seatId+"","0");//解禁麦移动麦位，（麦位没有人，封麦自己）
                }else {
                    callBackValue.banMic(seatId+"","1");
                }
                this.dismissAllowingStateLoss();
                break;
            case R.id.out://踢出麦位
                // Only the seated user's id is passed; the seat index is not.
                callBackValue.getOut(speakUserId);
                this.dismissAllowingStateLoss();
                break;
            case R.id.baomic://抱着一起上麦
                // Passes the seat index as an int, unlike lockMic, banMic and downMic, which take
                // it as a string.
                callBackValue.holdMic(seatId);
                this.dismissAllowingStateLoss();
                break;
        }
    }

    //定义回调接口
    public interface CallBackValue{
        //显示送礼dialog
        public void sendGiftToUser(String useId,String nick,int seatindex);
        /**
         * Called from the friend item with no arguments; the host shows the invite dialog for the
         * empty seat.
         */
        public void showInviteFragment();
        //锁麦
        public void lockMic(String seatId,String isLock);
        //封麦
        public void banMic(String seatId,String isLock);
        //下麦
        public void downMic(String seatId,String userid,String down);

        //踢出麦位
        public void getOut(String userid);

        //抱着一起上麦
        public void holdMic(int seatId_);

    }
    //定义传递消息的方法
    public void setCallBackValue(VoiceAudienceMenuFragment.CallBackValue callBackValue){
        // Stores the host's callback; it must be set before any item other than info or cancel is
        // clicked.
        this.callBackValue=callBackValue;
    }


}
