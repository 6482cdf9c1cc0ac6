package com.live.paopao.chat.util;

import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import com.live.paopao.MyApplication;
import com.live.paopao.R;
import com.live.paopao.bean.ReceiveGiftBean;
import com.live.paopao.glide.ImgLoader;
import com.live.paopao.util.DpUtil;

/**
 * One row of gift banners in a 1v1 call: the sender's avatar and name, the gift and a running
 * count. A new sender slides the banner in; the same sender again only raises the count.
 */
public class GiftAnimHolder {

    private final View mView;
    private final ImageView mHeadImg;
    private final TextView mUname;
    private final TextView mGiftName;
    private final ImageView mGiftImg;
    private final TextView mCountTextView;
    private final int mViewStartX;
    private final ObjectAnimator mSlideIn;
    private final ObjectAnimator mCountPop;
    private String mUid = "";
    private String mGiftId = "";
    private int mCount;
    /** False while the row shows a gift; dismiss makes it true. */
    private boolean idle;

    /** Adds the banner to container at (x, y); x is usually off screen to the left. */
    public GiftAnimHolder(ViewGroup container, int x, int y) {
        mView = LayoutInflater.from(MyApplication.getContext()).inflate(R.layout.view_chat_gift_anim, container, false);
        mView.setX(x);
        mView.setY(y);
        container.addView(mView);
        mHeadImg = mView.findViewById(R.id.img_head);
        mUname = mView.findViewById(R.id.tv_username);
        mGiftName = mView.findViewById(R.id.tv_gift_name);
        mGiftImg = mView.findViewById(R.id.iv_gift);
        mCountTextView = mView.findViewById(R.id.count);
        mViewStartX = x;

        mSlideIn = ObjectAnimator.ofFloat(mView, "x", x, DpUtil.dp2px(5));
        mSlideIn.setDuration(500);
        mSlideIn.setInterpolator(new AccelerateDecelerateInterpolator());

        // The count lands large and shrinks to its size, once per new number.
        mCountPop = ObjectAnimator.ofPropertyValuesHolder(mCountTextView,
                PropertyValuesHolder.ofFloat("scaleX", 2.5f, 1f),
                PropertyValuesHolder.ofFloat("scaleY", 2.5f, 1f));
        mCountPop.setDuration(200);
    }

    /**
     * Shows the gift: the same sender with the same gift adds to the count, the same sender with
     * another gift starts the count again, a new sender takes over the row and slides in.
     */
    public void startAnim(ReceiveGiftBean bean) {
        if (mUid.equals(bean.getUid())) {
            if (mGiftId.equals(bean.getGiftid())) {
                mCount += bean.getCount();
            } else {
                mGiftId = bean.getGiftid();
                mCount = bean.getCount();
                showGift(bean);
            }
            showCount();
        } else {
            mUid = bean.getUid();
            mGiftId = bean.getGiftid();
            mCount = bean.getCount();
            ImgLoader.displayCircle(bean.getAvatar(), mHeadImg);
            mUname.setText(bean.getNickname());
            showGift(bean);
            showCount();
            mView.setVisibility(View.VISIBLE);
            mSlideIn.start();
        }
    }

    private void showGift(ReceiveGiftBean bean) {
        mGiftName.setText("送出" + bean.getGiftname());
        ImgLoader.display(bean.getGifticon(), mGiftImg);
    }

    private void showCount() {
        mCountTextView.setText("x" + mCount);
        mCountPop.cancel();
        mCountPop.start();
    }

    public String getUid() {
        return mUid;
    }

    public boolean isIdle() {
        return idle;
    }

    public void setIdle(boolean idle) {
        this.idle = idle;
    }

    /** Hides the row and empties it, so the next gift counts as a new sender. */
    public void dismiss() {
        mSlideIn.cancel();
        mCountPop.cancel();
        mView.setVisibility(View.INVISIBLE);
        mView.setX(mViewStartX);
        mUid = "";
        mGiftId = "";
        mCount = 0;
        idle = true;
    }
}
