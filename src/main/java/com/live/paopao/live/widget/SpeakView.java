/*
 * A voice-room seat view that shows an avatar, a muted-mic icon and two ripple layers that pulse
 * while the occupant speaks. setUserData loads the avatar, setState applies the closed-seat and
 * muted-mic rules, and showAnim/hideAnim run or stop the ripple. setState reads isHaveUser to
 * decide whether to draw the empty-seat image, so setHaveUser should be called before it.
 * closeView detaches the animation listener and cancels the ripple when the view is torn down.
 */
package com.live.paopao.live.widget;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.live.paopao.R;
import com.live.paopao.glide.ImgLoader;

public class SpeakView extends RelativeLayout {

    private Context context;
    private View bg1;//波纹view1
    private View bg2;//波纹view2
    private ImageView avatar;
    private ImageView mic_state;//麦克风状态

    private AnimatorSet animSet;

    private ObjectAnimator animator1;
    private ObjectAnimator animator2;
    private ObjectAnimator animator3;
    private ObjectAnimator animator4;
    private ObjectAnimator animator5;

    /**
     * Milliseconds applied to all five animators in the constructor, so changing it later has no
     * effect.
     */
    private int ANIM_TIME = 2500;//时长

    private boolean isHaveUser = false;//是否有用户

    private String userid = "";//用户id
    private String nickname = "";//昵称
    private String avatar_url = "";//头像地址
    private String seatstate = "1";//座位状态，"0"为封麦
    private String micstate = "1";//麦克风状态，"0"为禁麦

    public SpeakView(Context context, AttributeSet attrs) {
        super(context, attrs);

        this.context = context;

        // Attaches the layout's children directly to this view, which is why findViewById works
        // right after.
        LayoutInflater.from(context).inflate(R.layout.speakview_layout,this);

        bg1 = findViewById(R.id.bg1);
        bg2 = findViewById(R.id.bg2);

        avatar = (ImageView) findViewById(R.id.avatar);
        mic_state = (ImageView) findViewById(R.id.mic_state);

        // 初始化动画
        animator1 = ObjectAnimator.ofFloat(bg1, "alpha", 1f, 0f);
        animator1.setDuration(ANIM_TIME);

        // bg1 fades from 1 to 0 while growing to 1.3x, giving an outward ripple; bg2 swells to
        // 1.15x and returns to 1x over the same 2500 ms.
        animator2 = ObjectAnimator.ofFloat(bg1, "scaleX", 1f, 1.3f);
        animator2.setDuration(ANIM_TIME);

        animator3 = ObjectAnimator.ofFloat(bg1, "scaleY", 1f, 1.3f);
        animator3.setDuration(ANIM_TIME);

        animator4 = ObjectAnimator.ofFloat(bg2, "scaleX", 1f, 1.15f,1f);
        animator4.setDuration(ANIM_TIME);

        animator5 = ObjectAnimator.ofFloat(bg2, "scaleY", 1f, 1.15f, 1f);
        animator5.setDuration(ANIM_TIME);
        animSet = new AnimatorSet();
        // All five run together, so the set ends after one 2500 ms cycle and nothing repeats.
        animSet.play(animator1).with(animator2).with(animator3).with(animator4).with(animator5);

        // Hiding the layers on both end and cancel stops bg1 from staying at its final scale and
        // zero alpha.
        animSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                bg1.setVisibility(View.VISIBLE);
                bg2.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                bg1.setVisibility(View.GONE);
                bg2.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                bg1.setVisibility(View.GONE);
                bg2.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        //设置默认空麦图片
        ImgLoader.displayCircle(R.mipmap.icon_voice_live_add, avatar);
    }

    public void setUserData(String avatar_img, String nickname){
        this.avatar_url = avatar_img;
        this.nickname = nickname;
        // avatar_img must not be null, because equals is called on it.
        if(avatar_img.equals("")){
            ImgLoader.displayCircle(R.mipmap.voice_def_seat, avatar);
            mic_state.setVisibility(View.GONE);
        }else{
            RequestOptions options = RequestOptions.circleCropTransform();
            Glide.with(context).load(avatar_img).apply(options).into(avatar);
        }

    }
    /**
     * 设置状态
     * @param seatstate 座位状态
     * @param micstate 麦克风状态
     */
    public void setState(String seatstate, String micstate){
        this.seatstate = seatstate;
        this.micstate = micstate;
        // A closed seat replaces any user avatar, and hideAnim also hides the mic icon, so
        // micstate is stored but not shown here.
        if(seatstate.equals("0")){
            //封麦
            ImgLoader.displayCircle(R.mipmap.voice_fen_seat, avatar);
            hideAnim();
        }else {

            // When a user is seated, the avatar loaded by setUserData is kept.
            if(!isHaveUser){//座位上没有用户
                ImgLoader.displayCircle(R.mipmap.voice_def_seat, avatar);
            }

            //是否禁麦
            if(micstate.equals("0")){
                mic_state.setVisibility(View.VISIBLE);
            }else{
                mic_state.setVisibility(View.GONE);
            }
        }
    }

    public void showAnim(){
        // Calls made during a ripple are ignored, so continuous speech needs repeated calls after
        // each cycle ends.
        if(animSet.isRunning()){
            return;
        }
        // The muted icon stays hidden after the ripple; only another setState call shows it again.
        mic_state.setVisibility(View.GONE);
        bg1.setVisibility(View.VISIBLE);
        bg2.setVisibility(View.VISIBLE);
        animSet.start();

    }

    public void hideAnim(){
        bg1.setVisibility(View.GONE);
        bg2.setVisibility(View.GONE);
        mic_state.setVisibility(GONE);
        // Each child animator and the set are cancelled, and the set's cancel fires the listener
        // that hides the layers again.
        animator1.cancel();
        animator2.cancel();
        animator3.cancel();
        animator4.cancel();
        animator5.cancel();

        animSet.cancel();
    }

    public boolean isHaveUser() {
        return isHaveUser;
    }

    public void setHaveUser(boolean haveUser) {
        isHaveUser = haveUser;
        // An empty seat cannot keep rippling, so the animation stops at once.
        if(!haveUser){
            hideAnim();
        }
    }

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public String getSeatstate() {
        return seatstate;
    }

    public String getMicstate() {
        return micstate;
    }

    public String getNickname() {
        return nickname;
    }

    public String getAvatar_url() {
        return avatar_url;
    }

    public void closeView(){
        if(null!=animSet){
            // Listeners are removed first, so the cancel below no longer changes the layers'
            // visibility.
            animSet.removeAllListeners();
            animSet.cancel();
        }
    }
}
