package com.live.paopao.live.activity;

import android.view.View;
import android.view.animation.Animation;

/**
 * Hides the second banner, then moves on so the next fly message starts only after this one has
 * finished.
 */
class VoiceLiveActivity$17 implements Animation.AnimationListener {
    final VoiceLiveActivity activity;

    VoiceLiveActivity$17(VoiceLiveActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        activity.gonggao_layout2.setVisibility(View.INVISIBLE);
        activity.nextAllFlyMsg();
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }
}
