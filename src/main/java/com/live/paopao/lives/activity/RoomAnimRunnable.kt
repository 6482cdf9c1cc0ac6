/*
 * Slides the rebound view vertically by distance over 800 ms and hands the end of the animation to
 * RoomAnimListener, which loads the next room of the given type and hides the view.
 */
package com.live.paopao.lives.activity

import android.view.animation.Animation
import android.view.animation.TranslateAnimation
import com.live.paopao.R
import com.live.paopao.lives.widget.ReboundScrollView
import kotlin.jvm.internal.Ref

class RoomAnimRunnable(val activity: UserLiveActivity, val distance: Ref.FloatRef, val type: String) : Runnable {
  override fun run() {
    // RoomAnimListener sets isShowNextAnim while an animation runs, so a repeated post does
    // nothing until that animation ends.
    if (activity.isShowNextAnim) {
      return
    }
    val animation = TranslateAnimation(Animation.ABSOLUTE, 0f, Animation.ABSOLUTE, 0f, Animation.ABSOLUTE, 0f,
        Animation.ABSOLUTE, distance.element).apply {
      duration = 800
    }
    val rebound: ReboundScrollView = activity.findViewById(R.id.rebound)
    rebound.animation = animation
    animation.setAnimationListener(RoomAnimListener(this@RoomAnimRunnable))
    activity.findViewById<ReboundScrollView>(R.id.rebound).startAnimation(animation)
  }
}
