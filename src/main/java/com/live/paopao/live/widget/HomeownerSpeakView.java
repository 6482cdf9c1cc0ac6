/*
 * Shows a circle-cropped avatar with a two-ring pulse behind it, using the bg1, bg2 and avatar
 * views looked up once after inflation. A single AnimatorSet plays five animators together: bg1
 * fades while growing, and bg2 swells and settles back. showAnim runs one pass, and hideAnim and
 * the set's listener hide both rings when it stops.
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

public class HomeownerSpeakView extends RelativeLayout {
    /**
     * Milliseconds shared by all five animators, so they start and end together.
     */
    private int ANIM_TIME = 2500;
    private View bg1;
    private View bg2;
    private ImageView avatar;
    private boolean isHaveUser = false;
    private String userid = "";
    private String nickname = "";
    private String avatar_url = "";
    private String seatstate = "1";
    private String micstate = "1";
    private ObjectAnimator animator1;
    private ObjectAnimator animator2;
    private ObjectAnimator animator3;
    private ObjectAnimator animator4;
    private ObjectAnimator animator5;
    private AnimatorSet animSet;

    public HomeownerSpeakView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.homeowner_speakview, this);

        bg1 = findViewById(R.id.bg1);
        bg2 = findViewById(R.id.bg2);
        avatar = findViewById(R.id.ivUserLogo1);

        // bg1 grows to 1.3x on both axes while its alpha falls from 1 to 0, a ripple that fades as
        // it spreads.
        animator1 = ObjectAnimator.ofFloat(bg1, "alpha", 1f, 0f);
        animator1.setDuration(ANIM_TIME);
        animator2 = ObjectAnimator.ofFloat(bg1, "scaleX", 1f, 1.3f);
        animator2.setDuration(ANIM_TIME);
        animator3 = ObjectAnimator.ofFloat(bg1, "scaleY", 1f, 1.3f);
        animator3.setDuration(ANIM_TIME);
        // Three keyframes: bg2 reaches 1.15x halfway, at 1250 ms, and returns to 1x.
        animator4 = ObjectAnimator.ofFloat(bg2, "scaleX", 1f, 1.15f, 1f);
        animator4.setDuration(ANIM_TIME);
        animator5 = ObjectAnimator.ofFloat(bg2, "scaleY", 1f, 1.15f, 1f);
        animator5.setDuration(ANIM_TIME);

        animSet = new AnimatorSet();
        animSet.play(animator1).with(animator2).with(animator3).with(animator4).with(animator5);
        // While attached, this listener shows the rings on start and sets both GONE on end or
        // cancel.
        animSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                bg1.setVisibility(VISIBLE);
                bg2.setVisibility(VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                bg1.setVisibility(GONE);
                bg2.setVisibility(GONE);
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                bg1.setVisibility(GONE);
                bg2.setVisibility(GONE);
            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
    }

    public void setUserData(String avatar_url) {
        Glide.with(getContext()).load(avatar_url).apply(RequestOptions.circleCropTransform()).into(avatar);

    }


    public void showAnim() {
        // Repeated calls during a pass are ignored rather than restarting the pulse.
        if (animSet.isRunning()) return;
        bg1.setVisibility(VISIBLE);
        bg2.setVisibility(VISIBLE);
        animSet.start();
    }

    public void hideAnim() {

        // Hiding directly covers the idle case, where cancel fires no listener callback.
        bg1.setVisibility(GONE);
        bg2.setVisibility(GONE);
        animator1.cancel();
        animator2.cancel();
        animator3.cancel();
        animator4.cancel();
        animator5.cancel();
        animSet.cancel();
    }

    public void closeView() {
        if (animSet != null) {
            // Removing listeners first means this cancel skips the hide callback, so ring
            // visibility is left as is.
            animSet.removeAllListeners();
            animSet.cancel();
        }
    }
}
