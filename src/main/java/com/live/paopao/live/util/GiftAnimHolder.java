/*
 * Drives one floating gift banner in a live room. It inflates the banner into a container,
 * remembers which sender and gift it shows, and for a new sender slides the banner in, while a
 * repeated gift only replays the count pop. startAnim enters an animator chain: the slide-in ends
 * by starting mAnimator3, whose start reveals the row and restarts mAnimator6 and whose end starts
 * the count shrink, which starts mAnimator5. dismiss resets sender state, position and every
 * animator so the holder can be reused. A separate lucky-gift banner scales in through setText and
 * hides itself.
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

public class GiftAnimHolder {
    /**
     * Banner background; startAnim swaps its drawable according to the total gift value.
     */
    private final RelativeLayout mContext_layout;
    /**
     * Running total for the current sender and gift. It is reset in the different-gift and
     * new-sender branches and by dismiss.
     */
    private int mCount = 0;
    /**
     * Empty means no sender is shown; startAnim compares this with the incoming sender id to
     * choose its branch.
     */
    private String mUid = "";
    private String mGiftId = "";
    /**
     * No animation here reads it; dismiss sets it true, and callers drive it through setIdle.
     */
    private boolean idle;
    private boolean isHH = false;
    private View mView;
    private ImageView mHeadImg;
    private TextView mUname;
    private TextView mGiftName;
    private TextView mCountTextView;
    private ObjectAnimator mAnimator1;
    private ObjectAnimator mAnimator3;
    private ValueAnimator mAnimator4;
    private ValueAnimator mAnimator5;
    private ObjectAnimator mAnimator6;
    private ImageView iv_tip;
    private RelativeLayout rl_parent;
    /**
     * The x given to the constructor. mAnimator1 slides from here, and dismiss puts the view back
     * here so the next slide-in starts from the same place.
     */
    private int mViewStartX;
    private LinearLayout ll_lucky_gift;
    private TextView tv_lucky_gift;
    /**
     * Created on the first setText and reused after that.
     */
    private AnimatorSet set;

    /**
     * The layout is inflated with attachToRoot false and then added explicitly, so the container
     * supplies its layout params but the add happens here. Listeners below refer to animators
     * assigned later in this constructor; that works because listeners only run once construction
     * has finished.
     */
    public GiftAnimHolder(ViewGroup container, int x, int y) {
        LayoutInflater inflater = LayoutInflater.from(MyApplication.sInstance);
        mView = inflater.inflate(R.layout.view_gift_anim_normal, container, false);
        mView.setX(x);
        mView.setY(y);
        container.addView(mView);

        mContext_layout = mView.findViewById(R.id.context_layout);
        iv_tip = (ImageView) mView.findViewById(R.id.iv_tip);
        rl_parent = (RelativeLayout) mView.findViewById(R.id.rl_parent);
        ll_lucky_gift = (LinearLayout) mView.findViewById(R.id.ll_lucky_gift);
        mHeadImg = (ImageView) mView.findViewById(R.id.img_head);
        mUname = (TextView) mView.findViewById(R.id.tv_username);
        mGiftName = (TextView) mView.findViewById(R.id.tv_gift_name);
        mCountTextView = (TextView) mView.findViewById(R.id.count);
        tv_lucky_gift = (TextView) mView.findViewById(R.id.tv_lucky_gift);

        this.mViewStartX = x;

        AccelerateDecelerateInterpolator interpolator = new AccelerateDecelerateInterpolator();

        // Animates the absolute x property from the start position to 5 dp, so the slide ends at
        // the same spot whatever the view's translation.
        mAnimator1 = ObjectAnimator.ofFloat(mView, "x", mViewStartX, DpUtil.dp2px(5));

        mAnimator1.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // Chaining through a listener lets startAnim's repeat-gift branches start
                // mAnimator3 on its own, skipping the slide-in.
                mAnimator3.start();
            }
        });
        mAnimator1.setDuration(500);
        mAnimator1.setInterpolator(interpolator);

        // Moves rl_parent by only one pixel over 800 ms. Its start and end listeners do the
        // visible work: revealing the row, then starting the count pop.
        mAnimator3 = ObjectAnimator.ofFloat(rl_parent, "translationX", 0, 1);
        mAnimator3.setInterpolator(interpolator);
        mAnimator3.setDuration(800);
        mAnimator3.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animator) {
                rl_parent.setVisibility(View.VISIBLE);
                mCountTextView.setVisibility(View.VISIBLE);
                // Cancelling before starting makes a repeat gift restart this motion from its
                // beginning instead of leaving an earlier run in progress.
                mAnimator6.cancel();
                mAnimator6.start();

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                mAnimator4.start();
            }
        });

        // Scales the count from 2.5 times down to normal size in 200 ms, which gives the pop on
        // each new or repeated gift.
        mAnimator4 = ValueAnimator.ofFloat(2.5f, 1);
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
                // Started together with mAnimator4, so its 500 ms run outlasts the 200 ms pop.
                mAnimator5.start();
            }

            @Override
            public void onAnimationEnd(Animator animation) {

            }
        });

        mAnimator5 = ValueAnimator.ofFloat(0.1f, 2);
        mAnimator5.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float value = (float) animation.getAnimatedValue();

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

        // Shifts rl_parent from +1 to -1 px over 600 ms. It is only started from mAnimator3's
        // start listener.
        mAnimator6 = ObjectAnimator.ofFloat(rl_parent, "translationX", 1, -1);
        mAnimator6.setInterpolator(interpolator);
        mAnimator6.setDuration(600);
        mAnimator6.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animator) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {

            }

        });
    }

    /**
     * Loads the gift image from the URL into iv_tip; the Glide request is bound to the given
     * context.
     */
    public void setGiftView(Context context, String GiftUrl) {
        Glide.with(context).load(GiftUrl).into(iv_tip);
    }

    private void initLuckyGift() {
        // Both axes go from 0 to 1.5 and back to 1 over 3000 ms, so the banner grows past full
        // size and then settles.
        ObjectAnimator scaleX = ObjectAnimator.ofFloat(ll_lucky_gift, "scaleX", 0.0f, 1.5f, 1.0f);
        ObjectAnimator scaleY = ObjectAnimator.ofFloat(ll_lucky_gift, "scaleY", 0.0f, 1.5f, 1.0f);
        set = new AnimatorSet();
        set.setDuration(3000);
        set.playTogether(scaleX, scaleY);
        set.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Runs on a normal finish and also after a cancel, so the banner ends up hidden
                // either way.
                ll_lucky_gift.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
    }

    public void startAnim(Context mContext, SVGA_AnimBean bean) {
        int giftnum = bean.getGiftnum();

        // The total is unit price times count. getGiftprice must parse as an int, or parseInt
        // throws NumberFormatException. Example: price "10" with 12 gifts gives 120, which selects
        // harem_shape11.
        int presentPrice = Integer.parseInt(bean.getGiftprice()) * giftnum;

        // Background depends on the total value of the gifts
        if (presentPrice < 99) {
            mContext_layout.setBackgroundResource(R.drawable.bg_gift_anim);
        } else if (presentPrice >= 99 && presentPrice <= 990) {
            mContext_layout.setBackgroundResource(R.drawable.harem_shape11);
        } else if (presentPrice > 990 && presentPrice <= 4990) {
            mContext_layout.setBackgroundResource(R.drawable.gift_holder_bg);
        } else {
            mContext_layout.setBackgroundResource(R.drawable.gift_holder_bg2);
        }
        // There are three cases. The same sender and gift adds to the running count and only
        // replays the pop. The same sender with another gift restarts the count and relabels. A
        // new sender fills the whole banner and slides it in. Example: the banner shows 5 of gift
        // A from U, U sends 3 more of A, and it shows 8 without sliding.
        if (mUid.equals(bean.getFromid())) {
            if (mGiftId.equals(bean.getId())) {
                mCount += bean.getGiftnum();
                mCountTextView.setText(String.valueOf(mCount));
                // The banner is already on screen here, so only the reveal and count pop replay.
                mAnimator3.start();
            } else {
                mCount = bean.getGiftnum();
                mGiftId = bean.getId();
                // giftnum and mCount are equal at this point, since both were just set from the
                // bean.
                mCountTextView.setText(String.valueOf(giftnum));
                mGiftName.setText("送给" + bean.getToUserNick() + bean.getGiftname());
                mAnimator3.start();
            }
        } else {
            mUid = bean.getFromid();
            mGiftId = bean.getId();
            // The avatar is cropped to a circle and falls back to the launcher head icon on error.
            Glide.with(mContext)
                    .load(bean.getFromavatar())
                    .error(R.mipmap.icon_head_launcher)
                    .apply(RequestOptions.circleCropTransform())
                    .into(mHeadImg);
            mUname.setText(bean.getFromname());
            mGiftName.setText("送给" + bean.getToUserNick() + bean.getGiftname());
            mCount = bean.getGiftnum();
            mCountTextView.setText(String.valueOf(giftnum));
            // Starts the whole chain with the slide-in from the constructor's x.
            mAnimator1.start();
        }


    }


    public String getUid() {
        return mUid;
    }

    public void setUid(String uid) {
        mUid = uid;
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

    /**
     * Clearing mUid and mGiftId sends the next startAnim into the new-sender branch, so the banner
     * slides in again. Resetting x puts the view back where mAnimator1 begins.
     */
    public void dismiss() {
        mView.setX(mViewStartX);
        mCount = 0;
        mUid = "";
        mGiftId = "";
        idle = true;
        isHH = false;
        // The order matters. Cancelling a running animator fires its end listener, so cancelling
        // mAnimator1 can start mAnimator3, and cancelling mAnimator3 can start mAnimator4, which
        // starts mAnimator5. Each later cancel stops what the one before it just started, ending
        // with mAnimator6.
        mAnimator1.cancel();
        mAnimator3.cancel();
        mAnimator4.cancel();
        mAnimator5.cancel();
        mAnimator6.cancel();
    }


    public void setText(String content, String giftname) {
        // The text is the prefix followed directly by content and gift name, with no separator.
        tv_lucky_gift.setText("获得" + content + giftname);
        // The first call builds the animator set; later calls reuse it.
        if (set == null) {
            initLuckyGift();
        }
        if (set.isRunning()) {
            set.cancel();
        }
        // Shown after the cancel, whose end listener hides the banner.
        ll_lucky_gift.setVisibility(View.VISIBLE);
        set.start();
    }
}
