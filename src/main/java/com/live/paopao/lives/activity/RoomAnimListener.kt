package com.live.paopao.lives.activity

import android.view.View
import android.view.animation.Animation
import com.live.paopao.R
import com.live.paopao.lives.widget.ReboundScrollView

class RoomAnimListener(private val runnable: RoomAnimRunnable) : Animation.AnimationListener {
  /**
   * Notifies the start of the translate animation.
   */
  override fun onAnimationStart(animation: Animation) {
    /**
     * 启动了之后，更新标志位，防止连续不断的重新创建动画
     */
    runnable.activity.isShowNextAnim = true
  }

  /**
   * Notifies the translate animation ends: loads the next room and hides the rebound view.
   */
  override fun onAnimationEnd(animation: Animation) {
    // The next room loads only after the 800 ms slide ends. The flag is cleared last, so
    // RoomAnimRunnable can start another slide only after this.
    runnable.activity.middleWare.getNextRoom(runnable.type)
    val rebound: ReboundScrollView = runnable.activity.findViewById(R.id.rebound)
    rebound.visibility = View.GONE
    runnable.activity.isShowNextAnim = false
  }

  /**
   * Notifies the repetition of the translate animation.
   */
  override fun onAnimationRepeat(animation: Animation) {
  }
}
