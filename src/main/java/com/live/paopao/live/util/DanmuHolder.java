package com.live.paopao.live.util;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.live.paopao.MyApplication;
import com.live.paopao.R;
import com.live.paopao.bean.ReceiveDanMuBean;
import com.live.paopao.interfaces.CommonCallback;
import com.live.paopao.util.DpUtil;

/**
 * One bullet comment flying over the room: shown on a numbered track, it crosses the container from
 * the right edge until it has left on the left, then hides, becomes idle again and reports its
 * track to the callback so the caller can give the track to the next comment.
 */
public class DanmuHolder {

    private static final int MARGIN_TOP = DpUtil.dp2px(150);//第一条轨道的位置
    private static final int SPACE = DpUtil.dp2px(45);//轨道间距
    private static final int DURATION = 8000;//飞过屏幕的时长

    private final ViewGroup mParent;
    private final View mView;
    private final ImageView mAvatar;
    private final TextView mName;
    private final TextView mContent;
    private final CommonCallback<Integer> mNextCallback;
    private int mLineNum;
    private boolean idle = true;

    public DanmuHolder(ViewGroup parent, CommonCallback<Integer> nextCallback) {
        mParent = parent;
        mNextCallback = nextCallback;
        mView = LayoutInflater.from(MyApplication.sInstance).inflate(R.layout.view_live_danmu, parent, false);
        mAvatar = mView.findViewById(R.id.danmu_avatar);
        mName = mView.findViewById(R.id.danmu_name);
        mContent = mView.findViewById(R.id.danmu_content);
        mView.setVisibility(View.GONE);
        mParent.addView(mView);
    }

    public void show(ReceiveDanMuBean bean, int lineNum) {
        idle = false;
        mLineNum = lineNum;
        // A sender in hiding ("1") is shown as the mystery user without the avatar.
        if ("1".equals(bean.getHidestate())) {
            mName.setText("神秘人");
            mAvatar.setImageResource(R.mipmap.icon_head_launcher);
        } else {
            mName.setText(bean.getNickname());
            Glide.with(MyApplication.sInstance).load(bean.getAvatar())
                    .apply(RequestOptions.circleCropTransform())
                    .placeholder(R.mipmap.icon_head_launcher)
                    .error(R.mipmap.icon_head_launcher)
                    .into(mAvatar);
        }
        mContent.setText(bean.getContent());

        mView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        int width = mView.getMeasuredWidth();
        int startX = mParent.getWidth();
        mView.setY(MARGIN_TOP + lineNum * SPACE);
        mView.setTranslationX(startX);
        mView.setVisibility(View.VISIBLE);

        ObjectAnimator animator = ObjectAnimator.ofFloat(mView, "translationX", startX, -width);
        animator.setDuration(DURATION);
        animator.setInterpolator(new LinearInterpolator());
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                mView.setVisibility(View.GONE);
                idle = true;
                if (mNextCallback != null) {
                    mNextCallback.callback(mLineNum);
                }
            }
        });
        animator.start();
    }

    /**
     * 判断空闲
     */
    public boolean isIdle() {
        return idle;
    }
}
