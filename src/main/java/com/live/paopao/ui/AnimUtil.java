package com.live.paopao.ui;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.view.View;

/**
 * View animations.
 */
public class AnimUtil {

    /**
     * Flips one view away and another in its place about the horizontal axis: the shown view turns
     * from 0 to 90 degrees and is hidden, then the other view is shown and turns from -90 to 0. Each
     * half takes half the duration (ms).
     */
    public static void FlipAnimatorXViewShow(final View oldView, final View newView, final long time) {
        final long half = time / 2;
        ObjectAnimator out = ObjectAnimator.ofFloat(oldView, "rotationX", 0f, 90f);
        out.setDuration(half);
        out.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                oldView.setVisibility(View.GONE);
                oldView.setRotationX(0f);
                newView.setRotationX(-90f);
                newView.setVisibility(View.VISIBLE);
                ObjectAnimator in = ObjectAnimator.ofFloat(newView, "rotationX", -90f, 0f);
                in.setDuration(half);
                in.start();
            }
        });
        out.start();
    }
}
