/*
 * Shows a lucky-win banner on a given line, reused for each item. The constructor picks a small,
 * medium or large layout from the multiplier and builds a 5 s slide that takes the banner from the
 * parent's right edge fully off the left edge. show fills the views, places the banner on its
 * line, plays a sound from the assets and starts the slide. Two seconds after the slide starts,
 * the callback reports the line, so the next item can begin while this one is still moving. When
 * the slide ends, the banner hides and turns idle; closeAnim stops both the animator and the
 * handler.
 */
package com.live.paopao.live.util;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;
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
import com.live.paopao.util.DpUtil;

public class BackdrillingdanmuHolder2 {

    private static final int MARGIN_TOP = DpUtil.dp2px(200);//动画间距
    private static final int SPACE = DpUtil.dp2px(50);//竖间距
    private ViewGroup mParent;
    private View mView;
    private ImageView avatar;
    private TextView content;
    private TextView multiple;
    private int mStartX;//起点
    private boolean canNext;//是否可以循环
    private int mWidth;//控价宽度
    private int mLineNum;//哪条线
    private ObjectAnimator translationX;
    private boolean idle = true;//动画状态  true空闲
    private CommonCallback<Integer> mNextCallback;


    public BackdrillingdanmuHolder2(ViewGroup parent, CommonCallback<Integer> nextCallback, LuckyGiftDiamandBean luckyBean) {
        mParent = parent;
        try {
            // The last character of the multiplier is dropped before parsing, so a value of "25"
            // followed by one suffix character gives 25 and the medium layout; 100 or more picks
            // large, 10 to 99 medium, and anything lower small.
            int multiple = Integer.parseInt(luckyBean.getMult().substring(0, luckyBean.getMult().length() - 1));
            if (multiple >= 100) {
                mView = LayoutInflater.from(MyApplication.sInstance).inflate(R.layout.item_lucky_win_l, parent, false);
            } else if (multiple >= 10) {
                mView = LayoutInflater.from(MyApplication.sInstance).inflate(R.layout.item_lucky_win_m, parent, false);
            } else {
                mView = LayoutInflater.from(MyApplication.sInstance).inflate(R.layout.item_lucky_win_s, parent, false);
            }
        } catch (Exception e) {
            // A null or empty multiplier, or one that does not parse, throws and falls back to the
            // small layout.
            mView = LayoutInflater.from(MyApplication.sInstance).inflate(R.layout.item_lucky_win_s, parent, false);
        }
        avatar = (ImageView) mView.findViewById(R.id.avatar);
        content = (TextView) mView.findViewById(R.id.content);
        multiple = (TextView) mView.findViewById(R.id.tv_multiple);
        // getWidth is 0 until the parent has been laid out, which would make the slide start at x
        // 0.
        mStartX = mParent.getWidth();
        mNextCallback = nextCallback;
        mParent.addView(mView);
        mView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        mWidth = mView.getMeasuredWidth();
        // Ending at -mWidth takes the banner fully off screen: a 1080 px parent and a 600 px
        // banner travel 1680 px in 5000 ms.
        translationX = ObjectAnimator.ofFloat(mView, "translationX", mStartX, -mWidth);
        translationX.setDuration(5000);
        translationX.setRepeatMode(ObjectAnimator.REVERSE);
        translationX.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // Message 0 is sent as soon as the slide ends; it hides the banner and sets idle.
                handler.sendEmptyMessage(0);
            }

            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                mView.setVisibility(View.VISIBLE);
                // Message 1 frees the line while the banner is still moving; idle is set only
                // later, by message 0.
                handler.sendEmptyMessageDelayed(1, 2000);//动画开始2秒后通知下一条
            }
        });
    }

    public void show(final Context context, LuckyGiftDiamandBean bean, int lineNum) {
        // Glide is tied to the given context, so the avatar load follows that context's lifecycle.
        Glide.with(context).load(bean.getAvatar()).apply(RequestOptions.circleCropTransform()).into(avatar);
        content.setText(bean.getLuckyaward());
        multiple.setText(bean.getMult());
        canNext = false;
        idle = false;
        mLineNum = lineNum;
        mView.setY(MARGIN_TOP + lineNum * SPACE);
        // A new player is made for each show and released on completion, on any failure, or when
        // there is no animator.
        MediaPlayer mediaPlayer = new MediaPlayer();
        context.getAssets();
        if (translationX != null) {
            try
            {
                String filename = "voice_win_lucky.mp3";
                AssetFileDescriptor afd = context.getAssets().openFd(filename);
                mediaPlayer.reset();
                try {
                    // An asset descriptor points into the app package, so the offset and length
                    // are needed to select just this file.
                    mediaPlayer.setDataSource(afd.getFileDescriptor(),afd.getStartOffset(),afd.getLength());
                } finally {
                    // The finally block closes the descriptor even when setDataSource throws; the
                    // player no longer needs it once the source is set.
                    afd.close();
                }
                mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mp) {
                        mp.release();
                    }
                });
                // prepare is synchronous and blocks the calling thread until the audio is ready.
                mediaPlayer.prepare();
                mediaPlayer.start();
                // The slide starts only after the sound starts; if any step above throws, the
                // banner is not animated and idle stays false.
                translationX.start();

            }
            catch(Exception e)
            {
                mediaPlayer.release();
            }

        } else {
            // After closeAnim there is no animator, so the sound is skipped as well.
            mediaPlayer.release();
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
        // Cancelling fires onAnimationEnd, which posts message 0; the handler is cleared next, and
        // that message is removed with it.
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
     * built on a thread with a Looper.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    mView.setVisibility(View.GONE);
                    idle = true;
                    canNext = true;
                    break;
                case 1:
                    if (mNextCallback != null) {
                        mNextCallback.callback(mLineNum);
                    }
                    break;

            }
        }
    };
}
