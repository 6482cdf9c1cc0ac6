package com.live.paopao.live.activity;

import android.view.View;
import android.view.animation.Animation;

/**
 * isShowNextAnim stays true while the slide runs. When it ends, the room is requested with "0",
 * the overlay is hidden and the flag is cleared.
 */
class VoiceLiveActivity$7 implements Animation.AnimationListener {
    final VoiceLiveActivity activity;

    VoiceLiveActivity$7(VoiceLiveActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationStart(Animation animation) {
        activity.isShowNextAnim = true;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        activity.pensenter.getNextRoom("0");
        activity.mVoiceOverScroll.setVisibility(View.GONE);
        activity.isShowNextAnim = false;
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
