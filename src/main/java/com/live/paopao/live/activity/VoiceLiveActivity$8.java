package com.live.paopao.live.activity;

import android.view.View;
import android.view.animation.Animation;

/**
 * Same as the other slide listener, but requests the room with "1" when the animation ends.
 */
class VoiceLiveActivity$8 implements Animation.AnimationListener {
    final VoiceLiveActivity activity;

    VoiceLiveActivity$8(VoiceLiveActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationStart(Animation animation) {
        activity.isShowNextAnim = true;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        activity.pensenter.getNextRoom("1");
        activity.mVoiceOverScroll.setVisibility(View.GONE);
        activity.isShowNextAnim = false;
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
