/*
 * Shows one lucky-gift banner on a given line, reused for each item. The constructor inflates the
 * banner, adds it to the parent and builds a slide from the parent's right edge to the horizontal
 * center. show fills the texts, places the banner on its line and starts the slide. After the
 * slide ends, the banner stays 2 s, then hides, turns idle and reports its line through the
 * callback. Callers check isIdle before calling show again; after closeAnim, show still fills the
 * texts but no longer animates.
 */
package com.live.paopao.live.util;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.live.paopao.MyApplication;
import com.live.paopao.R;
import com.live.paopao.interfaces.CommonCallback;
import com.live.paopao.live.bean.LuckyGiftDiamandBean;
import com.live.paopao.live.widget.StrokeTextView;
import com.live.paopao.util.DpUtil;

public class BackdrillingdanmuHolder {

    private static final int MARGIN_TOP = DpUtil.dp2px(200);//动画间距
    private static final int SPACE = DpUtil.dp2px(50);//竖间距
    private ViewGroup mParent;
    private View mView;
    private ImageView mAvatar;
    private TextView mName;
    private TextView mContent;
    private final StrokeTextView beinum;
    private final StrokeTextView text;
    private int mStartX;//起点
    private boolean canNext;//是否可以循环
    private int mWidth;//控价宽度
    private int mLineNum;//哪条线
    private ObjectAnimator translationX;
    private boolean idle = true;//动画状态  true空闲
    private CommonCallback<Integer> mNextCallback;


    public BackdrillingdanmuHolder(ViewGroup parent, CommonCallback<Integer> nextCallback) {
        mParent = parent;
        mView = LayoutInflater.from(MyApplication.sInstance).inflate(R.layout.back_drilling_danmu, parent, false);
        mAvatar = (ImageView) mView.findViewById(R.id.uhead);
        mName = (TextView) mView.findViewById(R.id.uname);
        mContent = (TextView) mView.findViewById(R.id.content);
        beinum = (StrokeTextView) mView.findViewById(R.id.beinum);
        text = (StrokeTextView) mView.findViewById(R.id.text);
        // getWidth is 0 until the parent has been laid out, so the start position depends on
        // constructing this after layout.
        mStartX = mParent.getWidth();
        mNextCallback = nextCallback;
        mParent.addView(mView);
        // measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED) passes UNSPECIFIED specs, so mWidth is the banner's natural width.
        mView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        mWidth = mView.getMeasuredWidth();
        // The end value centers the banner: a 1080 px parent and a 600 px banner slide from 1080
        // to (1080 - 600) / 2 = 240, leaving 240 px on each side.
        translationX = ObjectAnimator.ofFloat(mView, "translationX", mStartX, (mStartX - mWidth) / 2);
        translationX.setDuration(500);
        translationX.setRepeatMode(ObjectAnimator.REVERSE);
        translationX.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // Message 0 arrives 2000 ms after the slide ends and triggers the hide and the
                // callback.
                handler.sendEmptyMessageDelayed(0, 2000);//动画结束后展示2秒
            }

            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                // The banner is made visible again here because the handler hides it with GONE
                // after each run.
                mView.setVisibility(View.VISIBLE);
            }
        });
    }

    public void show(LuckyGiftDiamandBean bean, int lineNum) {
        // The "" + value form turns non-String values into text and a null into "null".
        Glide.with(mContent).load(bean.getAvatar()).apply(RequestOptions.circleCropTransform()).into(mAvatar);
        mName.setText("" + bean.getNickname());
        mContent.setText("" + bean.getGiftname());
        beinum.setText("" + bean.getMult());
        text.setText("" + bean.getAwardmsg());
        canNext = false;
        idle = false;
        mLineNum = lineNum;
        mView.setY(MARGIN_TOP + lineNum * SPACE);
        // translationX is null after closeAnim; then the texts update but idle stays false,
        // because only the handler sets it back.
        if (translationX != null) {
            translationX.start();
        }
    }

    /**
     * 判断空闲
     */
    public boolean isIdle() {
        return idle;
    }


    /**
     * 关闭动画
     */
    public void closeAnim() {
        // Cancelling a running animator fires onAnimationEnd, which posts message 0; the handler
        // is cleared afterwards, so that message is removed as well.
        if (translationX != null) {
            translationX.cancel();
            translationX = null;
        }
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
    }

    /**
     * A no-argument Handler binds to the looper of the creating thread, so this holder must be
     * built on a thread with a Looper, normally the main one.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 0) {
                // Hiding, marking idle and reporting mLineNum together tell the caller which line
                // is free again.
                mView.setVisibility(View.GONE);
                idle = true;
                canNext = true;
                if (mNextCallback != null) {
                    mNextCallback.callback(mLineNum);
                }
            }
        }
    };
}
