package com.live.paopao.live.activity;

import android.view.View;
import android.view.animation.Animation;

/**
 * Hides the announcement banner when its animation ends. INVISIBLE keeps the banner's layout
 * space.
 */
class VoiceLiveActivity$13 implements Animation.AnimationListener {
    final VoiceLiveActivity activity;

    VoiceLiveActivity$13(VoiceLiveActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        activity.gonggao_layout.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }
}
