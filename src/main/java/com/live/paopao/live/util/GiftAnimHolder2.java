/*
 * Shows one row of a gift notification. The constructor inflates the row, places it at a given
 * position in the parent and builds a set of chained animators once, for reuse. startAnim picks a
 * background tier from the total price. It then uses the stored sender id, gift id and running
 * count to choose a branch: a repeat of the same gift adds to the combo count, a new gift from the
 * same sender resets the count, and a new sender reloads the row and slides it in. dismiss clears
 * that state and cancels the animators, so the next message is treated as a new sender. setText
 * plays a separate banner.
 */
package com.live.paopao.live.util;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.live.paopao.MyApplication;
import com.live.paopao.R;
import com.live.paopao.bean.SVGA_AnimBean;
import com.live.paopao.util.DpUtil;

public class GiftAnimHolder2 {
    private TextView mCountTextView;
    /**
     * Running combo total shown in the count view; dismiss resets it to 0.
     */
    private int mCount = 0;
    /**
     * mUid and mGiftId hold the sender and gift of the current combo; startAnim compares incoming
     * messages against them, and dismiss clears both.
     */
    private String mUid = "";
    private String mGiftId = "";
    private TextView mUname;
    private TextView mGiftName;
    private ImageView mHeadImg;

    private final RelativeLayout mContext_layout;
    private LinearLayout ll_lucky_gift;
    private TextView tv_lucky_gift;
    private AnimatorSet set;
    private ImageView iv_tip;
    private boolean isHH=false;
    /**
     * Only written by setIdle and dismiss and only read through isIdle; nothing else in this class
     * depends on it.
     */
    private boolean idle;
    private RelativeLayout rl_parent;

    private View mView;
    private ObjectAnimator mAnimator1;
    private ObjectAnimator mAnimator3;
    private ValueAnimator mAnimator4;
    private ValueAnimator mAnimator5;
    private ObjectAnimator mAnimator6;
    private int mViewStartX;

    public GiftAnimHolder2(ViewGroup parent, int viewStartX, int startY) {
        // Inflated with attachToRoot false so the start x and y can be set before addView attaches
        // it to the parent.
        mView = LayoutInflater.from(MyApplication.sInstance).inflate(R.layout.view_gift_anim_normal, parent, false);
        mView.setX(viewStartX);
        mView.setY(startY);
        parent.addView(mView);
        mContext_layout = (RelativeLayout) mView.findViewById(R.id.context_layout);
        iv_tip = (ImageView) mView.findViewById(R.id.iv_tip);
        rl_parent =mView.findViewById(R.id.rl_parent);
        ll_lucky_gift = mView.findViewById(R.id.ll_lucky_gift);
        mHeadImg = (ImageView) mView.findViewById(R.id.imgTx);
        mUname = (TextView) mView.findViewById(R.id.tv_name);
        mGiftName = (TextView) mView.findViewById(R.id.tv_gift_name);
        mCountTextView = (TextView) mView.findViewById(R.id.count);
        tv_lucky_gift = mView.findViewById(R.id.tv_lucky_gift);
        // The lucky banner scales in over 3000ms and is hidden again when the set ends.
        set = new AnimatorSet();
        set.setDuration(3000);
        set.playTogether(ObjectAnimator.ofFloat(ll_lucky_gift, "scaleX", 0.0f, 1.5f, 1.0f),
                ObjectAnimator.ofFloat(ll_lucky_gift, "scaleY", 0.0f, 1.5f, 1.0f));
        set.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                ll_lucky_gift.setVisibility(View.GONE);
            }
        });

        mViewStartX = viewStartX;
        AccelerateDecelerateInterpolator interpolator = new AccelerateDecelerateInterpolator();
        // Slides the whole row from its start x to 5dp over 500ms. Only the new-sender branch of
        // startAnim runs it, and its end listener starts nothing, so the count pop does not follow
        // the slide.
        mAnimator1 = ObjectAnimator.ofFloat(mView, "x", mViewStartX, DpUtil.dp2px(5));
        mAnimator1.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
            }
        });
        mAnimator1.setDuration(500);
        mAnimator1.setInterpolator(interpolator);
        // Moves the inner layout by a single pixel over 800ms, so it mainly serves as a timer: its
        // start listener shows the row and count and starts the shake, and its end listener starts
        // the count pop.
        mAnimator3 = ObjectAnimator.ofFloat(rl_parent, "translationX", 0, 1);
        mAnimator3.setInterpolator(interpolator);
        mAnimator3.setDuration(800);
        mAnimator3.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                rl_parent.setVisibility(View.VISIBLE);
                mCountTextView.setVisibility(View.VISIBLE);
                // Cancelling first makes a repeated gift restart the shake from the beginning
                // instead of leaving a run in progress.
                mAnimator6.cancel();
                mAnimator6.start();
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                mAnimator4.start();
            }
        });
        // Shrinks the count text from 2.5x to normal size over 200ms, giving the pop each time the
        // combo grows.
        mAnimator4 = ValueAnimator.ofFloat(2.5f, 1f);
        mAnimator4.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float value = (float) animation.getAnimatedValue();
                mCountTextView.setScaleX(value);
                mCountTextView.setScaleY(value);
            }
        });
        mAnimator4.setDuration(200);
        mAnimator4.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                mAnimator5.start();
            }

            @Override
            public void onAnimationEnd(Animator animation) {
            }
        });

        mAnimator5 = ValueAnimator.ofFloat(0.1f, 2.0f);
        mAnimator5.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float alpha = (float) animation.getAnimatedValue();
            }
        });
        mAnimator5.setDuration(500);
        mAnimator5.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
            }
        });
        // Shifts the inner layout from +1 to -1 pixel over 600ms, started from the start listener
        // of mAnimator3.
        mAnimator6 = ObjectAnimator.ofFloat(rl_parent, "translationX", 1, -1);
        mAnimator6.setInterpolator(interpolator);
        mAnimator6.setDuration(600);
        mAnimator6.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {

            }
        });
    }

    public void startAnim(Context cxt, SVGA_AnimBean messages) {
        int giftnum = messages.getGiftnum();

        // Total value is the count times the price string parsed as an int; a price that is not an
        // integer makes parseInt throw NumberFormatException. Example: 10 gifts at price 50 give
        // 500.
        int gift_price=giftnum*Integer.parseInt(messages.getGiftprice());
        // Four tiers: under 99, 99 to 990, 991 to 4990, and above 4990. The example total of 500
        // falls in the second tier and gets harem_shape11.
        if(gift_price<99){
            mContext_layout.setBackgroundResource(R.drawable.bg_gift_anim);
        }else if(gift_price>=99&&gift_price<=990){
            mContext_layout.setBackgroundResource(R.drawable.harem_shape11);
        }else if(gift_price>990&&gift_price<=4990){
            mContext_layout.setBackgroundResource(R.drawable.gift_holder_bg);
        }else{
            mContext_layout.setBackgroundResource(R.drawable.gift_holder_bg2);
        }
        // Same sender as the combo being shown: the avatar and name are kept and only the count or
        // gift text changes.
        if (mUid.equals(messages.getFromid())) {
            if (mGiftId.equals(messages.getId())) {
                // Adds to the combo. Example: a shown count of 3 plus a message of 2 gives 5, then
                // mAnimator3 replays the shake and pop.
                mCount += messages.getGiftnum();
                mCountTextView.setText(String.valueOf(mCount));
                mAnimator3.start();
            } else {
                // Same sender with a different gift restarts the count at this message's number
                // and swaps the gift text.
                mCount = messages.getGiftnum();
                mGiftId = messages.getId();
                mCountTextView.setText(String.valueOf(giftnum));
                mGiftName.setText("送给"+messages.getToUserNick() + messages.getGiftname());
                mAnimator3.start();
            }
        } else {
            // New sender: every field is rewritten, and the avatar is circle-cropped, falling back
            // to the launcher head icon on a load error.
            mUid = messages.getFromid();
            mGiftId = messages.getId();
            Glide.with(cxt).load(messages.getFromavatar()).error(R.mipmap.icon_head_launcher)
                    .apply(RequestOptions.circleCropTransform()).into(mHeadImg);
            mUname.setText(messages.getFromname());
            mGiftName.setText("送给"+messages.getToUserNick()+ messages.getGiftname());
            mCount = messages.getGiftnum();
            mCountTextView.setText(String.valueOf(giftnum));
            mAnimator1.start();
        }
    }

    public void setGiftView(Context cxt, String url) {
        Glide.with(cxt).load(url).into(iv_tip);
    }

    public String getUid() {
        return mUid;
    }

    public void setUid(String mUid) {
        this.mUid = mUid;
    }

    public boolean isIdle() {
        return idle;
    }

    public void setIdle(boolean idle) {
        this.idle = idle;
    }

    public boolean isHH() {
        return isHH;
    }

    public void setHH(boolean HH) {
        isHH = HH;
    }

    public void dismiss() {
        // Puts the row back at its start x so the next mAnimator1 slides in from the same place.
        mView.setX(mViewStartX);
        mCount = 0;
        mUid = "";
        mGiftId = "";
        idle = true;
        isHH=false;
        mAnimator1.cancel();
        mAnimator3.cancel();
        mAnimator4.cancel();
        mAnimator5.cancel();
        mAnimator6.cancel();

    }

    public void setText(final String name, String tv_lucky_gift_text) {
        ll_lucky_gift.setVisibility(View.VISIBLE);
        tv_lucky_gift.setText("获得" + name + tv_lucky_gift_text);

        // A running banner is cancelled before start so a new lucky message restarts the scale
        // from zero.
        if (set.isRunning()) {
            set.cancel();

        }
        set.start();
    }
}
